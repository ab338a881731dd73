/*
 * Shows the user's timetable as a web page. On view creation it posts the user type, id, tenant id
 * and authentication token as JSON to TimeTableInfo. The reply's TimeTableUrl is loaded into the
 * WebView, or the back stack is popped when the server gives no URL. The spinner covers the wait,
 * and failures show a toast.
 */
package com.calvabex.imanageschool.Fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.github.ybq.android.spinkit.SpinKitView;
import com.calvabex.imanageschool.Common.MySingleton;
import com.calvabex.imanageschool.Common.Utill;
import com.calvabex.imanageschool.Model.UserModel;
import com.calvabex.imanageschool.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTimeTableFragment extends Fragment {

    /**
     * Inside this class, the name WebView in an expression resolves to this field, so static
     * members of the android WebView class would need their full name.
     */
    private WebView WebView;
    private UserModel userInfoModel=null;
    public MyTimeTableFragment() {
    }

    public MyTimeTableFragment(UserModel userModel)
    {
        this.userInfoModel = userModel;
        // The model is stored in the arguments so that it survives recreation through the
        // no-argument constructor; onCreateView reads it back from there.
        setArguments(Utill.arguments(userModel, null));
    }
    private SpinKitView spin_kit;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userInfoModel = (UserModel) requireArguments().getSerializable("user_info");

        // Inflate the layout for this fragment

        View view =  inflater.inflate(R.layout.fragment_my_time_table, container, false);
        WebView = view.findViewById(R.id.webView);
        spin_kit = view.findViewById(R.id.spin_kit);

        WebView.getSettings().setJavaScriptEnabled(true);
        WebView.getSettings();
        WebView.setBackgroundColor(Color.TRANSPARENT);
        WebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing URLs to another app.
        WebView.setWebViewClient(new WebViewClient());
        // Runs on each view creation, after the WebView is configured, so the reply's URL loads
        // with these settings.
        TimeTableAPi();


        return view;
    }
    @Override
    public void onStart() {
        super.onStart();
        Utill.setToolbar(getResources().getString(R.string.my_time_table), View.VISIBLE, View.GONE);
    }

    /**
     * Builds the JSON body before the request is created so that getBody can return it. User
     * fields sit under "body", and the token sits at the top level.
     */
    private void TimeTableAPi()
    {
        JSONObject jsonRequest = new JSONObject();
        JSONObject bodyObject = new JSONObject();
        try {
            bodyObject.put("UserType",userInfoModel.getUserType());
            bodyObject.put("UserRespectiveId",userInfoModel.getUserRespectiveId());
            bodyObject.put("TenantId",userInfoModel.getTenantId());
            jsonRequest.put("body",bodyObject);
            jsonRequest.put("AuthenticationToken",userInfoModel.getAuthenticationToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String requestBody = jsonRequest.toString();

         StringRequest stringRequest = new StringRequest(Request.Method.POST,
                 Utill.baseUrl+"TimeTableInfo",
                 new Response.Listener<String>() {
             @Override
             public void onResponse(String response) {
                 // The user may have left the screen before the reply came.
                 if (!isAdded())
                     return;
                 try {
                     spin_kit.setVisibility(View.GONE);
                     JSONObject jsonObject = new JSONObject(response);
                     JSONObject jsonObject1 = jsonObject.getJSONObject("Body");
                     // A JSON null arrives here as the text "null", which is why the check
                     // compares strings rather than testing for null.
                     String urlString = jsonObject1.getString("TimeTableUrl");
                     if(!urlString.equals("null"))
                     {
                         WebView.loadUrl(urlString);
                     }
                     else
                     {
                         // With no timetable URL, this pops the top back stack entry, which leaves
                         // this screen when it was added with addToBackStack.
                         getActivity().getSupportFragmentManager().popBackStack();
                     }
                 } catch (JSONException e) {
                     e.printStackTrace();
                     spin_kit.setVisibility(View.GONE);
                     Toast.makeText(getActivity(),"Sorry , here is some error",Toast.LENGTH_SHORT).show();
                 }


             }
         }, new Response.ErrorListener() {
             @Override
             public void onErrorResponse(VolleyError error) {
                 if (!isAdded())
                     return;
                 spin_kit.setVisibility(View.GONE);
                 Toast.makeText(getActivity(),"Sorry , here is some error",Toast.LENGTH_SHORT).show();
                 if (error instanceof NetworkError) {
                 } else if (error instanceof ServerError) {
                 } else if (error instanceof AuthFailureError) {
                 } else if (error instanceof ParseError) {
                 } else if (error instanceof NoConnectionError) {
                 } else if (error instanceof TimeoutError) {
                 }


             }
         }) {
             @Override
             public String getBodyContentType() {
                 // Overriding both the content type and getBody makes Volley send the JSON string
                 // as the POST body instead of form parameters from getParams.
                 return "application/json; charset=utf-8";
             }

             @Override
             public byte[] getBody() throws AuthFailureError {
                 try {
                     // The body is encoded as UTF-8 to match the declared charset; on an encoding
                     // failure the error is logged and no body is sent.
                     return requestBody == null ? null : requestBody.getBytes("utf-8");
                 } catch (UnsupportedEncodingException uee) {
                     VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                     return null;
                 }
             }
         };
        // Same policy as the other screens: 25000 ms first, then one retry at 50000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        MySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);

    }

}

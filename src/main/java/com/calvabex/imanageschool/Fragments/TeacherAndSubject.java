/*
 * Fetches the current user's subjects and their teachers from the server and lists them in a
 * RecyclerView. The user record is passed in through the fragment arguments and read back in
 * onCreateView. getAllTeacherAPi wraps that user's ids and token in a JSON POST body. The response
 * listener turns the "Body.subjectInfos" array into TeacherAndSubjectModel objects and hands them
 * to TeacherSubjectAdapter. The spinner is shown when the request starts and hidden on every
 * response or error path, and the empty-state text appears when the list is empty, cannot be
 * parsed, or the request fails.
 */
package com.calvabex.imanageschool.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.calvabex.imanageschool.Adapters.TeacherSubjectAdapter;
import com.calvabex.imanageschool.Common.MySingleton;
import com.calvabex.imanageschool.Common.Utill;
import com.calvabex.imanageschool.Model.TeacherAndSubjectModel;
import com.calvabex.imanageschool.Model.UserModel;
import com.calvabex.imanageschool.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherAndSubject extends Fragment {

    private RecyclerView recyclerView;
    private TextView noRecodeFoun;
    private SpinKitView spin_kit;
    /**
     * Set by the one-argument constructor, but onCreateView replaces it with the copy stored in
     * the arguments. Only that copy survives when the framework recreates the fragment through the
     * no-argument constructor.
     */
    private UserModel userInfoModel=null;

    /**
     * The framework uses this constructor when it recreates the fragment. It sets no arguments
     * itself, so requireArguments in onCreateView throws unless arguments were restored or set
     * elsewhere.
     */
    public TeacherAndSubject() {
    }

    /**
     * Keeps the user in the field and also in the arguments Bundle built by Utill.arguments.
     * onCreateView expects to find it there under the key "user_info".
     */
    public TeacherAndSubject(UserModel userModel)
    {
        this.userInfoModel=userModel;
        setArguments(Utill.arguments(userModel, null));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must run before getAllTeacherAPi, which dereferences the user straight away. If the key
        // is missing, getSerializable yields null and the request building fails with a
        // NullPointerException, which the JSONException catch does not handle.
        userInfoModel = (UserModel) requireArguments().getSerializable("user_info");
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_teacher_and_subject, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        spin_kit = view.findViewById(R.id.spin_kit);
        noRecodeFoun = view.findViewById(R.id.no_recode_foun);
        // The layout manager is attached before the request starts, so the adapter set later in
        // the response listener can lay out rows immediately.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Runs on every view creation, so a view rebuilt after returning from the back stack fires
        // a fresh request.
        getAllTeacherAPi();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Repeated on every start so the shared toolbar shows this screen's title again whenever
        // the fragment becomes visible.
        Utill.setToolbar(getResources().getString(R.string.teacher_subject), View.VISIBLE, View.GONE);
    }

    private void getAllTeacherAPi() {
        // Shown before the request is queued. Both listeners hide it on every path, including the
        // parse-failure catch.
        spin_kit.setVisibility(View.VISIBLE);
        // The envelope nests the user fields under a lowercase "body" key and puts the token
        // beside it, e.g.
        // {"body":{"UserType":…,"UserRespectiveId":…,"TenantId":…},"AuthenticationToken":…}.
        JSONObject jsonObjectRequestParent = new JSONObject();
        JSONObject jsonObjectRequest = new JSONObject();
        try {
            jsonObjectRequest.put("UserType", userInfoModel.getUserType());
            jsonObjectRequest.put("UserRespectiveId", userInfoModel.getUserRespectiveId());
            jsonObjectRequest.put("TenantId", userInfoModel.getTenantId());
            jsonObjectRequestParent.put("body", jsonObjectRequest);
            jsonObjectRequestParent.put("AuthenticationToken", userInfoModel.getAuthenticationToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Serialized once here. The anonymous request's getBody captures this string and returns
        // its bytes on each send.
        final String requestBody = jsonObjectRequestParent.toString();
        // Volley delivers both listeners on the main thread, which is why they can change view
        // visibility directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utill.baseUrl+"StudentSubjectInfo", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    spin_kit.setVisibility(View.GONE);
                    noRecodeFoun.setVisibility(View.GONE);
                    JSONObject jsonObject=new JSONObject(response);
                    // The reply uses a capitalised "Body" key. Each item must carry all six
                    // fields, because getInt and getString throw on a missing key and one bad
                    // entry sends the whole list to the catch block.
                    JSONObject objBody = jsonObject.getJSONObject("Body");
                    JSONArray jsonArray=objBody.getJSONArray("subjectInfos");
                    ArrayList<TeacherAndSubjectModel> teacherAndSubjectModels=new ArrayList<>();
                    for (int i=0;i<jsonArray.length();i++)
                    {
                        TeacherAndSubjectModel teacherAndSubjectModel=new TeacherAndSubjectModel();
                        JSONObject teacherSubjectObj = jsonArray.getJSONObject(i);
                        teacherAndSubjectModel.setId(teacherSubjectObj.getInt("Id"));
                        teacherAndSubjectModel.setGenderId(teacherSubjectObj.getString("GenderId"));
                        teacherAndSubjectModel.setSubjectName(teacherSubjectObj.getString("SubjectName"));
                        teacherAndSubjectModel.setTeacherImage(teacherSubjectObj.getString("TeacherImage"));
                        teacherAndSubjectModel.setTeacherImageString(teacherSubjectObj.getString("TeacherImageString"));
                        teacherAndSubjectModel.setTeacherName(teacherSubjectObj.getString("TeacherName"));
                        teacherAndSubjectModels.add(teacherAndSubjectModel);
                    }
                    // An empty array attaches no adapter and shows the empty-state message.
                    if(teacherAndSubjectModels.size()>0) {
                        TeacherSubjectAdapter teacherSubjectAdapter=new TeacherSubjectAdapter(getActivity(),teacherAndSubjectModels);
                        recyclerView.setAdapter(teacherSubjectAdapter);
                    }else {
                        noRecodeFoun.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // A malformed reply is shown to the user just like an empty result.
                    e.printStackTrace();
                    noRecodeFoun.setVisibility(View.VISIBLE);
                    spin_kit.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every error type is handled the same way here: the spinner is hidden and the
                // empty-state text is shown.
                spin_kit.setVisibility(View.GONE);
                noRecodeFoun.setVisibility(View.VISIBLE);
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                }

            }
        }){
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // Sends the JSON text as UTF-8 bytes instead of Volley's default form-encoded
                    // params.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }

            @Override
            public String getBodyContentType() {
                // Declares the body as JSON so it matches the bytes returned by getBody.
                return "application/json; charset=utf-8";
            }
        };
        // Uses a 25000 ms initial timeout with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Returns at once. The result arrives later through the listeners above, via the queue
        // held by MySingleton.
        MySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }
}

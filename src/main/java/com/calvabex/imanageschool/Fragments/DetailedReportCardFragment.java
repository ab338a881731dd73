/*
 * Shows a student's report cards as a list. onCreateView reads the user from the fragment
 * arguments, binds the list, spinner and empty-state text, then calls viewCardAPi, which posts a
 * Volley request keyed by the user's respective id. The reply is parsed into ReportCardModel items
 * that fill a DetailedReportCardAdapet; if the list is empty, the request fails or the reply
 * cannot be parsed, the empty-state text is shown instead. Tapping a card calls removeBadgesAPi,
 * which posts the card id and user id to the "Read" endpoint. Both requests use the userInfoModel
 * field, the same request queue and a 25-second timeout.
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
import com.android.volley.toolbox.StringRequest;
import com.github.ybq.android.spinkit.SpinKitView;
import com.calvabex.imanageschool.Adapters.DetailedReportCardAdapet;
import com.calvabex.imanageschool.Common.MySingleton;
import com.calvabex.imanageschool.Common.Utill;
import com.calvabex.imanageschool.InterFaces.RecyclerViewClickLitner;
import com.calvabex.imanageschool.Model.ReportCardModel;
import com.calvabex.imanageschool.Model.UserModel;
import com.calvabex.imanageschool.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailedReportCardFragment extends Fragment {


    /**
     * Set by the one-argument constructor, but onCreateView overwrites it from the arguments, and
     * that is the value every request uses.
     */
    private UserModel userInfoModel;
    private RecyclerView recyclerView;
    private SpinKitView spin_kit;
    private TextView noRecodeFoun;

    /**
     * The framework calls this constructor when it recreates the fragment. It sets no arguments,
     * so onCreateView works only if arguments saved from the one-argument constructor are
     * restored; otherwise requireArguments throws IllegalStateException.
     */
    public DetailedReportCardFragment() {
    }

    /**
     * Puts the user in the arguments bundle as well as the field, so the user survives recreation.
     * onCreateView expects it under the "user_info" key.
     */
    public DetailedReportCardFragment(UserModel userInfoModel) {
        this.userInfoModel = userInfoModel;

        setArguments(Utill.arguments(userInfoModel, null));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Read again here rather than taken from the field, because after recreation only the
        // arguments are carried over. A missing entry leaves userInfoModel null, and building the
        // URL in viewCardAPi then throws NullPointerException.
        userInfoModel = (UserModel) requireArguments().getSerializable("user_info");
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_detailed_report_card, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);
        spin_kit = view.findViewById(R.id.spin_kit);
        noRecodeFoun = view.findViewById(R.id.no_recode_foun);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // Runs each time the view is created, so returning to this fragment from the back stack
        // fetches the list again.
        viewCardAPi();
        return view;
    }

    /**
     * Shows the spinner, then posts with the student id only in the query string. Volley delivers
     * both callbacks on the main thread, which is why they can touch the views directly.
     */
    private void viewCardAPi() {
        spin_kit.setVisibility(View.VISIBLE);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, Utill.baseUrl + "ResultInfo1?studentId="+userInfoModel.getUserRespectiveId(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Both indicators are cleared before parsing, so every path below leaves the
                    // spinner hidden. The empty branch and the catch block turn the empty-state
                    // text back on.
                    spin_kit.setVisibility(View.GONE);
                    noRecodeFoun.setVisibility(View.GONE);
                    JSONObject obj = new JSONObject(response);

                    // Expected shape:
                    // {"Body":{"StudentResultViewModels":[{"ClassId":..,"GenericReportCard":{"Id":..,"IsExamBased":..,"IsMarksBased":..,"Name":..}}]}}.
                    // A missing key or wrong type throws JSONException and jumps to the catch.
                    JSONObject bodyTabJson = obj.getJSONObject("Body");
                    JSONArray bodyArray = bodyTabJson.getJSONArray("StudentResultViewModels");

                    ArrayList<ReportCardModel> reportCardModels = new ArrayList<>();
                    // The adapter is set only after the loop, so one malformed entry discards the
                    // whole list. For example, if the third of five entries is bad, none of the
                    // five is shown and the empty-state text appears.
                    for (int i = 0; i < bodyArray.length(); i++) {
                        ReportCardModel reportCardModelObj = new ReportCardModel();

                        JSONObject recordsobj = bodyArray.getJSONObject(i);
                        reportCardModelObj.setClassId(recordsobj.getInt("ClassId"));

                       JSONObject bodyobj = recordsobj.getJSONObject("GenericReportCard");
                       reportCardModelObj.setId(bodyobj.getInt("Id"));
                       reportCardModelObj.setIsExamBased(bodyobj.getString("IsExamBased"));
                       reportCardModelObj.setIsMarksBased(bodyobj.getString("IsMarksBased"));
                       reportCardModelObj.setName(bodyobj.getString("Name"));

                       reportCardModels.add(reportCardModelObj);
                    }
                    // An empty array parses without error but yields no rows, so the empty-state
                    // text is shown and no adapter is attached.
                    if(reportCardModels.size()>0){
                        // The click callback passes the tapped card's GenericReportCard Id, not
                        // its ClassId, to removeBadgesAPi.
                        DetailedReportCardAdapet detailedReportCardAdapter = new DetailedReportCardAdapet(getActivity(), reportCardModels,userInfoModel, new RecyclerViewClickLitner() {
                            @Override
                            public void ondetailItemClick(ReportCardModel reportCardModel) {
                                removeBadgesAPi(reportCardModel.getId());
                           }
                        });
                        recyclerView.setAdapter(detailedReportCardAdapter);
                    }else{
                        noRecodeFoun.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged, and the user sees the same empty-state text
                    // as for an empty list.
                    e.printStackTrace();
                    spin_kit.setVisibility(View.GONE);
                    noRecodeFoun.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error, whatever its subtype, ends the same way: spinner hidden and
                // empty-state text shown.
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

            // Volley's base getParams returns null, so this POST carries no form body and the
            // server gets the student id from the URL alone.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return super.getParams();
            }
        };
        // Sets a 25 s initial timeout with Volley's default of one retry and backoff multiplier 1,
        // so the retried attempt waits 25000 + 25000 × 1 = 50000 ms before failing.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued through MySingleton with the hosting activity as context; getActivity() is
        // non-null while onCreateView is running.
        MySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
     }


    /**
     * Sends Type "1", the tapped card's id and the user's respective id to "Read". Nothing on
     * screen changes in response, whether the call succeeds or fails.
     */
    private void removeBadgesAPi(final int reportCardId) {
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, Utill.baseUrl + "Read", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Only checks that the reply parses and contains a "Body" object; a parse
                    // failure is logged and otherwise ignored.
                    JSONObject obj = new JSONObject(response);
                    JSONObject bodyTabJson = obj.getJSONObject("Body");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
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
            protected Map<String, String> getParams() throws AuthFailureError {
                // Unlike viewCardAPi, these values travel as form fields, so Volley encodes them
                // into the POST body instead of the URL.
                Map<String, String> params =new HashMap<>();
                params.put("Type","1");
                    params.put("Id",String.valueOf(reportCardId));
                    params.put("RespectiveId",String.valueOf(userInfoModel.getUserRespectiveId()));
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);// SingletonRequestQueue
    }


}

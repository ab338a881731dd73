/*
 * Lists a student's exam study guides. onCreateView reads the user from the fragment arguments,
 * binds the list, spinner and empty-state text, and calls ExamAPi, which posts a Volley request
 * with the user's respective id in the query string. Each entry of the reply becomes a
 * WeeklyPlanModel shown by an ExamGuidRecyclerAdapter; an empty list, a failed request or an
 * unparsable reply shows the empty-state text instead. Tapping a guide calls removeBadgesAPi,
 * which posts the guide's StudyGuideId, a type from Utill.studyguideId and the user id to the
 * "Read" endpoint. onStart sets the toolbar title each time the fragment becomes visible.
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
import com.calvabex.imanageschool.Adapters.ExamGuidRecyclerAdapter;
import com.calvabex.imanageschool.Common.MySingleton;
import com.calvabex.imanageschool.Common.Utill;
import com.calvabex.imanageschool.Model.UserModel;
import com.calvabex.imanageschool.Model.WeeklyPlanModel;
import com.calvabex.imanageschool.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamGuidFragment extends Fragment {

    /**
     * Overwritten from the arguments in onCreateView; both requests read the user id from this
     * field.
     */
    private UserModel userInfoModel;
    private RecyclerView recyclerView;
    private SpinKitView spin_kit;
    private TextView noRecodeFoun;

    /**
     * Used on recreation. It sets no arguments, so onCreateView depends on restored arguments, and
     * requireArguments throws IllegalStateException if there are none.
     */
    public ExamGuidFragment() {
    }

    /**
     * Stores the user in the arguments bundle too, so that onCreateView can read it back under
     * "user_info" after the fragment is recreated.
     */
    public ExamGuidFragment(UserModel userInfoModel) {
        this.userInfoModel = userInfoModel;
        setArguments(Utill.arguments(userInfoModel, null));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Taken from the arguments, not the field, so a recreated fragment still has its user. A
        // null result makes ExamAPi throw NullPointerException when it builds the URL.
        userInfoModel = (UserModel) requireArguments().getSerializable("user_info");
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_exam_guid, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        spin_kit = view.findViewById(R.id.spin_kit);
        noRecodeFoun = view.findViewById(R.id.no_recode_foun);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // Sent on every view creation, so returning from the back stack reloads the guides.
        ExamAPi();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Utill.setToolbar(getResources().getString(R.string.exam_guide), View.VISIBLE, View.GONE);
    }

    /**
     * Shows the spinner and posts with no form body. Volley calls the listeners on the main
     * thread, so they update the views directly.
     */
    private void ExamAPi() {
        spin_kit.setVisibility(View.VISIBLE);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, Utill.baseUrl + "StudentExamGuidePlan?respectiveid=" + userInfoModel.getUserRespectiveId(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Cleared before parsing so that the spinner ends hidden on every path. The
                    // empty branch and the catch re-show the empty-state text.
                    spin_kit.setVisibility(View.GONE);
                    noRecodeFoun.setVisibility(View.GONE);
                    JSONObject obj = new JSONObject(response);

                    JSONObject bodyTabJson = obj.getJSONObject("Body");
                    // Expected shape:
                    // {"Body":{"studyGuidePlanViewModel":[{"Id":..,"StudyGuideId":..,"StudyGuide":{"StartDate":..,"EndDate":..,"Title":..}}]}}.
                    // Any missing key throws JSONException.
                    JSONArray bodyArray = bodyTabJson.getJSONArray("studyGuidePlanViewModel");
                    ArrayList<WeeklyPlanModel> planModels = new ArrayList<>();

                    for (int i = 0; i < bodyArray.length(); i++) {
                        WeeklyPlanModel planModelObj = new WeeklyPlanModel();
                        JSONObject recordsobj = bodyArray.getJSONObject(i);
                        planModelObj.setId(recordsobj.getInt("Id"));
                        // Kept separately from Id because the click handler sends StudyGuideId,
                        // not the plan entry's Id, to the server.
                        planModelObj.setStudyGuideId(recordsobj.getString("StudyGuideId"));


                        JSONObject dataobj = recordsobj.getJSONObject("StudyGuide");
                        planModelObj.setEndDate(dataobj.getString("EndDate"));
                        planModelObj.setStartDate(dataobj.getString("StartDate"));
                        // The dates are stored exactly as the server's strings, with no parsing or
                        // formatting here.
                        planModelObj.setTitle(dataobj.getString("Title"));


                        planModels.add(planModelObj);
                    }

                    // The adapter is attached only when at least one entry parsed. An empty array,
                    // or one bad entry anywhere in it, leaves the list blank and shows the
                    // empty-state text.
                    if(planModels.size()>0){
                        ExamGuidRecyclerAdapter examGuidRecyclerAdapter = new ExamGuidRecyclerAdapter(getActivity(), planModels, new ExamGuidRecyclerAdapter.onItemClickListener() {
                            @Override
                            public void onExamGuidItemClick(WeeklyPlanModel studyGuide) {
                                // Reports the tapped guide's StudyGuideId to the server; the list
                                // itself is not refreshed afterwards.
                                removeBadgesAPi(studyGuide.getStudyGuideId());
                            }
                        });
                        recyclerView.setAdapter(examGuidRecyclerAdapter);
                    }else{
                        noRecodeFoun.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // The parse failure is only logged; the screen shows the same empty-state text
                    // as for no data.
                    e.printStackTrace();
                    spin_kit.setVisibility(View.GONE);
                    noRecodeFoun.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every error subtype leads to the same result: spinner hidden and empty-state
                // text shown.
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
        }) {

            // The base implementation returns null, so the request has no body and relies on the
            // query string.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return super.getParams();
            }
        };
        // Starts with a 25 s timeout; Volley's default single retry with multiplier 1 allows 50 s
        // for the second attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    /**
     * Sends a form POST to "Read". No view changes in response, whether it succeeds or fails.
     */
    private void removeBadgesAPi(final String studyGuideId) {
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, Utill.baseUrl + "Read", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply is only checked for a parseable "Body" object, and a failure is
                    // logged.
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
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                // The Type value comes from the shared Utill.studyguideId, not from a literal as
                // in the report-card screen.
                params.put("Type",Utill.studyguideId);

                // studyGuideId is already a String, so String.valueOf returns it unchanged, or
                // "null" for a null id.
                params.put("Id",String.valueOf(studyGuideId));
                params.put("RespectiveId",String.valueOf(userInfoModel.getUserRespectiveId()));
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }
}

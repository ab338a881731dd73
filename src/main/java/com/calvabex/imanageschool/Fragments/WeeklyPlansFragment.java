/*
 * Loads the student's weekly plans with a GET request and lists them in a RecyclerView. The user
 * record comes from the "user_info" fragment argument, and its respective id is placed in the
 * query string. WeeklyPlanAPi maps each "Body.WeeklyPlanViewModels" entry, together with its
 * nested "Week" object, into a WeeklyPlanModel. It also gives WeeklyPlanRecyclerAdapter a callback
 * that passes an item's week id to removeBadgesAPi. That method posts form parameters to the
 * "Read" endpoint and changes no view.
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
import com.calvabex.imanageschool.Adapters.WeeklyPlanRecyclerAdapter;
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

public class WeeklyPlansFragment extends Fragment {
    /**
     * Replaced in onCreateView by the copy from the arguments, which is the only copy that
     * survives recreation by the framework.
     */
    private UserModel userInfoModel;
    private RecyclerView recyclerView;
    private TextView noRecodeFoun;
    private SpinKitView spin_kit;
    /**
     * Used by the framework on recreation. Without arguments set elsewhere, requireArguments in
     * onCreateView throws.
     */
    public WeeklyPlansFragment() {
    }

    public WeeklyPlansFragment(UserModel userModel)
    {
     this.userInfoModel=userModel;
        setArguments(Utill.arguments(userModel, null));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Read before WeeklyPlanAPi, which puts the user's id into the URL immediately. A missing
        // entry fails there with a NullPointerException.
        userInfoModel = (UserModel) requireArguments().getSerializable("user_info");
        // Inflate the layout for this fragment
        View view =inflater.inflate(R.layout.fragment_weekly_plans, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        spin_kit = view.findViewById(R.id.spin_kit);
        noRecodeFoun = view.findViewById(R.id.no_recode_foun);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Each view creation sends a new request.
        WeeklyPlanAPi();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplied on every start so the shared toolbar shows this screen's title.
        Utill.setToolbar(getResources().getString(R.string.weekly_plan), View.VISIBLE, View.GONE);
    }

    private void WeeklyPlanAPi() {
        // Hidden again on every path of both listeners.
        spin_kit.setVisibility(View.VISIBLE);
        // The id is appended unencoded, e.g. an id of 42 requests baseUrl +
        // "StudentWeekPlans?studentid=42".
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Utill.baseUrl+"StudentWeekPlans?studentid="+userInfoModel.getUserRespectiveId(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    spin_kit.setVisibility(View.GONE);
                    noRecodeFoun.setVisibility(View.GONE);
                    JSONObject jsonObject =new JSONObject(response);
                    JSONObject jsonObjectBody = jsonObject.getJSONObject("Body");
                    // Key names must match exactly; a missing "Body" or array throws and is
                    // handled in the catch below.
                    JSONArray weekPlanViewModels=jsonObjectBody.getJSONArray("WeeklyPlanViewModels");
                    ArrayList<WeeklyPlanModel> weeklyPlanModels=new ArrayList<>();
                    for (int i=0;i<weekPlanViewModels.length();i++)
                    {
                        WeeklyPlanModel weeklyPlanModel=new WeeklyPlanModel();
                        JSONObject weekPlanObj = weekPlanViewModels.getJSONObject(i);
                        weeklyPlanModel.setId(weekPlanObj.getInt("Id"));
                        // WeekId is read as text, while Id is read as an int. It is the WeekId,
                        // not Id, that the item callback later sends to the read call.
                        weeklyPlanModel.setWeekId(weekPlanObj.getString("WeekId"));
                        // Each plan must contain a "Week" object with EndDate, StartDate and
                        // Title. If any one is absent, the whole list is dropped.
                        JSONObject weekObj=weekPlanObj.getJSONObject("Week");
                        weeklyPlanModel.setEndDate(weekObj.getString("EndDate"));
                        weeklyPlanModel.setStartDate(weekObj.getString("StartDate"));
                        weeklyPlanModel.setTitle(weekObj.getString("Title"));
                        weeklyPlanModels.add(weeklyPlanModel);
                    }

                    if(weeklyPlanModels.size()>0)
                    {
                        WeeklyPlanRecyclerAdapter weeklyPlanRecyclerAdapter=new WeeklyPlanRecyclerAdapter(getActivity(),weeklyPlanModels,item -> {
                            // The callback forwards only the week id. removeBadgesAPi takes the
                            // user from the fragment field.
                            removeBadgesAPi(item.getWeekId());
                        });
                        recyclerView.setAdapter(weeklyPlanRecyclerAdapter);

                    }else {
                        noRecodeFoun.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    spin_kit.setVisibility(View.GONE);
                    // A malformed reply shows the empty-state text, the same as an empty list.
                    noRecodeFoun.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                spin_kit.setVisibility(View.GONE);
                // Every error type ends with the spinner hidden and the empty-state text shown.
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
            protected Map<String, String> getParams() throws AuthFailureError {
                // Adds no parameters. The student id travels only in the URL built above.
                return super.getParams();
            }
        };
        // Uses a 25000 ms initial timeout with Volley's default retries and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    /**
     * Runs without a spinner or any view change. Its only effect is the POST request itself.
     */
    private void removeBadgesAPi(String id) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utill.baseUrl+"Read", response -> {
            // The reply is parsed only as far as its "Body" object. A JSONException is printed,
            // and no view or field is updated.
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject jsonObjectBody = jsonObject.getJSONObject("Body");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // Failures of every type are ignored here, so the list stays as it was.
            if (error instanceof NetworkError) {

            } else if (error instanceof ServerError) {

            } else if (error instanceof AuthFailureError) {

            } else if (error instanceof ParseError) {

            } else if (error instanceof NoConnectionError) {

            } else if (error instanceof TimeoutError) {

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Type",Utill.weeklyplanID);
                params.put("Id", String.valueOf(id));
                params.put("RespectiveId", String.valueOf(userInfoModel.getUserRespectiveId()));
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Sent on the same shared queue as the list request; the two calls complete independently.
        MySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }
}

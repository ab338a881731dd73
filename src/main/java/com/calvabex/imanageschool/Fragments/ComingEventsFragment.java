/*
 * Shows upcoming campus events in a vertical list and lets an event be marked as read on the
 * server. onCreateView reads the UserModel from the arguments, sets up the list and starts a GET
 * request. Its response becomes UpComingEventsModel rows for EventsPlanAdapter, whose callback
 * posts the chosen event's id through removeBadgesAPi. The spinner and the no-records text share
 * the screen: the spinner shows while the request is pending, and the text replaces it when the
 * list is empty, malformed or the request fails.
 */
package com.calvabex.imanageschool.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.calvabex.imanageschool.Adapters.EventsPlanAdapter;
import com.calvabex.imanageschool.Common.MySingleton;
import com.calvabex.imanageschool.Common.Utill;
import com.calvabex.imanageschool.Model.UpComingEventsModel;
import com.calvabex.imanageschool.Model.UserModel;
import com.calvabex.imanageschool.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComingEventsFragment extends Fragment {

    private UserModel userInfoModel;
    private RecyclerView recyclerView;
    private SpinKitView spin_kit;
    private TextView noRecodeFoun;

    public ComingEventsFragment() {
    }

    public ComingEventsFragment(UserModel userInfo) {
        userInfoModel = userInfo;
        setArguments(Utill.arguments(userInfo, null));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // userInfoModel must be non-null before ComingEventsAPi runs, since the request URL and
        // the read call both take values from it.
        userInfoModel = (UserModel) requireArguments().getSerializable("user_info");
        View view = inflater.inflate(R.layout.fragment_coming_events, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);
        spin_kit = view.findViewById(R.id.spin_kit);
        noRecodeFoun = view.findViewById(R.id.no_recode_foun);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // The request starts on every view creation, so returning to this screen through the back
        // stack fetches the list again.
        ComingEventsAPi();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Utill.setToolbar(getResources().getString(R.string.coming_events), View.VISIBLE, View.GONE);
    }

    /**
     * Loads the events for the user's campus, with the campus id as a query parameter. The spinner
     * stays visible until a response or an error arrives.
     */
    private void ComingEventsAPi() {
        spin_kit.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.GET, Utill.baseUrl + "UpComingEvents?campusid=" + userInfoModel.getCampusID(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Both views are hidden before parsing, so a parse failure below only
                            // has to turn the no-records text back on.
                            spin_kit.setVisibility(View.GONE);
                            noRecodeFoun.setVisibility(View.GONE);
                            JSONObject object = new JSONObject(response);
                            JSONObject Body = object.getJSONObject("Body");
                            JSONArray array = Body.getJSONArray("EventDetails");
                            ArrayList<UpComingEventsModel> arrayList = new ArrayList<>();
                            // Every entry must carry all six keys with the right types. A single
                            // missing key throws JSONException, and the whole list is dropped in
                            // favour of the no-records text.
                            for (int i = 0; i < array.length(); i++) {
                                UpComingEventsModel model = new UpComingEventsModel();
                                JSONObject jsonObject = array.getJSONObject(i);
                                model.setClassName(jsonObject.getString("ClassName"));
                                model.setEnd(jsonObject.getString("End"));
                                model.setStart(jsonObject.getString("Start"));
                                model.setTitle(jsonObject.getString("Title"));
                                model.setUrl(jsonObject.getString("Url"));
                                model.setId(jsonObject.getInt("Id"));
                                arrayList.add(model);
                            }
                            // With an empty EventDetails array no adapter is set, so the list
                            // stays blank and only the no-records text shows.
                            if (arrayList.size() > 0) {
                                // The adapter's callback receives an event model and marks that
                                // event read on the server by its Id.
                                recyclerView.setAdapter(new EventsPlanAdapter(getActivity(), arrayList, item -> removeBadgesAPi(item.getId())));
                            } else {
                                noRecodeFoun.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            spin_kit.setVisibility(View.GONE);
                            noRecodeFoun.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, timeouts included, ends in the same state: spinner gone,
                // no-records text shown.
                spin_kit.setVisibility(View.GONE);
                noRecodeFoun.setVisibility(View.VISIBLE);
                if (error instanceof NetworkError || error instanceof ServerError || error instanceof AuthFailureError || error instanceof ParseError || error instanceof NoConnectionError) {

                } else if (error instanceof TimeoutError) {

                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return super.getParams();
            }
        };
        // Each attempt may take 25000 ms, and the library's default retry count and backoff
        // multiplier apply. With the default multiplier of 1, a retried attempt gets 50000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * Posts a read marker for one event. The reply is parsed only as far as its Body and then
     * dropped, so the dashboard's counts change only when it fetches them again in its onResume.
     */
    private void removeBadgesAPi(int id) {
        StringRequest request = new StringRequest(Request.Method.POST, Utill.baseUrl + "Read",
                response -> {
                    try {
                        JSONObject object = new JSONObject(response);
                        JSONObject Body = object.getJSONObject("Body");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            if (error instanceof NetworkError || error instanceof ServerError || error instanceof AuthFailureError || error instanceof ParseError || error instanceof NoConnectionError) {

            } else if (error instanceof TimeoutError) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> getMap = new HashMap<>();
                // Type names the kind of item being marked, Id names the event and RespectiveId
                // the user. All are strings because getParams fills a form-encoded POST body.
                getMap.put("Type", Utill.upcomingeventsID);
                getMap.put("Id", String.valueOf(id));
                getMap.put("RespectiveId", String.valueOf(userInfoModel.getUserRespectiveId()));
                return getMap;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(getActivity()).addToRequestQueue(request);
    }
}

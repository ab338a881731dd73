/*
 * Lists the student's homework assignments fetched with Volley and opens one in
 * HomeworkPagerFragment. CallAPi runs when the view is created and again on each swipe-to-refresh.
 * It posts the class and respective ids, turns the reply's Body array into AssignmentModel objects
 * and passes them to the adapter. Tapping an assignment that is already seen stores it in
 * Utill.assignmentModel and navigates at once. An unseen one is first reported through
 * callSeenApi, and the fragment navigates only after that reply can be parsed.
 */
package com.calvabex.imanageschool.Fragments.homeworks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.calvabex.imanageschool.Adapters.MyAssignmentAdapter;
import com.calvabex.imanageschool.Common.MySingleton;
import com.calvabex.imanageschool.Common.Utill;
import com.calvabex.imanageschool.Model.AssignmentModel;
import com.calvabex.imanageschool.Model.UserModel;
import com.calvabex.imanageschool.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAssignmentsFragment extends Fragment {

    private UserModel userInfoModel;
    private RecyclerView recyclerView;
    private SpinKitView spin_kit;
    private TextView noRecodeFoun;
    private MyAssignmentAdapter adapter;
    private SwipeRefreshLayout swipy_refresh;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    public MyAssignmentsFragment() {
    }

    /**
     * Only the user goes into the arguments. The assignment slot is null because this screen lists
     * all assignments.
     */
    public MyAssignmentsFragment(UserModel userInfoModel) {
        this.userInfoModel = userInfoModel;
        setArguments(Utill.arguments(userInfoModel, null));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Read back from the arguments so the fragment works after the framework rebuilds it
        // without this constructor.
        userInfoModel = (UserModel) requireArguments().getSerializable("user_info");
        View view = inflater.inflate(R.layout.fragment_my_assignments, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        spin_kit = view.findViewById(R.id.spin_kit);
        noRecodeFoun = view.findViewById(R.id.no_recode_foun);
        swipy_refresh = view.findViewById(R.id.swipy_refresh);
        // Clears the shared selection so the detail screen can't show an assignment from an
        // earlier visit until a new one is tapped.
        Utill.assignmentModel = null;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MyAssignmentAdapter(getActivity(), assignment -> {
            // The detail screen reads Utill.assignmentModel, so it has to be set before
            // navigating.
            if (assignment.getSeen()){
                Utill.assignmentModel = assignment;
                callFragments(new HomeworkPagerFragment(assignment, userInfoModel));
            }else {
                // An unseen assignment opens only after the server accepts the seen call. If that
                // call fails, the tap just shows a toast.
                callSeenApi(assignment);
            }
        });
        recyclerView.setAdapter(adapter);

        swipy_refresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        CallAPi();
                    }
                }
        );

        // Loads the list once when the view is created. Later loads come from the refresh
        // listener.
        CallAPi();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Utill.setToolbar(getResources().getString(R.string.my_homework), View.VISIBLE, View.GONE);
    }
    private void CallAPi(){
        spin_kit.setVisibility(View.VISIBLE);
        // A JSONException here only prints a stack trace, and the request still goes out with
        // whatever fields were put.
        JSONObject obj = new JSONObject();
        try {
            obj.put("Classid", userInfoModel.getClassId());
            obj.put("RespectiveId", userInfoModel.getUserRespectiveId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String requestBody = obj.toString();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utill.baseUrl + "StudentsHomeWorkInfo", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The spinner and the refresh indicator stop before parsing, so they stop on
                    // parse errors as well.
                    spin_kit.setVisibility(View.GONE);
                    swipy_refresh.setRefreshing(false);
                    noRecodeFoun.setVisibility(View.GONE);

                    JSONObject obj = new JSONObject(response);
                    // The status is compared as text, so the reply must carry "200" for the list
                    // to be read. Any other status clears the list and shows the no-records text.
                    if (obj.getString("StatusCode").equals("200")) {
                        JSONArray array = obj.getJSONArray("Body");
                        ArrayList<AssignmentModel> assignments = new ArrayList<>();

                        // getInt, getString and getBoolean throw when a key is missing or has the
                        // wrong type. One bad item then sends control to the catch, and the
                        // adapter keeps its previous list.
                        for (int i = 0; i < array.length(); i++) {
                            AssignmentModel item = new AssignmentModel();
                            JSONObject assignmentObj = array.getJSONObject(i);

                            item.setId(assignmentObj.getInt("Id"));
                            item.setClassid(assignmentObj.getInt("classid"));
                            item.setSubjectId(assignmentObj.getInt("subjectId"));
                            item.setTeacherId(assignmentObj.getInt("teacherId"));
                            item.setDate(assignmentObj.getString("date"));
                            item.setTitle(assignmentObj.getString("title"));
                            item.setClassName(assignmentObj.getString("className"));
                            item.setSubjectName(assignmentObj.getString("subjectName"));
                            item.setChapter(assignmentObj.getString("chapter"));
                            item.setTopic(assignmentObj.getString("topic"));
                            item.setDueDate(assignmentObj.getString("dueDate"));
                            item.setAssignedHomeWork(assignmentObj.getString("assignedHomeWork"));
                            item.setComments(assignmentObj.getString("comments"));
                            item.setUrl(assignmentObj.getString("url"));
                            item.setTeacherName(assignmentObj.getString("teacherName"));
                            item.setSeen(assignmentObj.getBoolean("IsSeen"));
                            item.setExpired(assignmentObj.getBoolean("IsExpired"));
                            item.setYoutube(assignmentObj.getString("Youtube"));
                            item.setSubmitFeedBack(assignmentObj.getBoolean("SubmitFeedBack"));

                            // filePath must be a JSON array, even an empty one. A missing array
                            // makes the whole reply fail to parse.
                            JSONArray filePathArray = assignmentObj.getJSONArray("filePath");
                            ArrayList<String> filePaths  = new ArrayList<>();
                            for (int j=0;j<filePathArray.length();j++){
                                filePaths.add(filePathArray.getString(j));
                            }
                            item.setFilePath(filePaths);

                            assignments.add(item);
                        }
                        // An empty Body still replaces the adapter's list, so items from an
                        // earlier load disappear and the no-records text shows.
                        if(assignments.size()>0){
                            if(adapter!=null){
                                adapter.setItemList(assignments);
                            }
                        }else {
                            adapter.setItemList(assignments);
                            noRecodeFoun.setVisibility(View.VISIBLE);
                        }
                    } else {
                        adapter.setItemList(new ArrayList<>());
                        noRecodeFoun.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse failure the no-records text shows while the adapter keeps
                    // whatever list it had.
                    spin_kit.setVisibility(View.GONE);
                    noRecodeFoun.setVisibility(View.VISIBLE);
                    swipy_refresh.setRefreshing(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error ends the same way: the spinner and refresh indicator stop and
                // the no-records text shows.
                spin_kit.setVisibility(View.GONE);
                swipy_refresh.setRefreshing(false);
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
            // Declares a JSON body, because the payload is sent as raw UTF-8 JSON and not as form
            // parameters.
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                try {
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }
        };
        // Allows 25 seconds before the first timeout, with Volley's default retry count and
        // backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Uses one shared request queue for the whole app, reached through the activity context.
        MySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    /**
     * Swaps the list out of main_frame and records it on the back stack, so Back returns to the
     * list.
     */
    private void callFragments(Fragment fragment) {
        fragmentManager = getActivity().getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.main_frame, fragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        fragmentTransaction.commit();
    }

    /**
     * Reports the assignment as seen with its HomeworkId and the user's RespectiveId, then opens
     * it.
     */
    private void callSeenApi(final AssignmentModel model){
        JSONObject obj = new JSONObject();
        try {
            obj.put("HomeworkId", model.getId());
            obj.put("RespectiveId", userInfoModel.getUserRespectiveId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String requestBody = obj.toString();

        //send to Api//
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utill.baseUrl + "StudentsHomeworkSeen", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The user may have left the list before the reply came.
                if (!isAdded())
                    return;
                try {
                    // The reply is parsed only to check that it is valid JSON. Its content is not
                    // read, so any well-formed reply lets the navigation go ahead.
                    JSONObject obj = new JSONObject(response);

                    // Set before navigating, because the detail screen takes its assignment from
                    // this shared field.
                    Utill.assignmentModel = model;
                    callFragments(new HomeworkPagerFragment(model, userInfoModel));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not JSON counts as a failure. The assignment stays closed
                    // and the student can tap it again.
                    Toast.makeText(getActivity(),"Try Again",Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded())
                    return;
                Toast.makeText(getActivity(),"Try Again",Toast.LENGTH_SHORT).show();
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
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }
        };
        // Uses the same 25-second timeout and default retry settings as the list request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }
}

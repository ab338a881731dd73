/*
 * Loads the current student's submissions for one homework with a GET to
 * StudentHomeworkSubmission, keyed by the homework id and the user's respective id. All submission
 * comments are joined in one text view, and the submitted file links go into a list whose rows
 * open the link. A spinner shows while the request runs. The no-records label appears for an empty
 * answer, an unparsable answer or a network error. callApi uses the views and models that
 * onCreateView sets, so it must not run before that.
 */
package com.calvabex.imanageschool.Fragments.homeworks.roots;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.github.ybq.android.spinkit.SpinKitView;
import com.calvabex.imanageschool.Adapters.FilesAdapter;
import com.calvabex.imanageschool.Common.MySingleton;
import com.calvabex.imanageschool.Common.Utill;
import com.calvabex.imanageschool.Model.AssignmentModel;
import com.calvabex.imanageschool.Model.UserModel;
import com.calvabex.imanageschool.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The student's own submissions for one homework: their comments and files; a tap opens a file.
 */
public class MySubmissions extends Fragment {

    private AssignmentModel model;
    private UserModel userInfoModel;
    private RecyclerView recyclerView;
    private SpinKitView spin_kit;
    private TextView noRecodeFoun, commentText;

    public MySubmissions() {
    }

    /**
     * Both models go into the arguments as well as the fields, and onCreateView reads them back
     * under "user_info" and "assignment". Only the arguments outlive a recreation through the
     * empty constructor.
     */
    public MySubmissions(AssignmentModel model, UserModel userInfoModel) {
        this.model = model;
        this.userInfoModel = userInfoModel;
        setArguments(Utill.arguments(userInfoModel, model));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userInfoModel = (UserModel) requireArguments().getSerializable("user_info");
        model = (AssignmentModel) requireArguments().getSerializable("assignment");
        View view = inflater.inflate(R.layout.fragment_my_submissions, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        spin_kit = view.findViewById(R.id.spin_kit);
        noRecodeFoun = view.findViewById(R.id.no_recode_foun);
        commentText = view.findViewById(R.id.commentText);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // reloaded each time the tab is shown, so a feedback just sent appears
        callApi();
    }

    private void callApi() {
        spin_kit.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.GET, Utill.baseUrl + "StudentHomeworkSubmission?homeworkId="
                + model.getId() + "&respectiveId=" + userInfoModel.getUserRespectiveId(), response -> {
            spin_kit.setVisibility(View.GONE);
            // The label is hidden first, so a result that replaces an earlier empty or failed load
            // clears it; it is shown again below when the Body array is empty.
            noRecodeFoun.setVisibility(View.GONE);
            try {
                JSONArray array = new JSONObject(response).getJSONArray("Body");
                StringBuilder comments = new StringBuilder();
                FilesAdapter adapter = new FilesAdapter(getActivity());
                adapter.navigotor(item -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item))));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    // Each comment gets a trailing newline, and trim removes the last one:
                    // comments "Done" and "Late" build "Done\nLate\n", shown as "Done\nLate".
                    comments.append(obj.getString("Comment")).append("\n");
                    JSONArray files = obj.getJSONArray("Files");
                    ArrayList<String> links = new ArrayList<>();
                    for (int j = 0; j < files.length(); j++)
                        links.add(files.getString(j));
                    adapter.setItemList(links);
                }
                commentText.setText(comments.toString().trim());
                recyclerView.setAdapter(adapter);
                if (array.length() == 0)
                    noRecodeFoun.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                // A missing Body, Comment or Files key lands here; the comment text keeps whatever
                // it showed before.
                e.printStackTrace();
                noRecodeFoun.setVisibility(View.VISIBLE);
            }
        }, error -> {
            spin_kit.setVisibility(View.GONE);
            noRecodeFoun.setVisibility(View.VISIBLE);
        });
        // Each attempt gets 25000 ms before it times out, with Volley's default retry count and
        // backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(getActivity()).addToRequestQueue(request);
    }
}

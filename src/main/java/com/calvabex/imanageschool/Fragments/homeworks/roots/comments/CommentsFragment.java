/*
 * Shows the comments on one homework and posts new ones. callApi fetches HomeworkComments for the
 * homework id through Volley and puts a fresh CommentsAdapter on the list. sendComment posts the
 * trimmed text through the Retrofit uploadComment call. When the server answers with a success
 * code, it empties the box and calls callApi again, so the new comment appears. The list loads
 * once when the view is built, not on each resume.
 */
package com.calvabex.imanageschool.Fragments.homeworks.roots.comments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.github.ybq.android.spinkit.SpinKitView;
import com.calvabex.imanageschool.Common.MySingleton;
import com.calvabex.imanageschool.Common.Utill;
import com.calvabex.imanageschool.Model.AssignmentModel;
import com.calvabex.imanageschool.Model.UploadAssignModel;
import com.calvabex.imanageschool.Model.UserModel;
import com.calvabex.imanageschool.R;
import com.calvabex.imanageschool.communication.ApiCalls;
import com.calvabex.imanageschool.communication.ApiManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The comments on one homework, and a box to post one.
 */
public class CommentsFragment extends Fragment {

    private AssignmentModel model;
    private UserModel userInfoModel;
    private RecyclerView recyclerView;
    private SpinKitView spin_kit;
    private TextView noRecodeFoun;
    private EditText commentBox;

    public CommentsFragment() {
    }

    /**
     * The models go into the arguments because only those outlive a recreation through the empty
     * constructor; onCreateView overwrites the fields from there.
     */
    public CommentsFragment(AssignmentModel model, UserModel userInfoModel) {
        this.model = model;
        this.userInfoModel = userInfoModel;
        setArguments(Utill.arguments(userInfoModel, model));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userInfoModel = (UserModel) requireArguments().getSerializable("user_info");
        model = (AssignmentModel) requireArguments().getSerializable("assignment");
        View view = inflater.inflate(R.layout.fragment_comments, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        spin_kit = view.findViewById(R.id.spin_kit);
        noRecodeFoun = view.findViewById(R.id.no_recode_foun);
        commentBox = view.findViewById(R.id.commentBox);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        view.findViewById(R.id.send).setOnClickListener(v -> sendComment());
        // Runs after the views are found, since callApi's callbacks touch the spinner, the label
        // and the list.
        callApi();
        return view;
    }

    private void callApi() {
        spin_kit.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.GET, Utill.baseUrl + "HomeworkComments?homeworkId=" + model.getId(), response -> {
            spin_kit.setVisibility(View.GONE);
            // Hidden first, so a reload after an empty or failed one clears the label; it is shown
            // again when no comment was parsed.
            noRecodeFoun.setVisibility(View.GONE);
            try {
                JSONArray array = new JSONObject(response).getJSONArray("Body");
                ArrayList<CommentModel> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    // Every entry must carry FullName, Comment and Date. getString throws for a
                    // missing key, the whole answer then falls to the catch, and the old list
                    // stays in place.
                    list.add(new CommentModel(obj.getString("FullName"), obj.getString("Comment"), obj.getString("Date")));
                }
                recyclerView.setAdapter(new CommentsAdapter(list));
                if (list.isEmpty())
                    noRecodeFoun.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
                noRecodeFoun.setVisibility(View.VISIBLE);
            }
        }, error -> {
            spin_kit.setVisibility(View.GONE);
            noRecodeFoun.setVisibility(View.VISIBLE);
        });
        // 25000 ms per attempt, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(getActivity()).addToRequestQueue(request);
    }

    private void sendComment() {
        // Because of the trim, a box of only spaces sends nothing: "  hi " is sent as "hi", while
        // "   " returns here.
        String comment = commentBox.getText().toString().trim();
        if (comment.isEmpty())
            return;
        ApiCalls apiCaller = ApiManager.getClient().create(ApiCalls.class);
        // The arguments go as strings in this order: homework id, comment, user id, full name,
        // user type, respective id.
        apiCaller.uploadComment(String.valueOf(model.getId()), comment, String.valueOf(userInfoModel.getUserId()),
                userInfoModel.getFullName(), userInfoModel.getUserType(), String.valueOf(userInfoModel.getUserRespectiveId()))
                .enqueue(new Callback<UploadAssignModel>() {
                    @Override
                    public void onResponse(Call<UploadAssignModel> call, Response<UploadAssignModel> response) {
                        // Only a 2xx answer clears the box and reloads; on any other code the
                        // typed text stays in the box.
                        if (response.isSuccessful()) {
                            commentBox.setText("");
                            callApi();
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadAssignModel> call, Throwable t) {
                        call.cancel();
                    }
                });
    }
}

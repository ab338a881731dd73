/*
 * Loads the past classes of the student's class from the school API, each subject with its dated
 * recordings, and shows them in two lists on one screen. onCreateView restores the student from
 * the arguments and starts the request. Its callbacks fill the subject adapter or show the
 * no-records text. A subject tap goes to showRecords, which builds a fresh recordings adapter over
 * that subject's list.
 */
package com.calvabex.imanageschool.Fragments;

import android.content.Intent;
import android.net.Uri;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.github.ybq.android.spinkit.SpinKitView;
import com.calvabex.imanageschool.Adapters.PreviousCalssDetialAdapter;
import com.calvabex.imanageschool.Adapters.PreviousClassAdapter;
import com.calvabex.imanageschool.Common.MySingleton;
import com.calvabex.imanageschool.Common.Utill;
import com.calvabex.imanageschool.Model.ClassSubjectModel;
import com.calvabex.imanageschool.Model.Record;
import com.calvabex.imanageschool.Model.UserModel;
import com.calvabex.imanageschool.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Previous tab of the virtual classes: the subjects with past classes. Tapping a subject lists
 * its recordings below; "watch" opens a recording's link.
 */
public class PreviousClassFragment extends Fragment {
    private UserModel userInfoModel;
    /**
     * recyclerView holds the subjects; recordsView holds the recordings of the subject tapped
     * last.
     */
    private RecyclerView recyclerView, recordsView;
    private SpinKitView spin_kit;
    private TextView noRecodeFoun;
    private PreviousClassAdapter adapter;

    public PreviousClassFragment() {
    }

    /**
     * The student is kept in the arguments too, because only they survive re-creation. The system
     * calls the no-argument constructor above.
     */
    public PreviousClassFragment(UserModel userInfo) {
        userInfoModel = userInfo;
        setArguments(Utill.arguments(userInfo, null));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The student is read from the arguments each time the view is made, so the field is set
        // whichever constructor ran.
        userInfoModel = (UserModel) requireArguments().getSerializable("user_info");
        View view = inflater.inflate(R.layout.fragment_previous_class, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recordsView = view.findViewById(R.id.recordsView);
        spin_kit = view.findViewById(R.id.spin_kit);
        noRecodeFoun = view.findViewById(R.id.no_recode_foun);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each RecyclerView needs its own layout manager; one cannot be shared between the two
        // lists.
        recordsView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new PreviousClassAdapter(getActivity());
        adapter.navigotor(item -> showRecords(item.getRecords()));
        recyclerView.setAdapter(adapter);
        PreviousClassesAPi();
        return view;
    }

    /**
     * Replaces the recordings list with those of the tapped subject.
     */
    private void showRecords(ArrayList<Record> records) {
        // A new adapter is made on each tap, so the list never mixes the recordings of two
        // subjects; the previous adapter is dropped.
        PreviousCalssDetialAdapter detialAdapter = new PreviousCalssDetialAdapter(getActivity());
        // ACTION_VIEW passes the Url to whichever app handles it. If no app can handle it,
        // startActivity throws ActivityNotFoundException.
        detialAdapter.navigotor(item -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl()))));
        detialAdapter.setItemList(records);
        recordsView.setAdapter(detialAdapter);
        recordsView.setVisibility(View.VISIBLE);
    }

    private void PreviousClassesAPi() {
        spin_kit.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.GET, Utill.baseUrl + "StudentPreviousClasses?classid=" + userInfoModel.getClassId(),
                response -> {
                    try {
                        spin_kit.setVisibility(View.GONE);
                        noRecodeFoun.setVisibility(View.GONE);
                        // A missing Body or key, or a reply that is not JSON, throws
                        // JSONException. The no-records text is then shown, and no partial list is
                        // kept.
                        JSONArray array = new JSONObject(response).getJSONArray("Body");
                        ArrayList<ClassSubjectModel> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            ClassSubjectModel model = new ClassSubjectModel();
                            model.setTeacherName(object.getString("TeacherName"));
                            model.setSubjectName(object.getString("SubjectName"));
                            model.setImg(object.getString("Img"));
                            // Each subject carries its own Records array, parsed in the inner
                            // loop. An empty array gives a subject with no recordings, and that
                            // subject is still listed.
                            JSONArray records = object.getJSONArray("Records");
                            for (int j = 0; j < records.length(); j++) {
                                Record record = new Record();
                                // Date is kept as the server's text, not parsed.
                                record.setDate(records.getJSONObject(j).getString("Date"));
                                record.setUrl(records.getJSONObject(j).getString("Url"));
                                model.getRecords().add(record);
                            }
                            list.add(model);
                        }
                        // Only subjects are counted here. A single subject with zero recordings
                        // still fills the list instead of showing the no-records text.
                        if (list.size() > 0) {
                            adapter.setItemList(list);
                        } else {
                            noRecodeFoun.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        spin_kit.setVisibility(View.GONE);
                        noRecodeFoun.setVisibility(View.VISIBLE);
                    }
                }, error -> {
                    // A request that fails or times out, after Volley's retries, ends the same way
                    // as an empty reply.
                    spin_kit.setVisibility(View.GONE);
                    noRecodeFoun.setVisibility(View.VISIBLE);
                });
        // Each attempt may take up to 25 000 ms, with Volley's default retries and backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request goes through the app's single queue, and its callbacks arrive on the main
        // thread.
        MySingleton.getInstance(getActivity()).addToRequestQueue(request);
    }
}

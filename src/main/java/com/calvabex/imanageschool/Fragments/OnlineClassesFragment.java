/*
 * Fetches the online classes for the student's class id from the school API and lists them.
 * onCreateView restores the student from the arguments, builds the list and its adapter, and then
 * starts the request. The Volley callbacks hide the spinner and either fill the adapter or show
 * the no-records text. The request runs on each view creation, so returning to the tab or rotating
 * the screen loads the list again.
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
import com.calvabex.imanageschool.Adapters.OnlineClassesAdapter;
import com.calvabex.imanageschool.Common.MySingleton;
import com.calvabex.imanageschool.Common.Utill;
import com.calvabex.imanageschool.Model.OnlineClassModel;
import com.calvabex.imanageschool.Model.UserModel;
import com.calvabex.imanageschool.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Online tab of the virtual classes: the online classes of the student's class. Tapping one
 * joins it by opening its link.
 */
public class OnlineClassesFragment extends Fragment {
    private UserModel userInfoModel;
    private RecyclerView recyclerView;
    private SpinKitView spin_kit;
    private TextView noRecodeFoun;
    private OnlineClassesAdapter adapter;

    /**
     * The system uses this constructor when it re-creates the fragment; the student then comes
     * from the saved arguments.
     */
    public OnlineClassesFragment() {
    }

    public OnlineClassesFragment(UserModel userInfo) {
        userInfoModel = userInfo;
        // The student is stored in the arguments as well as in the field, because only the
        // arguments survive re-creation.
        setArguments(Utill.arguments(userInfo, null));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The student is read from the arguments on every view creation, so the field is set
        // whichever constructor ran. requireArguments throws if no arguments were set.
        userInfoModel = (UserModel) requireArguments().getSerializable("user_info");
        View view = inflater.inflate(R.layout.fragment_online_classes, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        spin_kit = view.findViewById(R.id.spin_kit);
        noRecodeFoun = view.findViewById(R.id.no_recode_foun);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new OnlineClassesAdapter(getActivity());
        adapter.navigotor(item -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl()))));
        recyclerView.setAdapter(adapter);
        OnlineClassesAPi();
        return view;
    }

    private void OnlineClassesAPi() {
        spin_kit.setVisibility(View.VISIBLE);
        // The class id is appended as the only query parameter; for example, class 7 gives
        // "StudentOnlineClasses?classid=7" after baseUrl.
        StringRequest request = new StringRequest(Request.Method.GET, Utill.baseUrl + "StudentOnlineClasses?classid=" + userInfoModel.getClassId(),
                response -> {
                    try {
                        spin_kit.setVisibility(View.GONE);
                        noRecodeFoun.setVisibility(View.GONE);
                        // The reply must be an object whose "Body" is an array. A missing Body, a
                        // missing key in any entry, or text that is not JSON throws JSONException.
                        // That ends in the no-records text, and any entries already parsed are
                        // dropped.
                        JSONArray array = new JSONObject(response).getJSONArray("Body");
                        ArrayList<OnlineClassModel> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            OnlineClassModel model = new OnlineClassModel();
                            model.setTeacherName(object.getString("TeacherName"));
                            model.setSubjectName(object.getString("SubjectName"));
                            model.setImg(object.getString("Img"));
                            model.setUrl(object.getString("Url"));
                            list.add(model);
                        }
                        // An empty Body leaves the adapter untouched and shows the no-records text
                        // instead.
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
                    // Network failures and timeouts arrive here after Volley's retries and end the
                    // same way as a reply with no data.
                    spin_kit.setVisibility(View.GONE);
                    noRecodeFoun.setVisibility(View.VISIBLE);
                });
        // Each attempt may take up to 25 000 ms, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Volley delivers both callbacks on the main thread, so they can touch the views directly.
        MySingleton.getInstance(getActivity()).addToRequestQueue(request);
    }
}

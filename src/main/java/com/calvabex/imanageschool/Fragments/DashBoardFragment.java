/*
 * Builds the main dashboard: a header with the user's name, grade, id and photo, and a grid of
 * tiles. Each tile either replaces main_frame with a sub-screen fragment on the back stack or
 * shows a coming-soon dialog. The UserModel read in onCreateView is handed to every sub-screen,
 * and ProfileFragment can swap it for an edited copy through its listener. Each time the dashboard
 * resumes it posts a count request and shows or hides the tile badges from the reply.
 */
package com.calvabex.imanageschool.Fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.calvabex.imanageschool.Common.MySingleton;
import com.calvabex.imanageschool.Common.Utill;
import com.calvabex.imanageschool.Fragments.homeworks.MyAssignmentsFragment;
import com.calvabex.imanageschool.Model.BadgetModel;
import com.calvabex.imanageschool.Model.UserModel;
import com.calvabex.imanageschool.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ru.nikartm.support.ImageBadgeView;

public class DashBoardFragment extends Fragment {

    /**
     * Tiles of the dashboard grid. onClickListeners wires each one either to a sub-screen fragment
     * or to the coming-soon dialog.
     */
    private RelativeLayout profileCardView, ResultCardView, teacher_cardView, weekly_cardView, exam_cardView, bus_cardView,
            time_table_cardView, Fee_cardView, attendance_cardView, lesson_cardView, book_cardView, assignment_cardView,
            leave_cardView, library_cardView, vclass_cardView;

    private TextView name, grade_class, student_id;
    TextView urdu_name;
    private RelativeLayout events_cardView;
    ImageView image_profile;

    /**
     * Supplied by the constructor. When it is null, setData and the badge request are skipped and
     * the header keeps its layout defaults.
     */
    UserModel userInfoModel = null;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Badges drawn over tiles. Those for results, events, exam guide, weekly plans and assignments
     * are set by setBadgets.
     */
    private ImageBadgeView weekbdg, assignment_bdg, resultbdg, exambdg, timeTableBdg, upComingBdg;

    public DashBoardFragment() {
    }

    public DashBoardFragment(UserModel userInfo) {
        userInfoModel = userInfo;
        setArguments(Utill.arguments(userInfo, null));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Replaces whatever the constructor stored with the copy from the arguments. InitView must
        // run before setData and onClickListeners, because both use the views it looks up.
        userInfoModel = (UserModel) requireArguments().getSerializable("user_info");
        View view = inflater.inflate(R.layout.fragment_dash_board, container, false);
        InitView(view);
        if (userInfoModel != null)
            setData();
        onClickListeners();
        return view;
    }

    /**
     * Fills the header from userInfoModel. The grade and id lines are prefixed with localized
     * labels, for example "Grade: " followed by the grade value.
     */
    private void setData() {
        name.setText(userInfoModel.getFullName());
        urdu_name.setText(userInfoModel.getStudentArabicName());
        grade_class.setText(getResources().getString(R.string.grade) + ": " + userInfoModel.getGrade());
        student_id.setText(getResources().getString(R.string.student_id) + ": " + userInfoModel.getUserName());
        // A null or empty image string falls back to the grey placeholder. Otherwise the string is
        // read as Base64; bytes that do not decode to an image give a null bitmap, which leaves
        // the view empty.
        if (userInfoModel.getProfileImage() != null && !userInfoModel.getProfileImage().equals("")) {
            byte[] decodedString = Base64.decode(userInfoModel.getProfileImage(), Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            image_profile.setImageBitmap(decodedByte);
        } else {
            image_profile.setImageResource(R.drawable.person_gray_photo);
        }
    }

    private void onClickListeners() {
        // ProfileFragment reports an edited user back through onListener. The callback replaces
        // this fragment's userInfoModel and redraws only the second name and the photo, using the
        // same Base64 rules as setData.
        profileCardView.setOnClickListener(v -> callFragments(new ProfileFragment(userInfoModel, new ProfileFragment.onListener() {
            @Override
            public void updateProfile(UserModel userInfoModel) {
                DashBoardFragment.this.userInfoModel = userInfoModel;
                urdu_name.setText(DashBoardFragment.this.userInfoModel.getStudentArabicName());
                if (DashBoardFragment.this.userInfoModel.getProfileImage() != null && !DashBoardFragment.this.userInfoModel.getProfileImage().equals("")) {
                    byte[] decodedString = Base64.decode(DashBoardFragment.this.userInfoModel.getProfileImage(), Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    image_profile.setImageBitmap(decodedByte);
                } else {
                    image_profile.setImageResource(R.drawable.person_gray_photo);
                }
            }
        })));
        // Each lambda reads userInfoModel when its tile is tapped, not when it is wired, so a
        // profile update above reaches every screen opened afterwards.
        ResultCardView.setOnClickListener(v -> callFragments(new MyResultFragment(userInfoModel)));
        teacher_cardView.setOnClickListener(v -> callFragments(new TeacherAndSubject(userInfoModel)));
        weekly_cardView.setOnClickListener(v -> callFragments(new WeeklyPlansFragment(userInfoModel)));
        exam_cardView.setOnClickListener(v -> callFragments(new ExamGuidFragment(userInfoModel)));
        time_table_cardView.setOnClickListener(v -> callFragments(new MyTimeTableFragment(userInfoModel)));
        events_cardView.setOnClickListener(v -> callFragments(new ComingEventsFragment(userInfoModel)));
        // Tiles wired to the no-argument overload open no screen and only show the coming-soon
        // dialog.
        lesson_cardView.setOnClickListener(v -> callFragments());
        attendance_cardView.setOnClickListener(v -> callFragments());
        Fee_cardView.setOnClickListener(v -> callFragments());
        book_cardView.setOnClickListener(v -> callFragments());
        assignment_cardView.setOnClickListener(v -> callFragments(new MyAssignmentsFragment(userInfoModel)));
        bus_cardView.setOnClickListener(v -> callFragments());
        leave_cardView.setOnClickListener(v -> callFragments());
        library_cardView.setOnClickListener(v -> callFragments());
        vclass_cardView.setOnClickListener(v -> callFragments(new ClassesPager(userInfoModel)));
    }

    private void InitView(View view) {
        profileCardView = view.findViewById(R.id.profile_cardView);
        ResultCardView = view.findViewById(R.id.Result_cardView);
        teacher_cardView = view.findViewById(R.id.teacher_cardView);
        weekly_cardView = view.findViewById(R.id.weekly_cardView);
        events_cardView = view.findViewById(R.id.events_cardView);
        lesson_cardView = view.findViewById(R.id.lesson_cardView);
        exam_cardView = view.findViewById(R.id.exam_cardView);
        attendance_cardView = view.findViewById(R.id.attendance_cardView);
        Fee_cardView = view.findViewById(R.id.Fee_cardView);
        book_cardView = view.findViewById(R.id.book_cardView);
        assignment_cardView = view.findViewById(R.id.assignment_cardView);
        bus_cardView = view.findViewById(R.id.bus_cardView);
        leave_cardView = view.findViewById(R.id.leave_cardView);
        library_cardView = view.findViewById(R.id.library_cardView);
        time_table_cardView = view.findViewById(R.id.time_table_cardView);
        name = view.findViewById(R.id.name);
        urdu_name = view.findViewById(R.id.urdu_name);
        grade_class = view.findViewById(R.id.grade_class);
        student_id = view.findViewById(R.id.student_id);
        image_profile = view.findViewById(R.id.image_profile);
        weekbdg = view.findViewById(R.id.weekbdg);
        assignment_bdg = view.findViewById(R.id.assignment_bdg);
        resultbdg = view.findViewById(R.id.resultbdg);
        exambdg = view.findViewById(R.id.exambdg);
        timeTableBdg = view.findViewById(R.id.timeTableBdg);
        upComingBdg = view.findViewById(R.id.upComingBdg);
        vclass_cardView = view.findViewById(R.id.vclass_cardView);
    }

    /**
     * Replaces the content of main_frame and records the step under the new fragment's class name,
     * so Back pops it and returns here. Because replace removes this view, coming back runs
     * onCreateView and onResume again, which redraws the header and refreshes the badges.
     */
    private void callFragments(Fragment fragment) {
        fragmentManager = getActivity().getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.main_frame, fragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        fragmentTransaction.commit();
    }

    /**
     * Overload for features with no screen: a warning dialog with a fixed title and message that
     * closes on its confirm button.
     */
    private void callFragments() {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Alert")
                .setContentText("Coming soon.")
                .setConfirmText("ok")
                .show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Passes the visibility flags in the reverse order of ClassesPager and
        // ComingEventsFragment, which both call setToolbar with View.VISIBLE then View.GONE.
        Utill.setToolbar(getString(R.string.my_dashboard), View.GONE, View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the dashboard, for example after Back from the events list,
        // where a read call may have lowered a count.
        if (userInfoModel != null)
            getBadgesAPi();
    }

    /**
     * Fetches the unread counts for this user's campus and class. On success it hands them to
     * setBadgets; on any failure the badges keep their last state.
     */
    private void getBadgesAPi() {
        StringRequest request = new StringRequest(Request.Method.POST, Utill.baseUrl + "RemainigCount",
                response -> {
                    try {
                        JSONObject object = new JSONObject(response);
                        JSONObject Body = object.getJSONObject("Body");
                        BadgetModel model = new BadgetModel();
                        // All six counts must be present as integers. One missing key throws
                        // JSONException, and then no badge is touched.
                        model.setResultCount(Body.getInt("ResultCount"));
                        model.setWeeklyPlanCount(Body.getInt("WeeklyPlanCount"));
                        model.setStudyExamGuideCount(Body.getInt("StudyExamGuideCount"));
                        model.setLessonPlanCount(Body.getInt("LessonPlanCount"));
                        model.setComingEventsCount(Body.getInt("ComingEventsCount"));
                        model.setHomeWorkCount(Body.getInt("HomeWorkCount"));
                        setBadgets(model);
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
                // CampusId and RespectiveId are converted to strings here, while getClassId is
                // passed as it is returned.
                getMap.put("CampusId", String.valueOf(userInfoModel.getCampusID()));
                getMap.put("ClassId", userInfoModel.getClassId());
                getMap.put("RespectiveId", String.valueOf(userInfoModel.getUserRespectiveId()));
                return getMap;
            }
        };
        // Same 25000 ms per-attempt timeout and default retry settings as the other requests in
        // these screens.
        request.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * Each badge shows only for a positive count. With ResultCount 3, the result badge reads 3 and
     * becomes visible; a count of 0 or below hides it, so stale numbers from an earlier response
     * never linger.
     */
    private void setBadgets(BadgetModel model) {
        if (model.getResultCount() > 0) {
            resultbdg.setBadgeValue(model.getResultCount());
            resultbdg.setVisibility(View.VISIBLE);
        } else {
            resultbdg.setVisibility(View.GONE);
        }
        if (model.getComingEventsCount() > 0) {
            upComingBdg.setBadgeValue(model.getComingEventsCount());
            upComingBdg.setVisibility(View.VISIBLE);
        } else {
            upComingBdg.setVisibility(View.GONE);
        }
        if (model.getStudyExamGuideCount() > 0) {
            exambdg.setBadgeValue(model.getStudyExamGuideCount());
            exambdg.setVisibility(View.VISIBLE);
        } else {
            exambdg.setVisibility(View.GONE);
        }
        if (model.getWeeklyPlanCount() > 0) {
            weekbdg.setBadgeValue(model.getWeeklyPlanCount());
            weekbdg.setVisibility(View.VISIBLE);
        } else {
            weekbdg.setVisibility(View.GONE);
        }
        if (model.getHomeWorkCount() > 0) {
            assignment_bdg.setBadgeValue(model.getHomeWorkCount());
            assignment_bdg.setVisibility(View.VISIBLE);
        } else {
            assignment_bdg.setVisibility(View.GONE);
        }
    }
}

package com.calvabex.imanageschool.Common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.calvabex.imanageschool.Activitys.MainActivity;
import com.calvabex.imanageschool.Model.AssignmentModel;
import com.calvabex.imanageschool.Model.UserModel;
import com.calvabex.imanageschool.R;
import com.jaiselrahman.filepicker.model.MediaFile;

import java.util.ArrayList;

/**
 * Values and helpers shared by the screens.
 */
public class Utill {
    /**
     * The school API address; MainActivity copies it from PersistUser at start.
     */
    public static String baseUrl;
    /**
     * The homework opened last, read by its detail screens.
     */
    public static AssignmentModel assignmentModel;
    /**
     * The feedback dialog posts here to have the detail screen open the file picker; the picked
     * files come back through filePath.
     */
    public static MutableLiveData<String> openPicker = new MutableLiveData<>();
    public static MutableLiveData<ArrayList<MediaFile>> filePath = new MutableLiveData<>();
    /**
     * "Type" codes of the Read call; report cards use "1".
     */
    public static String weeklyplanID = "2";
    public static String studyguideId = "3";
    public static String upcomingeventsID = "4";
    /**
     * Payment account settings: no merchant account is configured.
     */
    public static String payTabMarchentEmail = "";
    public static String payTabSecretKey = "";

    /**
     * A screen's arguments: the student ("user_info") and the homework ("assignment") it shows, kept
     * so that the system can make the screen again after a rotation or a restart of the process.
     */
    public static Bundle arguments(UserModel userInfoModel, AssignmentModel assignmentModel) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("user_info", userInfoModel);
        arguments.putSerializable("assignment", assignmentModel);
        return arguments;
    }

    /**
     * Sets MainActivity's toolbar: its title, the back icon and the dashboard-only icon.
     */
    public static void setToolbar(String title, int backVisibility, int dashboardIconVisibility) {
        MainActivity activity = MainActivity.instance;
        if (activity == null)
            return;
        ((TextView) activity.findViewById(R.id.toolbar_title)).setText(title);
        ((ImageView) activity.findViewById(R.id.back_ic)).setVisibility(backVisibility);
        ((ImageView) activity.findViewById(R.id.subscription_ic)).setVisibility(dashboardIconVisibility);
    }

    /**
     * Hides the soft keyboard when a view that is not an EditText is touched, over the whole
     * view tree.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void setupUI(View view, Activity activity) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener((v, event) -> {
                View focus = activity.getCurrentFocus();
                if (focus != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
                return false;
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setupUI(((ViewGroup) view).getChildAt(i), activity);
            }
        }
    }
}

package com.calvabex.imanageschool.Activitys;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.calvabex.imanageschool.Common.PersistUser;
import com.calvabex.imanageschool.Common.Utill;
import com.calvabex.imanageschool.Fragments.DashBoardFragment;
import com.calvabex.imanageschool.Model.UserModel;
import com.calvabex.imanageschool.R;

/**
 * The start: a toolbar above main_frame, where the dashboard and every screen opened from it are
 * shown. The signed-in student arrives as the "user_info" extra.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The activity whose toolbar Utill.setToolbar sets.
     */
    public static MainActivity instance;
    private UserModel userInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        Utill.baseUrl = PersistUser.getSchoolinfo(this).getBaseApiUrl();
        userInfoModel = (UserModel) getIntent().getSerializableExtra("user_info");
        findViewById(R.id.back_ic).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.subscription_ic).setOnClickListener(v -> startActivity(
                new Intent(this, SubscriptionActivity.class).putExtra("user_info", userInfoModel)));
        // A re-created activity gets its screens back from the saved state.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_frame, new DashBoardFragment(userInfoModel))
                    .commit();
    }

    /**
     * Results of activities started on this activity (the profile's image picker) go on to the
     * fragments shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this)
            instance = null;
    }
}

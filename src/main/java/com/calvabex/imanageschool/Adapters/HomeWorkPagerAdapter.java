/*
 * Builds the three tabs of one assignment's homework screen: details, the user's submissions and
 * comments. The constructor reads the tab titles from string resources once. The pager then calls
 * getCount, getItem and getPageTitle by position, and each fragment gets the same assignment and
 * user models.
 */
package com.calvabex.imanageschool.Adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calvabex.imanageschool.Fragments.homeworks.AssignmentDetailFragment;
import com.calvabex.imanageschool.Fragments.homeworks.roots.MySubmissions;
import com.calvabex.imanageschool.Fragments.homeworks.roots.comments.CommentsFragment;
import com.calvabex.imanageschool.Model.AssignmentModel;
import com.calvabex.imanageschool.Model.UserModel;
import com.calvabex.imanageschool.R;

public class HomeWorkPagerAdapter extends FragmentStatePagerAdapter {
    private final int PAGE_COUNT = 3;
    private String tabTitles[];
    private Context context;

    private UserModel userInfoModel;
    private AssignmentModel model;

    public HomeWorkPagerAdapter(FragmentManager fm, Context context, UserModel userInfoModel, AssignmentModel model) {
        // Only the visible page is moved to the resumed state. Pages that scroll out of range are
        // destroyed with their state saved, and getItem builds them again later.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.userInfoModel = userInfoModel;
        this.model = model;
        // The title order must match the case order in getItem, because both are read with the
        // same position.
        tabTitles = new String[]{context.getString(R.string.my_homework), context.getString(R.string.my_submis), context.getString(R.string.comments)};
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new AssignmentDetailFragment(model, userInfoModel);

            case 1:
                return new MySubmissions(model, userInfoModel);

            case 2:
                return new CommentsFragment(model, userInfoModel);
            // Not reached while getCount returns 3, because the pager only asks for positions 0 to
            // 2.
            default:
                return null;
        }
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

}

/*
 * Supplies the two tabs of the result screen, marks detail and detailed report card, each built
 * from the same user model. The tab titles are fixed English strings listed in the same order as
 * the cases in getItem.
 */
package com.calvabex.imanageschool.Adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calvabex.imanageschool.Fragments.DetailedReportCardFragment;
import com.calvabex.imanageschool.Fragments.MarksDetailFragment;
import com.calvabex.imanageschool.Model.UserModel;

public class MyResultPagerAdapter extends FragmentPagerAdapter {
    private final int PAGE_COUNT = 2;
    private String tabTitles[] = new String[]{"Marks Detail", "Detailed Report Card"};
    private Context context;

    private UserModel userInfoModel;

    public MyResultPagerAdapter(FragmentManager fm, Context context, UserModel userInfoModel) {
        // With this constructor, created fragments are kept in the FragmentManager and reused.
        // getItem runs only when no fragment exists yet for a position.
        super(fm);
        this.context = context;
        this.userInfoModel = userInfoModel;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new MarksDetailFragment( userInfoModel);

            case 1:
                return new DetailedReportCardFragment( userInfoModel);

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

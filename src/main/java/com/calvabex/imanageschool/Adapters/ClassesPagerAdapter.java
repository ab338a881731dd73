/*
 * Supplies the two tabs of a class pager, online classes and previous classes, both built with the
 * same user. getCount fixes the page count at two, getItem creates the fragment for each position,
 * and getPageTitle reads the matching localized title, so the order of the title array must match
 * the switch cases.
 */
package com.calvabex.imanageschool.Adapters;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calvabex.imanageschool.Fragments.OnlineClassesFragment;
import com.calvabex.imanageschool.Fragments.PreviousClassFragment;
import com.calvabex.imanageschool.Model.UserModel;
import com.calvabex.imanageschool.R;

public class ClassesPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    /**
     * Must equal the length of tabTitles, because getPageTitle indexes that array directly.
     */
    private final int PAGE_COUNT = 2;
    private String tabTitles[];
    private UserModel userInfoModel;
    public ClassesPagerAdapter(@NonNull FragmentManager fm,Context context,UserModel userInfoModel) {
        super(fm);
        this.context=context;
        this.userInfoModel=userInfoModel;
        tabTitles=new String[]{context.getString(R.string.online),context.getString(R.string.previous)};
    }


    @NonNull
    @Override
    public Fragment getItem(int position) {

        switch (position)
        {
            case 0:
                // A new fragment is created on each call, carrying the user given to the adapter.
                return  new OnlineClassesFragment(userInfoModel);

            case 1:
                return new PreviousClassFragment(userInfoModel);
            default:
                // Positions other than 0 and 1 return null; with getCount at two the pager does
                // not request them.
                return null;
        }


    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return this.tabTitles[position];
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}

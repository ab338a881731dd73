/*
 * Shows the student's results as tabbed pages: a ViewPager fed by MyResultPagerAdapter, whose
 * pages the TabLayout mirrors as tabs. The UserModel passes from the arguments to the adapter, and
 * each start sets the toolbar title.
 */
package com.calvabex.imanageschool.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calvabex.imanageschool.Adapters.MyResultPagerAdapter;
import com.calvabex.imanageschool.Common.Utill;
import com.calvabex.imanageschool.Model.UserModel;
import com.calvabex.imanageschool.R;

public class MyResultFragment extends Fragment {
    private View view;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private UserModel userInfoModel;
    public MyResultFragment() {
    }

    public MyResultFragment(UserModel userInfoModel) {
        this.userInfoModel = userInfoModel;
        setArguments(Utill.arguments(userInfoModel, null));
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userInfoModel = (UserModel) requireArguments().getSerializable("user_info");
        view =  inflater.inflate(R.layout.fragment_my_result, container, false);
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.sliding_tabs);
        MyResultPagerAdapter myResultPagerAdapter = new MyResultPagerAdapter(getChildFragmentManager(),getActivity(),userInfoModel);
        // ViewPager raises any limit below 1 to 1, so the neighbouring pages are still kept alive.
        viewPager.setOffscreenPageLimit(0);
        // Linking the tabs before the adapter is set works because TabLayout listens for adapter
        // changes and rebuilds its tabs when one is set.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(myResultPagerAdapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart so the title is restored each time the user returns to this screen.
        Utill.setToolbar("My Results", View.VISIBLE, View.GONE);
    }
}

/*
 * Hosts a tabbed ViewPager for one assignment. The HomeWorkPagerAdapter receives the user and
 * assignment models read back from the arguments. The toolbar title changes to the detail title
 * when the screen starts and goes back to the homework title when its view is destroyed.
 */
package com.calvabex.imanageschool.Fragments.homeworks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calvabex.imanageschool.Adapters.HomeWorkPagerAdapter;
import com.calvabex.imanageschool.Common.Utill;
import com.calvabex.imanageschool.Model.AssignmentModel;
import com.calvabex.imanageschool.Model.UserModel;
import com.calvabex.imanageschool.R;

public class HomeworkPagerFragment extends Fragment {

    private UserModel userInfoModel;
    private AssignmentModel model;

    public HomeworkPagerFragment() {
    }

    /**
     * The arguments hold both models so they survive when the framework rebuilds the fragment
     * through the no-argument constructor.
     */
    public HomeworkPagerFragment(AssignmentModel data, UserModel userInfoModel) {
        this.userInfoModel = userInfoModel;
        model = data;
        setArguments(Utill.arguments(userInfoModel, data));
    }

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        userInfoModel = (UserModel) requireArguments().getSerializable("user_info");
        model = (AssignmentModel) requireArguments().getSerializable("assignment");
        view = inflater.inflate(R.layout.fragment_homework_pager, container, false);

        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.sliding_tabs);

        // Uses the child fragment manager because the pages are fragments nested inside this one.
        HomeWorkPagerAdapter adapter = new HomeWorkPagerAdapter(getChildFragmentManager(), getActivity(),userInfoModel,model);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(adapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Utill.setToolbar(getResources().getString(R.string.detail), View.VISIBLE, View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Puts the homework title back before the previous screen is shown again.
        Utill.setToolbar(getResources().getString(R.string.homework), View.VISIBLE, View.GONE);
    }

}

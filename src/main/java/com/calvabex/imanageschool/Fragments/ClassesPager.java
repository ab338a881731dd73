/*
 * Hosts a tabbed pager of class pages for the signed-in user. onCreateView reads the UserModel
 * from the fragment arguments, builds a ClassesPagerAdapter on the child fragment manager and
 * links the tab strip to the pager. onStart then sets the toolbar title.
 */
package com.calvabex.imanageschool.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calvabex.imanageschool.Adapters.ClassesPagerAdapter;
import com.calvabex.imanageschool.Common.Utill;
import com.calvabex.imanageschool.Model.UserModel;
import com.calvabex.imanageschool.R;

public class ClassesPager extends Fragment {

    private View view;
    private UserModel userInfoModel;

    private ViewPager viewPager;
    private TabLayout tabLayout;

    public ClassesPager() {
    }

    /**
     * Stores the user in the arguments, which is where onCreateView looks for it. requireArguments
     * throws if no arguments were ever set, as with the bare constructor.
     */
    public ClassesPager(UserModel userInfo) {
        userInfoModel = userInfo;
        setArguments(Utill.arguments(userInfo, null));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        userInfoModel = (UserModel) requireArguments().getSerializable("user_info");
        view = inflater.inflate(R.layout.fragment_classes_pager, container, false);

        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.sliding_tabs);

        // The child fragment manager makes each page a nested child of this fragment, so the pages
        // follow this fragment's lifecycle.
        ClassesPagerAdapter adapter = new ClassesPagerAdapter(getChildFragmentManager(), getActivity(), userInfoModel);
        viewPager.setOffscreenPageLimit(1);

        // Linking the tabs before the adapter is set still fills them, because the tab layout
        // follows adapter changes on the pager and builds its tabs when setAdapter runs.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(adapter);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Utill.setToolbar(getResources().getString(R.string.virtual_classes), View.VISIBLE, View.GONE);
    }
}

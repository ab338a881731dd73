/*
 * Shows the fragment_subscription layout and attaches no behavior to it.
 */
package com.calvabex.imanageschool.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.calvabex.imanageschool.R;

/**
 * Only inflates the layout; it reads no arguments and keeps no state.
 */
public class SubscriptionFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_subscription, container, false);


        return root;
    }



}

/*
 * Placeholder fragment that inflates fragment_menu_3 and, once its view exists, sets the host
 * activity's title to "Menu 3".
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnero.doctor.sixhundredthirtysix.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class Menu3 extends Fragment {


    public Menu3() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_menu_3, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view is created, when the fragment is attached and getActivity returns
        // its host.
        getActivity().setTitle("Menu 3");
    }
}

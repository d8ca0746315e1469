/*
 * Inflates notification_tab_9 and looks up its lv9 ListView; no adapter or data is attached here,
 * so the list stays empty.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selnero.doctor.sixhundredthirtysix.R;

public class NotifyTab9 extends Fragment {
    private ListView lv9;
    View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.notification_tab_9, container, false);
        lv9 = (ListView) view.findViewById(R.id.lv9);
        return view;
    }
}

/*
 * Shows a share button that sends a plain-text invitation holding a Play Store link built from
 * this app's own package name. The user picks the receiving app from a system chooser.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;

public class Tab2 extends Fragment {
    View view;
    TextView txtshare;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.tab2, container, false);
        this.txtshare = (TextView) view.findViewById(R.id.txtshare);
        this.txtshare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Tab2.this.shareapp();
            }
        });
        return view;
    }
    private void shareapp() {

        String appName = this.getActivity().getPackageName();
        // For a package name of a.b, the link ends in details?id=a.b.
        String link = "http://play.google.com/store/apps/details?id=" + appName;
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The chosen share activity is cleared from the task when the task is reset, so it does
        // not reappear on relaunch.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Install " + getString(R.string.app_name) + " App for Free on your Android Smart Phone and start receiving Messages Directly from us \n Click The Below Link to download \n" + link);
        // createChooser shows the picker titled "Share App!" every time, even if the user has a
        // default app for text.
        startActivity(Intent.createChooser(shareIntent, "Share App!"));

    }
}

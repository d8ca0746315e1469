/*
 * Consents: a doctor (role 5) keeps consent templates and sends them (AddConsentFragment); anyone
 * else sees the consents sent to them (ConsentListFragment), and a consent announced while the
 * screen is open (local broadcast "CONSENT") loads the list again. Opened from the drawer.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.fragments.AddConsentFragment;
import com.selnero.doctor.sixhundredthirtysix.fragments.ConsentListFragment;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;

public class ConsentActivity extends BaseActivity {

    Fragment page;

    private final BroadcastReceiver consentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (page instanceof ConsentListFragment && page.isResumed()) {
                ((ConsentListFragment) page).getConsentList(0);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consentactivity);
        ImageView back = (ImageView) findViewById(R.id.back);
        TextView header = (TextView) findViewById(R.id.header);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        boolean doctor = AppPreferences.getInstance(this).getRoleId() == 5;
        header.setText(doctor ? "Consent templates" : "Consents");
        page = doctor ? new AddConsentFragment() : new ConsentListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.consentFragContainer, page).commit();
        LocalBroadcastManager.getInstance(this).registerReceiver(consentReceiver, new IntentFilter("CONSENT"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(consentReceiver);
        super.onDestroy();
    }
}

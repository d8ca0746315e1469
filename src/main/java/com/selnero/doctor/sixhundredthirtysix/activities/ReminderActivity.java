/*
 * Hosts the reminder screens as fragments in signupFragContainer, starting with
 * ReminderDashboardFragment. Both the header back image and the system back key call
 * onSupportNavigateUp. That method does not pop the stack or finish the activity. It hands the
 * event to the most recently added fragment that implements OnBackPressedListener. A static field
 * exposes the activity only while it is resumed.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.fragments.ReminderDashboardFragment;
import com.selnero.doctor.sixhundredthirtysix.interfaces.OnBackPressedListener;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.List;

public class ReminderActivity extends FragmentActivity {

    private ImageView back;
    private TextView header;
    /**
     * Set in onResume and cleared in onPause, so it is non-null only while this screen is in the
     * foreground.
     */
    public static ReminderActivity instance;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reminderactivity);
        initialize();
        back = (ImageView) findViewById(R.id.back);
        header = (TextView) findViewById(R.id.header);
        header.setText(AppGlobals.getLocalizedString(R.string.doctor_reminder, ReminderActivity.this));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSupportNavigateUp();
            }
        });
    }

    private void initialize() {
        Util.statusBarColorChange(this);
        // Skips adding a second dashboard when the fragment manager already holds one under this
        // tag, for example after the activity is recreated.
        if (getSupportFragmentManager().findFragmentByTag("dashboard_fragement") != null) {
            return;
        }
        Fragment fragment = new ReminderDashboardFragment();
        // Adding to the back stack makes getBackStackEntryCount at least 1, which
        // onSupportNavigateUp needs before it delegates.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction().addToBackStack("dashboard_fragement");
        fragmentTransaction.replace(R.id.signupFragContainer, fragment, "dashboard_fragement");
        fragmentTransaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        instance = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        instance = null;
    }

    @Override
    public void onBackPressed() {
        onSupportNavigateUp();
    }

    /**
     * With an empty back stack nothing happens. Otherwise the list is walked from last to first,
     * and only the first listener found gets the call. For example, with [dashboard, detail] where
     * both are listeners, only detail receives onBackPressed.
     */
    public void onSupportNavigateUp() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            List<Fragment> listFragment = getSupportFragmentManager().getFragments();
            if (listFragment != null) {
                for (int i = listFragment.size(); i > 0; i--) {
                    Fragment fragment = listFragment.get(i - 1);
                    if (fragment instanceof OnBackPressedListener) {
                        ((OnBackPressedListener) fragment).onBackPressed();
                        break;
                    }
                }
            }
        }
    }

}

package com.selnero.doctor.sixhundredthirtysix.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.fragments.TopDownloadFragment;

/**
 * The practice's patients (SubscriberListForChat) and the subscribers of its default channel
 * (TopDownloadFragment) in two tabs; each list writes its total into its tab, "count" and
 * "tabcount".
 */
public class PatientList extends BaseActivity {

    public TextView count, tabcount;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_list);
        pager = (ViewPager) findViewById(R.id.pager);
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The patients tab loads its first page when it resumes with this flag set.
        AppGlobals.Patient_list_tab = 1;
        pager.setAdapter(new PatientPagerAdapter(getSupportFragmentManager()));
        tabs.setupWithViewPager(pager);
        count = new TextView(this);
        tabcount = new TextView(this);
        tabs.getTabAt(0).setCustomView(tabView("Patients", count));
        tabs.getTabAt(1).setCustomView(tabView("Subscribers", tabcount));
    }

    private View tabView(String title, TextView total) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        TextView name = new TextView(this);
        name.setText(title);
        layout.addView(name);
        layout.addView(total);
        return layout;
    }

    class PatientPagerAdapter extends FragmentPagerAdapter {

        PatientPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0)
                return new SubscriberListForChat();
            return new TopDownloadFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "Patients" : "Subscribers";
        }
    }
}

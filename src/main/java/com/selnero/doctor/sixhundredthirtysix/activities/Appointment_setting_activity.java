/*
 * Appointment settings hub of the old flow: four tabs for the appointment staff, services,
 * departments (categories) and addresses. Each tab's list is loaded when its tab is selected,
 * through the public reload method of its fragment.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.fragments.Appointment_address_fragment;
import com.selnero.doctor.sixhundredthirtysix.fragments.Appointment_department_fragment;
import com.selnero.doctor.sixhundredthirtysix.fragments.Appointment_doctor_fragment;
import com.selnero.doctor.sixhundredthirtysix.fragments.Appointment_service_fragment;

import java.util.ArrayList;
import java.util.List;

public class Appointment_setting_activity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    ImageView back;
    RelativeLayout menu_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointment_setting_layout);
        back = (ImageView) findViewById(R.id.back);
        menu_icon = (RelativeLayout) findViewById(R.id.menu_icon);
        // The hub has no overflow menu of its own.
        if (menu_icon != null) {
            menu_icon.setVisibility(View.GONE);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new Appointment_doctor_fragment(), "Staff");
        adapter.addFrag(new Appointment_service_fragment(), "Services");
        adapter.addFrag(new Appointment_department_fragment(), "Departments");
        adapter.addFrag(new Appointment_address_fragment(), "Addresses");
        viewPager.setAdapter(adapter);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                loadTab(position);
            }
        });
        // The first page is created by the pager's first layout pass; its list is loaded after it.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                loadTab(viewPager.getCurrentItem());
            }
        });
    }

    /**
     * Asks the page at the given position to reload its list from offset 0. The page is found by
     * the tag FragmentPagerAdapter gives it; a page not yet added is skipped.
     */
    private void loadTab(int position) {
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
            if (fragment == null || !fragment.isAdded()) {
                return;
            }
            if (fragment instanceof Appointment_doctor_fragment) {
                ((Appointment_doctor_fragment) fragment).appointment_get_staff_list(0);
            } else if (fragment instanceof Appointment_service_fragment) {
                ((Appointment_service_fragment) fragment).get_appointment_service_list(0);
            } else if (fragment instanceof Appointment_department_fragment) {
                ((Appointment_department_fragment) fragment).get_appointment_category_list(0);
            } else if (fragment instanceof Appointment_address_fragment) {
                ((Appointment_address_fragment) fragment).get_appointment_address_list(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
        }
    }

    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}

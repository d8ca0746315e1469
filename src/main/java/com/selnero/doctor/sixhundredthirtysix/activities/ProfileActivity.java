package com.selnero.doctor.sixhundredthirtysix.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.fragments.Tab1;
import com.selnero.doctor.sixhundredthirtysix.fragments.Tab2;
import com.selnero.doctor.sixhundredthirtysix.fragments.Tab3;
import com.selnero.doctor.sixhundredthirtysix.fragments.Tab4;

/**
 * Settings and "my gullak": four tabs, contact us (Tab1), share the app (Tab2), coins (Tab3) and
 * the static page (Tab4). AppGlobals.tabnumber 10 opens the coins tab, which then loads the
 * balance.
 */
public class ProfileActivity extends BaseActivity {

    private static final String[] TITLES = {"Contact Us", "Share", "Coins", "About"};

    private ViewPager pager;
    private TabLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_activity);
        pager = (ViewPager) findViewById(R.id.pager);
        tabs = (TabLayout) findViewById(R.id.tabs);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(new ProfilePagerAdapter(getSupportFragmentManager()));
        tabs.setupWithViewPager(pager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dashboard sets tabnumber 10 just after starting this screen; Tab3 resets it once loaded.
        if (AppGlobals.tabnumber == 10) {
            pager.setCurrentItem(2);
        }
    }

    class ProfilePagerAdapter extends FragmentPagerAdapter {

        ProfilePagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new Tab1();
                case 1:
                    return new Tab2();
                case 2:
                    return new Tab3();
                default:
                    return new Tab4();
            }
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }
}

/*
 * The documents screen with three tabs: my folders, folders shared with me and files shared with
 * me. MOBILE (a patient's mobile, or "") becomes the search the tabs start with. Each tab loads
 * when it is selected; documenttabcount is the one-shot gate (1, 2, 3 for the three tabs) their
 * list requests check.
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

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.fragments.DocumentMyFolderFrag;
import com.selnero.doctor.sixhundredthirtysix.fragments.DocumentSharedFileFrag;
import com.selnero.doctor.sixhundredthirtysix.fragments.DocumentSharedFolderFrag;

import java.util.ArrayList;
import java.util.List;

public class DocumentActivity extends BaseActivity {

    ImageView back;
    TabLayout tabLayout;
    ViewPager viewPager;
    String mobile = "";
    DocumentMyFolderFrag myFolderFrag;
    DocumentSharedFolderFrag sharedFolderFrag;
    DocumentSharedFileFrag sharedFileFrag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.documentactivity);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mobile = getIntent().getStringExtra("MOBILE");
        if (mobile == null) {
            mobile = "";
        }
        AppGlobals.documentmobileintent = mobile;
        // The tabs are loaded below, when selected, not when their views are created.
        AppGlobals.documentapicount = 0;

        myFolderFrag = new DocumentMyFolderFrag();
        sharedFolderFrag = new DocumentSharedFolderFrag();
        sharedFileFrag = new DocumentSharedFileFrag();
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(myFolderFrag, "My Folders");
        adapter.addFrag(sharedFolderFrag, "Shared Folders");
        adapter.addFrag(sharedFileFrag, "Received Files");
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                loadTab(position);
            }
        });
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                loadTab(viewPager.getCurrentItem());
            }
        });
    }

    private void loadTab(int position) {
        try {
            if (position == 0 && myFolderFrag.isAdded()) {
                AppGlobals.documenttabcount = 1;
                myFolderFrag.getDocumentList(mobile, 0);
            } else if (position == 1 && sharedFolderFrag.isAdded()) {
                AppGlobals.documenttabcount = 2;
                sharedFolderFrag.getDocumentList(mobile, 0);
            } else if (position == 2 && sharedFileFrag.isAdded()) {
                AppGlobals.documenttabcount = 3;
                sharedFileFrag.getDocumentList(mobile, 0);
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

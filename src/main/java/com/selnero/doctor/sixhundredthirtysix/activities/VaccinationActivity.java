/*
 * One child's vaccination screen (ID, NAME, SUBTITLE, FOLDER_ID, FOLDER_NAME, ADD_ALLOW_FILE):
 * tabs for the date-wise and the vaccine-wise schedule, growth, and the child's documents by
 * category. The bulk-action bar (lltop: given elsewhere, cancel, combine, pending, reschedule,
 * done) replaces the tabs while doses are selected in the date-wise list; the date-wise adapter
 * finds it here through AppGlobals.vaccinationActivity. appointment_add_growth_srtcut "YES" opens
 * on the growth tab.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.fragments.AddGrowthFragment;
import com.selnero.doctor.sixhundredthirtysix.fragments.DatewiseScheduleFragment;
import com.selnero.doctor.sixhundredthirtysix.fragments.DocumentCategoryFragment;
import com.selnero.doctor.sixhundredthirtysix.fragments.VaccinewiseScheduleFragment;

import java.util.ArrayList;
import java.util.List;

public class VaccinationActivity extends BaseActivity {

    /**
     * The child shown, read by the growth tab and the document category list.
     */
    public static String name, subtitle, FOLDER_NAME;

    ImageView back;
    TextView txtname, txtsubtitle;
    TabLayout tabLayout;
    ViewPager viewPager;
    int childId, folderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vaccinationactivity);
        back = (ImageView) findViewById(R.id.back);
        txtname = (TextView) findViewById(R.id.txtname);
        txtsubtitle = (TextView) findViewById(R.id.txtsubtitle);

        childId = intExtra("ID");
        folderId = intExtra("FOLDER_ID");
        name = getIntent().getStringExtra("NAME");
        subtitle = getIntent().getStringExtra("SUBTITLE");
        FOLDER_NAME = getIntent().getStringExtra("FOLDER_NAME");
        txtname.setText(name == null ? "" : name);
        txtsubtitle.setText(subtitle == null ? "" : subtitle);
        setGlobals();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new DatewiseScheduleFragment(), "Date wise");
        adapter.addFrag(new VaccinewiseScheduleFragment(), "Vaccine wise");
        adapter.addFrag(new AddGrowthFragment(), "Growth");
        adapter.addFrag(new DocumentCategoryFragment(), "Documents");
        viewPager.setAdapter(adapter);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        if ("YES".equalsIgnoreCase(getIntent().getStringExtra("appointment_add_growth_srtcut"))) {
            viewPager.setCurrentItem(2);
        }
    }

    /**
     * ID and FOLDER_ID come as int extras, or as their text from some callers.
     */
    private int intExtra(String key) {
        Object value = getIntent().getExtras() == null ? null : getIntent().getExtras().get(key);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        try {
            return value == null ? 0 : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The tabs read the child and folder from AppGlobals; the date-wise adapter finds the action
     * bar through this activity.
     */
    private void setGlobals() {
        AppGlobals.child_id = childId;
        AppGlobals.folder_id = folderId;
        AppGlobals.vaccinationActivity = this;
        AppGlobals.fragment_from = "VaccinationActivity";
    }

    @Override
    protected void onResume() {
        super.onResume();
        setGlobals();
        // After a dose was changed in VaccinationDetail: 2 when it was opened from the date-wise
        // list, 1 from elsewhere. The schedule it came from is shown again.
        if (AppGlobals.vaccinationtabcount == 2) {
            viewPager.setCurrentItem(0);
        } else if (AppGlobals.vaccinationtabcount == 1) {
            viewPager.setCurrentItem(1);
        }
        AppGlobals.vaccinationtabcount = 0;
    }

    @Override
    protected void onDestroy() {
        if (AppGlobals.vaccinationActivity == this) {
            AppGlobals.vaccinationActivity = null;
        }
        super.onDestroy();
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

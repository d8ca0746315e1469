package com.selnero.doctor.sixhundredthirtysix.Appointment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.Appointment_reminder_activity;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.DrawerActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.NewDocumentMain;
import com.selnero.doctor.sixhundredthirtysix.activities.VaccineChildrenList;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity hosting a two-page ViewPager that switches between a booking fragment and an
 * appointment-list fragment, with custom tab views above it, a role-dependent popup menu and back
 * navigation driven by the launching intent.
 */
public class New_Quick_Appointment_Activity extends BaseActivity {

    ImageView back,my_appointment,book_appointment;
    ImageView menu_icon;
    RelativeLayout my_appointment_tab,book_appointment_tab;
    TextView my_appointment_txt,book_appointment_txt;
    /**
     * Read from the "update_notification" extra; the value "Dashboard" (any case) makes back
     * navigation finish this activity, while any other value starts DrawerActivity instead.
     */
    String update_notification;
    New_Quick_Book_Appointment new_quick_book_appointment;
    New_My_Appointment new_my_appointment;
    /**
     * Snapshots of role and feature flags taken from SharedPreferences in onCreate; the popup menu
     * uses these, whereas the pager styling and setupViewPager's hospital branch read the role
     * from AppGlobals.appointment_user_role.
     */
    String appointment_user_role,show_user_to_vaccination,vaccination,document_managment,show_user_to_document;
    private Handler mHandler = new Handler();
    ViewPagerAdapter adapter;
    String appointment_id="0";
    boolean is_day_wise=true;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Private "MyPrefs" store; every key read below defaults to null when it was never
        // written.
        final SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        setContentView(R.layout.new_quick_appointment_activity);
        my_appointment=(ImageView)findViewById(R.id.my_appointment);
        book_appointment=(ImageView)findViewById(R.id.book_appointment);
        book_appointment_tab=(RelativeLayout)findViewById(R.id.book_appointment_tab);
        my_appointment_tab=(RelativeLayout)findViewById(R.id.my_appointment_tab);
        book_appointment_txt=(TextView) findViewById(R.id.book_appointment_txt);
        my_appointment_txt=(TextView)findViewById(R.id.my_appointment_txt);
        back=(ImageView)findViewById(R.id.back);
        menu_icon=(ImageView)findViewById(R.id.menu_icon);
        // Read once per creation, so a change to these preferences only reaches the menu after the
        // activity is recreated.
        appointment_user_role = prefs.getString("appointment_user_role",null);
        show_user_to_vaccination = prefs.getString("SHOW_USER_TO_VACCINATION",null);
        vaccination = prefs.getString("VACCINATION",null);
        document_managment = prefs.getString("DOCUMENT_MANAGEMENT",null);
        show_user_to_document = prefs.getString("SHOW_DOCUMENT_TO_USER",null);
        // getStringExtra returns null when the extra is absent, which replaces the "0"
        // initializer.
        appointment_id=getIntent().getStringExtra("appointment_id");
        // Reset the global to an empty string when no "hospital" extra is given, so a value from
        // an earlier launch is not carried into this one.
        if(getIntent().hasExtra("hospital"))
        {
            AppGlobals.hospital_doctor_id = getIntent().getStringExtra("hospital");
        }else {
            AppGlobals.hospital_doctor_id = "";
        }
        appointment_id=getIntent().getStringExtra("appointment_id");
        update_notification=getIntent().getStringExtra("update_notification");
        // Hospital users with the USER role get no menu at all; any exception thrown while
        // checking is printed and logged, so onCreate still continues with the rest of its setup.
        try {
            if(AppGlobals.App_category.equalsIgnoreCase("HOSPITAL") && AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                menu_icon.setVisibility(View.GONE);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),
                    getApplicationContext());
        }
        // Set here so that any screen opened from this activity sees the "NEW" mode in the shared
        // globals.
        AppGlobals.appointment_setting_for = "NEW";
        // Same rule as onBackPressed: finish when opened from the dashboard, otherwise open
        // DrawerActivity on top.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (update_notification.equalsIgnoreCase("Dashboard")){
                    New_Quick_Appointment_Activity.this.finish();
                } else{
                    Intent intent = new Intent(getApplicationContext(),DrawerActivity.class);
                    startActivity(intent);
                }
            }
        });
        menu_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The popup is rebuilt on every tap, so item visibility is recomputed each time
                // from the preference snapshots and AppGlobals.App_category.
                PopupMenu popup = new PopupMenu(New_Quick_Appointment_Activity.this,menu_icon);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_appointment, popup.getMenu());
                Menu menu = popup.getMenu();
                MenuItem patient = menu.findItem(R.id.action_patient);
                MenuItem medical_report = menu.findItem(R.id.action_medical_report);
                MenuItem report = menu.findItem(R.id.appointment_reminder);
                final MenuItem appointment_setting = menu.findItem(R.id.appointment_setting);
                // The referral item is always hidden, whatever the role.
                menu.findItem(R.id.reffer_earn).setVisible(false);
                // ADMIN sees reminders and settings, with patients and reports gated by
                // VACCINATION and DOCUMENT_MANAGEMENT; STAFF sees reminders, plus settings only in
                // the HOSPITAL category; every other role sees neither and is gated by the SHOW_*
                // user flags instead.
                if(appointment_user_role.equalsIgnoreCase("ADMIN"))
                {
                    report.setVisible(true);
                    appointment_setting.setVisible(true);
                    if(vaccination.equalsIgnoreCase("YES")) {
                        patient.setVisible(true);
                    }else{
                        patient.setVisible(false);
                    }
                    if(document_managment.equalsIgnoreCase("YES")) {
                        medical_report.setVisible(true);
                    }else {
                        medical_report.setVisible(false);
                    }

                }else if(appointment_user_role.equalsIgnoreCase("STAFF")) {
                    report.setVisible(true);
                    appointment_setting.setVisible(false);
                    if(AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                        appointment_setting.setVisible(true);
                    }
                    if(vaccination.equalsIgnoreCase("YES")) {
                        patient.setVisible(true);
                    }else{
                        patient.setVisible(false);
                    }
                    if(document_managment.equalsIgnoreCase("YES")) {
                        medical_report.setVisible(true);
                    }else {
                        medical_report.setVisible(false);
                    }

                }else{
                    report.setVisible(false);
                    appointment_setting.setVisible(false);
                    if(show_user_to_vaccination.equalsIgnoreCase("YES")) {

                        patient.setVisible(true);
                    }else{
                        patient.setVisible(false);
                    }
                    if(show_user_to_document.equalsIgnoreCase("YES")){
                        medical_report.setVisible(true);
                    }else {
                        medical_report.setVisible(false);
                    }
                    // When both user flags are "NO" the icon itself is hidden, but only after this
                    // first tap; the popup is still shown this once, and later taps become
                    // impossible until the activity is recreated.
                    if(show_user_to_document.equalsIgnoreCase("NO") && show_user_to_vaccination.equalsIgnoreCase("NO")) {
                        menu_icon.setVisibility(View.GONE);
                    }
                }
                // Applied after the role branches, so in the HOSPITAL category patients and
                // reports are hidden for every role, overriding any YES flags.
                if(AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")){
                    patient.setVisible(false);
                    medical_report.setVisible(false);
                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item)
                    {
                        switch (item.getItemId()) {
                            // Mirrors the back button's rule for a home item, should the inflated
                            // menu contain one.
                            case android.R.id.home:
                                if (update_notification.equalsIgnoreCase("Dashboard")){
                                    New_Quick_Appointment_Activity.this.finish();
                                } else{
                                    Intent intent = new Intent(getApplicationContext(),DrawerActivity.class);
                                    startActivity(intent);
                                }
                                return true;
                            case R.id.action_medical_report:{
                                Intent i = new Intent(getApplicationContext(), NewDocumentMain.class);
                                i.putExtra("MOBILE","");
                                startActivity(i);
                                return true;
                            }
                            case R.id.action_patient:{
                                Intent i = new Intent(getApplicationContext(), VaccineChildrenList.class);
                                i.putExtra("MOBILE","");
                                startActivity(i);
                                return true;
                            }
                            case R.id.appointment_reminder:{
                                Intent i = new Intent(getApplicationContext(), Appointment_reminder_activity.class);
                                startActivity(i);
                                // Both counters are cleared after the reminder screen is launched;
                                // page selection and setupViewPager set them back to 1.
                                AppGlobals.stafftabCount8 = 0;
                                AppGlobals.stafftabCount9 = 0;
                                return true;
                            }
                            case R.id.appointment_setting:{
                                // Integer.parseInt throws NumberFormatException when doctor_id is
                                // not a decimal integer, and nothing in this listener catches it,
                                // so the parsed id is the value the settings screen reads through
                                // AppGlobals.staff_id.
                                AppGlobals.staff_id = Integer.parseInt(AppGlobals.doctor_id);
                                Intent i = new Intent(getApplicationContext(), New_Quick_Appointment_Setting.class);
                                startActivity(i);
                                return true;
                            }
                            case R.id.reffer_earn:{
                                return true;
                            }
                        }
                        // Any id not matched above is passed on to the activity's own options
                        // handling.
                        return New_Quick_Appointment_Activity.this.onOptionsItemSelected(item);
                    }
                });
                popup.show();
            }
        });
        ViewPager pager = (ViewPager)findViewById(R.id.viewPager);
        // The adapter must be filled and attached before the listener and the initial
        // setCurrentItem below, because both rely on the page order chosen there.
        setupViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()  {

            @Override
            public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                try {
                    // FragmentPagerAdapter registers its pages under this tag
                    Fragment fragmentToShow = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":"
                            + pager.getCurrentItem());
                    // Styling is chosen by fragment class and role, but setupViewPager orders the
                    // pages by role. For ADMIN or STAFF the booking fragment sits on page 1, so
                    // selecting it turns the left label light blue and the right one white; for
                    // other roles it sits on page 0 and the colors are swapped.
                    if (fragmentToShow instanceof New_Quick_Book_Appointment) {
                        if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN") || AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF")) {
                            book_appointment_txt.setTextColor(getResources().getColor(R.color.lightnluecolor));
                            my_appointment_txt.setTextColor(Color.WHITE);
                            back.setColorFilter(getResources().getColor(R.color.lightnluecolor));
                            menu_icon.setColorFilter(getResources().getColor(R.color.white));
                            my_appointment_tab.setBackground(getResources().getDrawable(R.drawable.new_quick_appointment_tab_background3));
                            book_appointment_tab.setBackground(getResources().getDrawable(R.drawable.new_quick_appointment_tab_background4));
                        } else{
                            book_appointment_txt.setTextColor(Color.WHITE);
                            my_appointment_txt.setTextColor(getResources().getColor(R.color.lightnluecolor));
                            back.setColorFilter(getResources().getColor(R.color.white));
                            menu_icon.setColorFilter(getResources().getColor(R.color.lightnluecolor));
                            book_appointment_tab.setBackground(getResources().getDrawable(R.drawable.new_quick_appointment_tab_background));
                            my_appointment_tab.setBackground(getResources().getDrawable(R.drawable.new_quick_appointment_tab_background2));
                        }
                        // Calling onResume directly reruns the fragment's resume logic whenever
                        // its page is selected, not only when the activity itself resumes.
                        AppGlobals.stafftabCount9 = 1;
                        ((New_Quick_Book_Appointment) fragmentToShow).onResume();
                    } else if (fragmentToShow instanceof New_My_Appointment) {
                        AppGlobals.stafftabCount8 = 1;
                        // Roles are grouped as in the booking branch above, matching the page
                        // order chosen in setupViewPager.
                        if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN") || AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF")) {
                            book_appointment_txt.setTextColor(Color.WHITE);
                            my_appointment_txt.setTextColor(getResources().getColor(R.color.lightnluecolor));
                            back.setColorFilter(getResources().getColor(R.color.white));
                            menu_icon.setColorFilter(getResources().getColor(R.color.lightnluecolor));
                            book_appointment_tab.setBackground(getResources().getDrawable(R.drawable.new_quick_appointment_tab_background));
                            my_appointment_tab.setBackground(getResources().getDrawable(R.drawable.new_quick_appointment_tab_background2));
                        } else {
                            book_appointment_txt.setTextColor(getResources().getColor(R.color.lightnluecolor));
                            my_appointment_txt.setTextColor(Color.WHITE);
                            back.setColorFilter(getResources().getColor(R.color.lightnluecolor));
                            menu_icon.setColorFilter(getResources().getColor(R.color.white));
                            my_appointment_tab.setBackground(getResources().getDrawable(R.drawable.new_quick_appointment_tab_background3));
                            book_appointment_tab.setBackground(getResources().getDrawable(R.drawable.new_quick_appointment_tab_background4));
                        }
                        ((New_My_Appointment) fragmentToShow).onResume();
                    }
                }catch (Resources.NotFoundException ex) {
                    ex.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(ex),
                            getApplicationContext());
                }
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
            }
        });
        try {
            // Unless opened from the dashboard, roles other than ADMIN and STAFF start on page 1,
            // which setupViewPager fills with the appointment list for those roles. The
            // selected-tab styling is applied here explicitly, because the listener's fragment
            // lookup only matches once the pager has added its fragments.
            if(!update_notification.equalsIgnoreCase("Dashboard")) {
                if (!appointment_user_role.equalsIgnoreCase("ADMIN") && !appointment_user_role.equalsIgnoreCase("STAFF")) {
                    pager.setCurrentItem(1);
                    AppGlobals.stafftabCount8 = 1;
                    book_appointment_txt.setTextColor(getResources().getColor(R.color.lightnluecolor));
                    my_appointment_txt.setTextColor(Color.WHITE);
                    back.setColorFilter(getResources().getColor(R.color.lightnluecolor));
                    menu_icon.setColorFilter(getResources().getColor(R.color.white));
                    my_appointment_tab.setBackground(getResources().getDrawable(R.drawable.new_quick_appointment_tab_background3));
                    book_appointment_tab.setBackground(getResources().getDrawable(R.drawable.new_quick_appointment_tab_background4));

                }
            }

        }catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(ex),
                    getApplicationContext());
        }

        // The tabs map to fixed positions, 0 on the left and 1 on the right, whatever fragment
        // setupViewPager placed at each position.
        book_appointment_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(0);
            }
        });
        my_appointment_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(1);
            }
        });


    }

    @Override
    public void onBackPressed() {
        try {
            if (update_notification.equalsIgnoreCase("Dashboard")){
                New_Quick_Appointment_Activity.this.finish();
            } else{
                Intent intent = new Intent(getApplicationContext(),DrawerActivity.class);
                startActivity(intent);
            }
        }catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),
                    getApplicationContext());
        }

    }
    /**
     * Builds the two pages and labels the tab views to match. Views named book_* always show page
     * 0's label and my_* page 1's. For example, a hospital ADMIN gets the appointment list on page
     * 0 and booking on page 1, so book_appointment_txt shows the appointment-list label. The
     * hospital branch reads the role from AppGlobals, while the other branch reads the preference
     * snapshot.
     */
    private void setupViewPager(ViewPager viewPager) {
        try {

            adapter = new New_Quick_Appointment_Activity.ViewPagerAdapter(getSupportFragmentManager());

            // Compared case-insensitively, so this matches the "HOSPITAL" checks used elsewhere in
            // the activity.
            if (AppGlobals.App_category.equalsIgnoreCase("Hospital")) {
                if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN") || AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF")) {
                    book_appointment.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_appointment_dashboard1));
                    my_appointment.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_appointment_dashboard2));
                    book_appointment_txt.setText(getResources().getString(R.string.doctor_myappointmenthospital));
                    my_appointment_txt.setText(getResources().getString(R.string.book_appointment));
                    adapter.addFrag(new New_My_Appointment(), getResources().getString(R.string.doctor_myappointmenthospital));
                    adapter.addFrag(new New_Quick_Book_Appointment(), getResources().getString(R.string.book_appointment));
                } else if (AppGlobals.appointment_user_role.equalsIgnoreCase("RECEPTIONIST")) {
                    book_appointment.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_appointment_dashboard2));
                    my_appointment.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_appointment_dashboard1));
                    book_appointment_txt.setText(getResources().getString(R.string.book_appointment));
                    my_appointment_txt.setText(getResources().getString(R.string.doctor_myappointmenthospital));
                    adapter.addFrag(new New_Quick_Book_Appointment(), getResources().getString(R.string.book_appointment));
                    adapter.addFrag(new New_My_Appointment(), getResources().getString(R.string.doctor_myappointmenthospital));
                } else {
                    book_appointment.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_appointment_dashboard2));
                    my_appointment.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_appointment_dashboard1));
                    book_appointment_txt.setText(getResources().getString(R.string.book_appointment));
                    my_appointment_txt.setText(getResources().getString(R.string.doctor_myappointment));
                    adapter.addFrag(new New_Quick_Book_Appointment(), getResources().getString(R.string.book_appointment));
                    adapter.addFrag(new New_My_Appointment(), getResources().getString(R.string.doctor_myappointment));
                }
            } else {
                if (appointment_user_role.equalsIgnoreCase("ADMIN") || appointment_user_role.equalsIgnoreCase("STAFF")) {
                    book_appointment.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_appointment_dashboard1));
                    my_appointment.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_appointment_dashboard2));
                    book_appointment_txt.setText(getResources().getString(R.string.doctor_myappointmenthospital));
                    my_appointment_txt.setText(getResources().getString(R.string.other_quick_appointment));
                    adapter.addFrag(new New_My_Appointment(), getResources().getString(R.string.doctor_myappointmenthospital));
                    adapter.addFrag(new New_Quick_Book_Appointment(), getResources().getString(R.string.other_quick_appointment));
                } else {
                    book_appointment.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_appointment_dashboard2));
                    my_appointment.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_appointment_dashboard1));
                    book_appointment_txt.setText(getResources().getString(R.string.other_quick_appointment));
                    my_appointment_txt.setText(getResources().getString(R.string.doctor_myappointment));
                    adapter.addFrag(new New_Quick_Book_Appointment(), getResources().getString(R.string.other_quick_appointment));
                    adapter.addFrag(new New_My_Appointment(), getResources().getString(R.string.doctor_myappointment));
                }
            }
            // Both counters start at 1 whenever the pages are built, before any page is selected.
            AppGlobals.stafftabCount8 = 1;
            AppGlobals.stafftabCount9 = 1;
            // Attached last, so the adapter already reports both pages when the pager first asks
            // for its count.
            viewPager.setAdapter(adapter);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),
                    getApplicationContext());
        }

    }

    /**
     * Keeps fragments and titles in two parallel lists indexed by page position; addFrag must add
     * both together, and all pages must be added before setAdapter, since nothing here calls
     * notifyDataSetChanged.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in setupViewPager; FragmentPagerAdapter asks for it only
            // when the FragmentManager holds no fragment under that page's tag.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Appends to both lists at once, which keeps a fragment and its title at the same index.
         */
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }
        /**
         * Reads the same list as getItem, so it returns the instance added here rather than
         * looking up the one the FragmentManager holds under the page tag.
         */
        public Fragment getRegisteredFragment(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same position index as getItem, so a page's title always matches its
            // fragment.
            return mFragmentTitleList.get(position);
        }
    }
}

/*
 * Shows appointment screens as swipeable tabs whose pages, page order and labels depend on the
 * global app category and the user's role, plus a popup menu whose items are filtered by role and
 * feature flags. onCreate reads the role and flags from the "MyPrefs" shared preferences and reads
 * intent extras. It then builds the pager in setupViewPager, binds the TabLayout to it, and only
 * then decorates the tabs in setupTabIcons. Selecting a tab moves the pager and asks that page's
 * fragment to reload its list. The back image and the system back key both end in onBackPressed,
 * whose navigation depends on the update_notification extra.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.fragments.Doctor_quick_appointment;
import com.selnero.doctor.sixhundredthirtysix.fragments.Staff_appointment_list;
import com.selnero.doctor.sixhundredthirtysix.fragments.User_appointment_list;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares state with other screens through AppGlobals static fields. It reads App_category,
 * appointment_user_role, appoint_hide_tab and doctor_id, and writes hospital_doctor_id,
 * appointment_setting_for, stafftabCount3 and stafftabCount4, so the written values outlive this
 * activity.
 */
public class Appointment_activity extends BaseActivity {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Copies of preference values. Each is null when its key is missing, and the equalsIgnoreCase
     * calls made on them later then throw.
     */
    String appointment_user_role,show_user_to_vaccination,vaccination,document_managment,show_user_to_document;
    /**
     * The initial "0" is replaced in onCreate by the intent extra, which is null when the caller
     * sent none.
     */
    String appointment_id="0",update_notification;
    ImageView back;
    RelativeLayout menu_icon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointment_setting_layout);
        SharedPreferences pref =    getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
        appointment_user_role            = pref.getString("appointment_user_role",null);
        show_user_to_vaccination         = pref.getString("SHOW_USER_TO_VACCINATION",null);
        vaccination                      = pref.getString("VACCINATION",null);
        document_managment               = pref.getString("DOCUMENT_MANAGEMENT",null);
        show_user_to_document            = pref.getString("SHOW_DOCUMENT_TO_USER",null);
        appointment_id   =       getIntent().getStringExtra("appointment_id");
        // Copies the hospital extra into a static global. When the extra is absent the global is
        // set to an empty string, so a value left by an earlier launch does not carry over.
        if (getIntent().hasExtra("hospital")){
            AppGlobals.hospital_doctor_id  = getIntent().getStringExtra("hospital");
        }
        else {
            AppGlobals.hospital_doctor_id  = "";
        }
        AppGlobals.appointment_setting_for ="OLD";
        appointment_id  =     getIntent().getStringExtra("appointment_id");
        // Chooses the back navigation. "Dashboard" (any letter case) only finishes; any other
        // value also opens DrawerActivity. It is null when the extra is not supplied.
        update_notification   = getIntent().getStringExtra("update_notification");
        toolbar               = (Toolbar) findViewById(R.id.toolbar);
        back                  = (ImageView)findViewById(R.id.back);
        menu_icon             = (RelativeLayout)findViewById(R.id.menu_icon);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the toolbar back image through the same navigation as the system back key.
                onBackPressed();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The pages must exist before setupWithViewPager below, because binding creates one tab
        // per adapter page. setupTabIcons then needs those tabs, so it runs last.
        setupViewPager(viewPager);

        tabLayout    = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();


        try {
            // In the hospital category, the USER role (taken from the global copy) gets no
            // three-dot menu at all.
            if(AppGlobals.App_category.equalsIgnoreCase("HOSPITAL") && AppGlobals.appointment_user_role.equalsIgnoreCase("USER")){
                menu_icon.setVisibility(View.GONE);
            }
            // Unless the screen was opened from the dashboard, roles other than ADMIN and STAFF
            // start on position 1 instead of 0. A null update_notification throws here, and the
            // catch below logs it and skips the preselection.
            if(!update_notification.equalsIgnoreCase("Dashboard")){
                if (appointment_user_role.equalsIgnoreCase("ADMIN") || appointment_user_role.equalsIgnoreCase("STAFF")){

                }
                else {
                    TabLayout.Tab tab2 = tabLayout.getTabAt(1);
                    tab2.select();
                    AppGlobals.stafftabCount4 = 1;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error( Log.getStackTraceString(e),getApplicationContext());
        }


        //OPEN 3dot menu
        menu_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {
                    // The popup is rebuilt on every tap, so item visibility is recomputed each
                    // time from the current role and flags.
                    PopupMenu popup = new PopupMenu(Appointment_activity.this, menu_icon);

                    //Inflating the Popup using xml file
                    popup.getMenuInflater().inflate(R.menu.menu_appointment, popup.getMenu());
                    Menu menu = popup.getMenu();

                    // Each of the five items found in the inflated menu_appointment resource is
                    // then shown or hidden by the role branches below.
                    MenuItem vaccine_menu = menu.findItem(R.id.action_patient);
                    MenuItem document_menu     = menu.findItem(R.id.action_medical_report);
                    MenuItem reminder_menu     = menu.findItem(R.id.appointment_reminder);
                    MenuItem setting_menu     = menu.findItem(R.id.appointment_setting);
                    MenuItem reffer_earn_menu     = menu.findItem(R.id.reffer_earn);
                    // ADMIN sees reminder and settings. The vaccine and document items follow the
                    // VACCINATION and DOCUMENT_MANAGEMENT flags, shown only when the flag equals
                    // "YES" ignoring case.
                    if(appointment_user_role.equalsIgnoreCase("ADMIN")){
                        reffer_earn_menu.setVisible(false);
                        reminder_menu.setVisible(true);
                        setting_menu.setVisible(true);
                        if(vaccination.equalsIgnoreCase("YES")){
                            vaccine_menu.setVisible(true);
                        }
                        else {
                            vaccine_menu.setVisible(false);
                        }

                        if(document_managment.equalsIgnoreCase("YES")){
                            document_menu.setVisible(true);
                        }
                        else {
                            document_menu.setVisible(false);
                        }

                    }
                    else if(appointment_user_role.equalsIgnoreCase("STAFF")){
                        // STAFF sees the reminder. Settings are hidden first and then shown again
                        // only in the hospital category.
                        reffer_earn_menu.setVisible(false);
                        reminder_menu.setVisible(true);
                        setting_menu.setVisible(false);
                        if(AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")){
                            setting_menu.setVisible(true);
                        }
                        if(vaccination.equalsIgnoreCase("YES")){
                            vaccine_menu.setVisible(true);
                        }
                        else {
                            vaccine_menu.setVisible(false);
                        }

                        if(document_managment.equalsIgnoreCase("YES")){
                            document_menu.setVisible(true);
                        }
                        else {
                            document_menu.setVisible(false);
                        }

                    }
                    else {
                        // Any other role sees neither reminder nor settings. Its vaccine and
                        // document items follow the user-facing flags SHOW_USER_TO_VACCINATION and
                        // SHOW_DOCUMENT_TO_USER instead.
                        reffer_earn_menu.setVisible(false);
                        reminder_menu.setVisible(false);
                        setting_menu.setVisible(false);
                        if(show_user_to_vaccination.equalsIgnoreCase("YES")){
                            vaccine_menu.setVisible(true);
                        }
                        else {
                            vaccine_menu.setVisible(false);
                        }

                        if(show_user_to_document.equalsIgnoreCase("YES")){
                            document_menu.setVisible(true);
                        }
                        else {
                            document_menu.setVisible(false);
                        }
                        // When both user-facing flags are "NO" (any case), the icon is hidden for
                        // later taps, but the popup built on this tap is still shown. If one flag
                        // is "YES", the icon stays.
                        if(show_user_to_document.equalsIgnoreCase("NO") && show_user_to_vaccination.equalsIgnoreCase("NO")){
                            menu_icon.setVisibility(View.GONE);
                        }
                    }

                    // Runs after the role branches, so in the hospital category the vaccine and
                    // document items are hidden for every role regardless of the flags.
                    if(AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")){
                        vaccine_menu.setVisible(false);
                        document_menu.setVisible(false);
                    }

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            switch (item.getItemId()) {

                                // Repeats onBackPressed's navigation choice, but without the
                                // inherited back handling.
                                case  android.R.id.home:
                                    if(update_notification.equalsIgnoreCase("Dashboard")){
                                        finish();
                                    }
                                    else {
                                        Intent intent =  new Intent(getApplicationContext(),DrawerActivity.class);
                                        startActivity(intent);
                                    }



                                    return true;
                                case R.id.appointment_setting:

                                    // In the hospital category, STAFF opens AppointmentAddStaff
                                    // with the doctor id passed as an int "ID" extra. Every other
                                    // case sets both global tab counters to 1 and opens
                                    // Appointment_setting_activity.
                                    if(AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                                        if(AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF")){
                                            Intent intent = new Intent(Appointment_activity.this,AppointmentAddStaff.class);
                                            // Integer.parseInt turns "42" into 42 and throws
                                            // NumberFormatException for a null or non-numeric
                                            // doctor_id.
                                            intent.putExtra("ID", Integer.parseInt(AppGlobals.doctor_id));
                                            startActivity(intent);
                                        }
                                        else {
                                            AppGlobals.stafftabCount3 = 1;
                                            AppGlobals.stafftabCount4 = 1;
                                            Intent intent = new Intent(getApplicationContext(),Appointment_setting_activity.class);
                                            startActivity(intent);
                                        }

                                    }
                                    else {
                                        AppGlobals.stafftabCount3 = 1;
                                        AppGlobals.stafftabCount4 = 1;
                                        Intent intent = new Intent(getApplicationContext(),Appointment_setting_activity.class);
                                        startActivity(intent);
                                    }


                                    return true;


                                case R.id.action_patient:

                                    Intent intent = new Intent(getApplicationContext(),VaccineChildrenList.class);
                                    intent.putExtra("MOBILE", "");
                                    startActivity(intent);

                                    return true;

                                case R.id.action_medical_report:

                                    Intent intents = new Intent(getApplicationContext(),NewDocumentMain.class);
                                    intents.putExtra("MOBILE", "");
                                    startActivity(intents);
                                    return true;

                                // The refer-and-earn item is hidden in all three role branches,
                                // and its click only consumes the event.
                                case R.id.reffer_earn:

                                    return true;
                                case R.id.appointment_reminder:

                                    Intent intent_reminder = new Intent(getApplicationContext(),Appointment_reminder_activity.class);
                                    startActivity(intent_reminder);
                                    return true;
                                default:
                                    // Any id not handled above is passed on to the activity's
                                    // options-menu handling.
                                    return onOptionsItemSelected(item);
                            }
                        }


                    });

                    popup.show();

                }catch (NumberFormatException n){
                    n.printStackTrace();
                    AppGlobals.logger.error( Log.getStackTraceString(n),getApplicationContext());
                }


            }
        });

    }

    /**
     * Sets a custom icon and label on each tab, matching the page order chosen in setupViewPager,
     * and attaches the selection listener. Tab positions 0 and 1 must exist, except for the
     * hospital user's single customer-list page, which gets the one tab.
     */
    private void setupTabIcons() {
        try {
            if(AppGlobals.App_category.equalsIgnoreCase("Hospital")){

                // Inside this branch the role is STAFF or ADMIN, so of the two checks below only
                // ADMIN matches and gets the hospital label. STAFF gets the plain my-appointment
                // label. Tab 0 here is the Staff_appointment_list page.
                if(AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF") || AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")){

                    TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
                    if(AppGlobals.appointment_user_role.equalsIgnoreCase("RECEPTION") || AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN")){
                        tabTwo.setText(getResources().getString(R.string.doctor_myappointmenthospital));
                    }
                    else {
                        tabTwo.setText(getResources().getString(R.string.doctor_myappointment));
                    }

                    tabTwo.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.my_appointment_dashboard1, 0, 0);
                    tabLayout.getTabAt(0).setCustomView(tabTwo);
                    AppGlobals.stafftabCount4 = 1;
                    // The listener is what moves the pager when a tab is tapped. It is set before
                    // tab 1 is decorated, which only changes that tab's view.
                    tabLayout.setOnTabSelectedListener(onTabSelectedListener(viewPager));

                    TextView tabone = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
                    tabone.setText(getResources().getString(R.string.other_quick_appointment));
                    tabone.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_appointment_dashboard2, 0, 0);
                    tabLayout.getTabAt(1).setCustomView(tabone);

                }
                else {

                    TextView tabone = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
                    tabone.setText(getResources().getString(R.string.other_quick_appointment));
                    tabone.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_appointment_dashboard2, 0, 0);
                    // A hospital user with appoint_hide_tab equal to 1 has only the customer list.
                    if(tabLayout.getTabCount() > 1) tabLayout.getTabAt(0).setCustomView(tabone);

                    TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
                    tabTwo.setText(getResources().getString(R.string.doctor_myappointment));
                    tabTwo.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.my_appointment_dashboard1, 0, 0);
                    // Targets the last tab. With two tabs that is position 1. With the single
                    // customer-list page, getTabCount() - 1 is 0, so the lone tab gets the
                    // my-appointment look. For RECEPTIONIST the pages are quick appointment and
                    // then Staff_appointment_list, which matches these labels.
                    tabLayout.getTabAt(tabLayout.getTabCount() - 1).setCustomView(tabTwo);

                    AppGlobals.stafftabCount3 = 1;
                    tabLayout.setOnTabSelectedListener(onTabSelectedListener(viewPager));


                }
            }
            else {

                // Outside the hospital category the role comes from the preferences copy, not
                // AppGlobals. ADMIN and STAFF get the list first and quick appointment second,
                // matching setupViewPager.
                if (appointment_user_role.equalsIgnoreCase("ADMIN") || appointment_user_role.equalsIgnoreCase("STAFF")){
                    TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
                    tabTwo.setText(getResources().getString(R.string.doctor_myappointment));
                    tabTwo.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.my_appointment_dashboard1, 0, 0);
                    tabLayout.getTabAt(0).setCustomView(tabTwo);
                    AppGlobals.stafftabCount4 = 1;
                    tabLayout.setOnTabSelectedListener(onTabSelectedListener(viewPager));

                    TextView tabone = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
                    tabone.setText(getResources().getString(R.string.other_quick_appointment));
                    tabone.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_appointment_dashboard2, 0, 0);
                    tabLayout.getTabAt(1).setCustomView(tabone);

                }
                else {

                    // Every other role gets quick appointment at position 0 and the customer list
                    // at position 1.
                    TextView tabone = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
                    tabone.setText(getResources().getString(R.string.other_quick_appointment));
                    tabone.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.my_appointment_dashboard2, 0, 0);
                    tabLayout.getTabAt(0).setCustomView(tabone);

                    TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
                    tabTwo.setText(getResources().getString(R.string.doctor_myappointment));
                    tabTwo.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.my_appointment_dashboard1, 0, 0);
                    tabLayout.getTabAt(1).setCustomView(tabTwo);

                    AppGlobals.stafftabCount3 = 1;
                    tabLayout.setOnTabSelectedListener(onTabSelectedListener(viewPager));


                }

            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            AppGlobals.logger.error( Log.getStackTraceString(e),getApplicationContext());
        }


    }

    /**
     * Builds the listener that keeps the pager and the visible fragment in step with the tabs. Its
     * role branches repeat setupViewPager's, so each branch tests only for the fragment types that
     * branch can have created.
     */
    private TabLayout.OnTabSelectedListener onTabSelectedListener(final ViewPager viewPager) {
        TabLayout.OnTabSelectedListener listen = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    // Moving the pager first makes getCurrentItem below return the tapped
                    // position.
                    viewPager.setCurrentItem(tab.getPosition());
                    // FragmentPagerAdapter tags each fragment it adds as "android:switcher:" +
                    // pager id + ":" + position, so for position 1 this finds the second page. The
                    // result is null if that page has not been created yet; then no instanceof
                    // test passes and nothing reloads.
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:"+R.id.viewpager+":"+ viewPager.getCurrentItem());
                    if(AppGlobals.App_category.equalsIgnoreCase("Hospital")){

                        // Hospital roles other than STAFF and ADMIN. RECEPTIONIST reloads its
                        // quick appointment or staff list page; any other role reloads its quick
                        // appointment or customer list page.
                        if(!AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF") && !AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN") ){
                            if(AppGlobals.appointment_user_role.equalsIgnoreCase("RECEPTIONIST")){

                                if (fragment instanceof Doctor_quick_appointment) {
                                    ((Doctor_quick_appointment)fragment).get_doctor_list("0");
                                } else if (fragment instanceof Staff_appointment_list) {
                                    ((Staff_appointment_list)fragment).get_doctor_list();
                                }
                            }
                            else {
                                if (fragment instanceof Doctor_quick_appointment) {
                                    ((Doctor_quick_appointment)fragment).get_doctor_list("0");
                                } else if (fragment instanceof User_appointment_list) {
                                    ((User_appointment_list)fragment).get_appointment_customer_list(0);
                                }
                            }

                        }
                        else {

                            // For hospital STAFF and ADMIN, the staff list's default doctor id is
                            // reset to "0" before its doctor list is reloaded.
                            if (fragment instanceof Staff_appointment_list) {
                                ((Staff_appointment_list)fragment).default_doctor_id = "0";
                                ((Staff_appointment_list)fragment).get_doctor_list();
                            } else if(fragment instanceof Doctor_quick_appointment){
                                ((Doctor_quick_appointment)fragment).get_doctor_list("0");
                            }
                        }

                    }
                    else {
                        // Other categories read the role from the preferences copy, matching the
                        // page choice in setupViewPager.
                        if (appointment_user_role.equalsIgnoreCase("ADMIN") || appointment_user_role.equalsIgnoreCase("STAFF")){
                            if (fragment instanceof Staff_appointment_list) {
                                ((Staff_appointment_list)fragment).get_doctor_list();
                            } else if (fragment instanceof Doctor_quick_appointment) {
                                ((Doctor_quick_appointment)fragment).get_doctor_list("0");
                            }
                        }
                        else {

                            if (fragment instanceof Doctor_quick_appointment) {
                                ((Doctor_quick_appointment)fragment).get_doctor_list("0");
                            } else if (fragment instanceof User_appointment_list) {
                                ((User_appointment_list)fragment).get_appointment_customer_list(0);
                            }


                        }
                    }



                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error( Log.getStackTraceString(e),getApplicationContext());
                }
            }

            // Leaving a tab, or tapping the tab that is already selected, triggers no reload.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {


            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };

        return listen;
    }


    /**
     * Fills the adapter with one or two pages. In the hospital category (role from AppGlobals):
     * ADMIN and STAFF get the staff list then quick appointment; RECEPTIONIST gets quick
     * appointment then the staff list; others get quick appointment then the customer list, or
     * only the customer list when appoint_hide_tab is 1. Other categories use the preferences
     * role: ADMIN and STAFF as in the hospital case, everyone else quick appointment then the
     * customer list.
     */
    private void setupViewPager(ViewPager viewPager) {

        try {

            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());


            if(AppGlobals.App_category.equalsIgnoreCase("Hospital")){

                if(AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN") || AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF") ){


                    adapter.addFrag(new Staff_appointment_list(), getResources().getString(R.string.doctor_myappointment));
                    adapter.addFrag(new Doctor_quick_appointment(), getResources().getString(R.string.other_quick_appointment));
                }
                else {

                    if(AppGlobals.appointment_user_role.equalsIgnoreCase("RECEPTIONIST")){
                        adapter.addFrag(new Doctor_quick_appointment(), getResources().getString(R.string.other_quick_appointment));
                        adapter.addFrag(new Staff_appointment_list(), getResources().getString(R.string.doctor_myappointment));
                    }
                    else {

                        // With a value of 1 there is a single page, so getTabAt(1) returns null
                        // elsewhere in this activity.
                        if(AppGlobals.appoint_hide_tab == 1){
                            adapter.addFrag(new User_appointment_list(), getResources().getString(R.string.doctor_myappointment));
                        }
                        else {
                            adapter.addFrag(new Doctor_quick_appointment(), getResources().getString(R.string.other_quick_appointment));
                            adapter.addFrag(new User_appointment_list(), getResources().getString(R.string.doctor_myappointment));
                        }

                    }


                }
            }

            else {

                if (appointment_user_role.equalsIgnoreCase("ADMIN") || appointment_user_role.equalsIgnoreCase("STAFF")){

                    adapter.addFrag(new Staff_appointment_list(), getResources().getString(R.string.doctor_myappointment));
                    adapter.addFrag(new Doctor_quick_appointment(), getResources().getString(R.string.other_quick_appointment));
                }
                else {
                    adapter.addFrag(new Doctor_quick_appointment(), getResources().getString(R.string.other_quick_appointment));
                    adapter.addFrag(new User_appointment_list(), getResources().getString(R.string.doctor_myappointment));

                }

            }

///////////////////Tab move  automatically //////////////////////////////////

            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            onTabSelectedListener(viewPager);


        } catch (Resources.NotFoundException e) {
            // Only missing-resource errors from the title lookups are caught here; any other
            // exception propagates to onCreate.
            e.printStackTrace();
            AppGlobals.logger.error( Log.getStackTraceString(e),getApplicationContext());
        }


    }

    /**
     * Pager adapter backed by two parallel lists. Index n in mFragmentList and mFragmentTitleList
     * belongs to the same page, and addFrag keeps them aligned by appending to both. All pages
     * must be added before setAdapter, since the pager reads getCount when it binds.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the FragmentManager holds no fragment
            // tagged for this position; after that the stored fragment is reused.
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
            // Throws IndexOutOfBoundsException for a position beyond the pages added.
            return mFragmentTitleList.get(position);
        }
    }


    @Override
    public void onBackPressed() {
        // The inherited back handling runs first. After it, a "Dashboard" launch just finishes,
        // while any other value starts DrawerActivity. A null update_notification throws, is
        // logged, and leaves only the inherited handling in effect.
        super.onBackPressed();
        try {

            if(update_notification.equalsIgnoreCase("Dashboard")){
                finish();
            }
            else {
                Intent intent =  new Intent(getApplicationContext(),DrawerActivity.class);
                startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error( Log.getStackTraceString(e),getApplicationContext());
        }
    }

}

/*
 * Shows a notification screen whose tabs are chosen from feature flags stored in the MyPrefs
 * preferences, with a header holding the total count from ChatDao, a clear-all action and a switch
 * for floating notifications. setup() rebuilds the tab list from the flags and then calls
 * setupViewPager, which creates a page only for the Chat entry, so the pager holds
 * ChatNotifyFragment pages alone. setup() runs in onCreate and again on every onResume, and each
 * run replaces the adapter. While the screen is resumed, a local broadcast with action
 * refresh_dashboard refreshes the count and reloads the visible chat page, as clear-all also does
 * after updating read status.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.database.ChatDao;
import com.selnero.doctor.sixhundredthirtysix.datamodels.NotificationTabMenus;
import com.selnero.doctor.sixhundredthirtysix.fragments.ChatNotifyFragment;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;
import java.util.List;

public class NotificationDashboard extends BaseActivity{


    /**
     * Assigned in setup(); onCreate, the clear-all listener and the broadcast receiver all read
     * its current item, so setup() must run before any of them.
     */
    private ViewPager viewPager;
    private ImageView back;
    /**
     * These flags are loaded by setup() from preferences and hold the stored string, or null when
     * the key is absent. Only the text conference, vaccination, appointment, payment and document
     * flags decide which tabs are added here.
     */
    String CREATE_EVENT_PERMISSION;
    String CREATE_LOST_FOUND_PERMISSION;
    String CREATE_QUEST_BUY_SELL_PERMISSION;
    String CREATE_TEXT_CONFERENCE_PERMISSION;
    String CREATE_POLL_PERMISSION;
    String CREATE_TICKET_PERMISSION;
    String EVENT_FACTORY_PERMISSION;
    String POLL_FACTORY_PERMISSION;
    String CONFERENCE_FACTORY_PERMISSION;
    String LOST_FOUND_FACTORY_PERMISSION;
    String EVENT;
    String LOST_FOUND;
    String TEXT_CONFERENCE;
    String QUEST_BUY_SELL;
    String POLL;
    String TICKET;
    String APPOINTMENT;
    String PAYMENT;
    String DOCUMENT_MANAGEMENT;
    String GULLAK;
    String SETTING;
    String NOTIFICATION;
    String SHOW_PAYMENT_TO_USER;
    String SHOW_DOCUMENT_TO_USER;
    String VACCINATION;
    private TextView count,clearall;
    ToggleButton notification_heads;
    ViewPagerAdapter pageradapter;
    private TabLayout tabLayout;
    private TextView mCustomTabTextView1;
    TextView mCustomTabTextView2;
    TextView mCustomTabTextView3;
    TextView mCustomTabTextView4;
    TextView mCustomTabTextView5;
    TextView mCustomTabTextView6;
    TextView mCustomTabTextView7;
    TextView mCustomTabTextView8;
    TextView mCustomTabTextView9;
    TextView mCustomTabTextView10;
    TextView mCustomTabTextView11;
    TextView mCustomTabTextView12;
    TextView mCustomTabTextView13;
    TextView tabBadge1,tabBadge2,tabBadge3,tabBadge4,tabBadge5,tabBadge6,tabBadge7,tabBadge8,tabBadge9,tabBadge10,tabBadge11,tabBadge12,tabBadge13;
    View tabView1,tabView2,tabView3,tabView4,tabView5,tabView6,tabView7,tabView8,tabView9,tabView10,tabView11,tabView12,tabView13;
    /**
     * Rebuilt by every setup() call, which clears it first so repeated onResume calls do not stack
     * duplicate tabs.
     */
    ArrayList<NotificationTabMenus> tablist=new ArrayList<NotificationTabMenus>();
    /**
     * Indexed by the numbers setup() passes (1, 8, 9, 11, 12, 13); with 14 entries, index 13 is
     * the highest valid one.
     */
    private int[] tabIcons = {
            R.drawable.event,
            R.drawable.conference_notify,

            R.drawable.lostfound_notify,
            R.drawable.quest_head,
            R.drawable.buy_notify,
            R.drawable.sell_notify,
            R.drawable.rent_head,
            R.drawable.borrow_head,
            R.drawable.rent_head,
            R.drawable.chat_head,
            R.drawable.message_notify,
            R.drawable.message_notify,
            R.drawable.message_notify,
            R.drawable.message_notify

    };





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notificaction_dashboard);
        // Final so the toggle listener below can capture it.
        final  SharedPreferences mSharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        back=(ImageView)findViewById(R.id.back);
        clearall=(TextView)findViewById(R.id.clearall);
        notification_heads=(ToggleButton)findViewById(R.id.notification_heads);
        Util.applyRippleEffect(clearall);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        // Must come before setCurrentItem and the clear-all listener, because it assigns
        // viewPager.
        setup();



        // The 8 passed to setCurrentItem is a pager position counted over the adapter's pages,
        // separate from the tab id 8 used in tablist.
        if(AppGlobals.dashBoardNotificationTabCount==8){

            viewPager.setCurrentItem(8);

        }

        clearall.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Passes 1 to updateAllReadStatus for all chat records, then refreshes the header
                // count and the visible list so both reflect the change.
                ChatDao.getInstance(NotificationDashboard.this).updateAllReadStatus(1);
                updateCount();
                // FragmentPagerAdapter tags its fragments "android:switcher:<container id>:<item
                // id>", and with the default item id equal to the position, this finds the
                // fragment now on screen; pages of other types are left untouched.
                Fragment page = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + viewPager.getCurrentItem());
                if (page instanceof ChatNotifyFragment) {
                    ((ChatNotifyFragment) page).getList();
                }
            }

        });

        // Compared without case; any value other than YES, including a missing key (default NO),
        // leaves the toggle off.
        if(mSharedPrefs.getString("FLOATING_NOTIFICATION","NO").equalsIgnoreCase("YES")){
            notification_heads.setChecked(true);
        }else{
            notification_heads.setChecked(false);
        }
        // Attached only after the initial setChecked, so restoring the stored state does not write
        // it back.
        notification_heads.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // commit() writes synchronously, so the stored YES or NO always matches the
                    // toggle once the callback returns.
                    mSharedPrefs.edit().putString("FLOATING_NOTIFICATION","YES").commit();

                } else {
                    mSharedPrefs.edit().putString("FLOATING_NOTIFICATION","NO").commit();
                }
            }
        });




    }











    /**
     * Reads every flag, then builds tablist in a fixed order: Chat (id 8) and Groups (id 9)
     * always, then the optional tabs. Each optional tab is added only when its flag equals YES,
     * ignoring case. For example, with only APPOINTMENT set to YES, tablist holds ids 8, 9 and 11.
     * The list is then handed to setupViewPager.
     */
    public void setup(){

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        CREATE_EVENT_PERMISSION=  sharedPreferences.getString("CREATE_EVENT_PERMISSION",null);
        CREATE_LOST_FOUND_PERMISSION=  sharedPreferences.getString("CREATE_LOST_FOUND_PERMISSION",null);
        CREATE_QUEST_BUY_SELL_PERMISSION=  sharedPreferences.getString("CREATE_QUEST_BUY_SELL_PERMISSION",null);
        CREATE_TEXT_CONFERENCE_PERMISSION=  sharedPreferences.getString("CREATE_TEXT_CONFERENCE_PERMISSION",null);
        CREATE_POLL_PERMISSION =  sharedPreferences.getString("CREATE_POLL_PERMISSION",null);
        CREATE_TICKET_PERMISSION=sharedPreferences.getString("CREATE_TICKET_PERMISSION",null);

        EVENT=sharedPreferences.getString("EVENT",null);
        LOST_FOUND=sharedPreferences.getString("LOST_FOUND",null);
        TEXT_CONFERENCE=sharedPreferences.getString("TEXT_CONFERENCE",null);
        QUEST_BUY_SELL=sharedPreferences.getString("QUEST_BUY_SELL",null);
        POLL=sharedPreferences.getString("POLL",null);
        TICKET=sharedPreferences.getString("TICKET",null);
        EVENT_FACTORY_PERMISSION=  sharedPreferences.getString("EVENT_FACTORY_PERMISSION",null);
        POLL_FACTORY_PERMISSION=  sharedPreferences.getString("POLL_FACTORY_PERMISSION",null);
        CONFERENCE_FACTORY_PERMISSION=  sharedPreferences.getString("CONFERENCE_FACTORY_PERMISSION",null);
        LOST_FOUND_FACTORY_PERMISSION=  sharedPreferences.getString("LOST_FOUND_FACTORY_PERMISSION",null);


        APPOINTMENT=  sharedPreferences.getString("APPOINTMENT",null);
        PAYMENT =  sharedPreferences.getString("PAYMENT",null);

        DOCUMENT_MANAGEMENT=  sharedPreferences.getString("DOCUMENT_MANAGEMENT",null);
        GULLAK =  sharedPreferences.getString("GULLAK",null);
        SETTING=  sharedPreferences.getString("SETTING",null);
        NOTIFICATION =  sharedPreferences.getString("NOTIFICATION",null);

        SHOW_DOCUMENT_TO_USER=  sharedPreferences.getString("SHOW_DOCUMENT_TO_USER",null);
        SHOW_PAYMENT_TO_USER=sharedPreferences.getString("SHOW_PAYMENT_TO_USER",null);
        VACCINATION=  sharedPreferences.getString("VACCINATION",null);

        // APP_CATEGORY selects a prefix for string resource names. DOCTOR gives "doctor_", so the
        // appointment tab title is looked up as "doctor_appointment" through
        // Util.getStringResourceByName. Any category outside the five listed leaves resName null.
        String app_category =sharedPreferences.getString("APP_CATEGORY","");

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        String resName=null;
        if(app_category.equalsIgnoreCase("DOCTOR")) resName="doctor_"; else if(app_category.equalsIgnoreCase("SCHOOL")) resName="school_";
        else if(app_category.equalsIgnoreCase("SALON")) resName="salon_"; else if(app_category.equalsIgnoreCase("HOSPITAL")) resName="hospital_";
        else if(app_category.equalsIgnoreCase("OTHER")) resName="other_";


        // Cleared because setup() runs on every resume and would otherwise append a second copy of
        // each tab.
        tablist.clear();

        NotificationTabMenus menu;
        menu=new NotificationTabMenus();
        menu.setId(8);
        menu.setTabname("Chat");
        menu.setTabResId(tabIcons[8]);
        tablist.add(menu);

        menu=new NotificationTabMenus();
        menu.setId(9);
        menu.setTabname("Groups");
        menu.setTabResId(tabIcons[9]);
        tablist.add(menu);


        // for text conference
        if("YES".equalsIgnoreCase(TEXT_CONFERENCE)&&"YES".equalsIgnoreCase(CREATE_TEXT_CONFERENCE_PERMISSION) ) {
            // Reached only when both the feature flag and the create permission equal YES.
            menu = new NotificationTabMenus();
            menu.setId(10);
            menu.setTabname(Util.getStringResourceByName(this,resName+"conferences"));
            menu.setTabResId(tabIcons[1]);
            tablist.add(menu);
        }


        if("YES".equalsIgnoreCase(VACCINATION) ) {
            menu = new NotificationTabMenus();
            menu.setId(1);
            menu.setTabname(Util.getStringResourceByName(this,resName+"conferences"));
            menu.setTabResId(tabIcons[1]);
            tablist.add(menu);
        }

        if("YES".equalsIgnoreCase(APPOINTMENT) ) {
            menu = new NotificationTabMenus();
            menu.setId(11);
            menu.setTabname(Util.getStringResourceByName(this,resName+"appointment"));
            menu.setTabResId(tabIcons[11]);
            tablist.add(menu);
        }

        if("YES".equalsIgnoreCase(PAYMENT)) {
            menu = new NotificationTabMenus();
            menu.setId(12);
            menu.setTabname(Util.getStringResourceByName(this,resName+"payment"));
            menu.setTabResId(tabIcons[12]);
            tablist.add(menu);
        }

        if("YES".equalsIgnoreCase(DOCUMENT_MANAGEMENT) ) {
            menu = new NotificationTabMenus();
            menu.setId(13);
            menu.setTabname(Util.getStringResourceByName(this,resName+"My_Drive"));
            menu.setTabResId(tabIcons[13]);
            tablist.add(menu);
        }
        // Called only after every entry is added, since the adapter is built from tablist in a
        // single pass.
        setupViewPager(viewPager);



    }
    /**
     * Refreshes the count and rebuilds tabs and adapter, so flag changes made elsewhere appear on
     * return. The receiver is registered here and removed in onPause, so broadcasts arrive only
     * while the screen is in front.
     */
    protected void onResume() {
        super.onResume();
        updateCount();
        setup();
        // Register to receive messages.
        // We are registering an observer (mMessageReceiver) to receive Intents
        // with actions named "refresh_dashboard".
        LocalBroadcastManager.getInstance(this).registerReceiver((mMessageReceiver),
                new IntentFilter("refresh_dashboard")
        );
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregister since the activity is not visible
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }


    // Our handler for received Intents. This will be called whenever an Intent
    // with an action named "refresh_dashboard" is broadcasted.
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String message = intent.getStringExtra("message");
            // The message extra is only logged; the refresh below runs whatever it contains.
            Log.d("receiver", "Got message: " + message);
            updateCount();
           // Uses the same tag lookup as clear-all, so only a ChatNotifyFragment on screen reloads
           // its list.
           Fragment page = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + viewPager.getCurrentItem());
            if(page instanceof ChatNotifyFragment){
                ((ChatNotifyFragment)page).getList();
            }
        }
    };


    /**
     * Looks the count view up on each call because onResume, clear-all and the receiver all call
     * this. The total from ChatDao is turned into text by concatenating it with an empty string.
     */
    public void updateCount(){
        count=(TextView)findViewById(R.id.count);
        count.setText(""+ChatDao.getInstance(this).getAllTotalCount());
    }



    /**
     * Creates a fresh adapter on each call. Only entries with id 8 get a page, titled from
     * tablist; for example, ids 8, 9 and 11 produce a single page titled Chat.
     */
    private void setupViewPager(ViewPager viewPager) {

        pageradapter = new ViewPagerAdapter(getSupportFragmentManager());

        for(int i=0;i<tablist.size();i++){
            if(tablist.get(i).getId()==8){
                ChatNotifyFragment chatNotifyFragment=new ChatNotifyFragment();
                pageradapter.addFrag(chatNotifyFragment, tablist.get(i).getTabname());
            }
        }

        viewPager.setAdapter(pageradapter);
    }




    /**
     * Keeps fragments and titles in two parallel lists. addFrag appends to both, so index i pairs
     * page i with title i, and the count comes from the fragment list.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance; FragmentPagerAdapter calls this only when no fragment
            // with that position's tag is already attached.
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

/*
 * Hosts a tabbed pager of chat-related fragments, with a slide-in search field, a floating button
 * that opens a dialog for starting a chat by phone number, and a network request that sends a chat
 * link by SMS. setupViewPager builds two or three tabs depending on the app category and role. Tab
 * selection, resuming, the search and delete icons and "chat_dashboard" local broadcasts each look
 * up the visible fragment by its pager tag and ask it to reload or filter. The search field and
 * delete icon share visibility state, which the click handlers change through 500 ms delayed
 * runnables on mHandler.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.fragments.FragmentChats;
import com.selnero.doctor.sixhundredthirtysix.fragments.FragmentMembers;
import com.selnero.doctor.sixhundredthirtysix.fragments.SubcriberFragment;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDsend_chat_link_sms;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.FontTypeface;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener for the floating add button and WSEventListener so that the
 * SMS-link request can report back to onWSResultEvent.
 */
public class FirebaseChat extends BaseActivity implements View.OnClickListener, WSEventListener {

    /**
     * Kept in step with viewPager both ways: page swipes move the selected tab, and tab taps move
     * the pager.
     */
    TabLayout tabLayout;
    private TextView appname;
    ViewPager viewPager;
    /**
     * Built once in setupViewPager. Its list order fixes which fragment sits at each pager
     * position, and the tag lookups below depend on that position.
     */
    ViewPagerAdapter pageradapter;
    ImageView back, search_doctor;
    /**
     * et_contact is reassigned every time the add-chat dialog is built, so it always points at the
     * input of the most recently shown dialog.
     */
    EditText edtsearch, et_contact;
    private ImageView delete;
    LinearLayoutManager llList;
    GridLayoutManager mLayoutManager1;
    private FloatingActionButton fab_add_memo;

    private List<FloatingActionMenu> menus = new ArrayList<>();
    /**
     * Created on the UI thread, so its delayed runnables run on the main thread and may change
     * view visibility after the search animations start.
     */
    private Handler mHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, or every lookup returns null.
        super.onCreate(savedInstanceState);
        try {

            setContentView(R.layout.firebasechat);

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            appname = (TextView) findViewById(R.id.appname);
            // The toolbar title is blanked so that only the custom appname TextView shows the
            // localized app name.
            toolbar.setTitle("");
            back = (ImageView) findViewById(R.id.back);

            delete = (ImageView) findViewById(R.id.delete);
            fab_add_memo = (FloatingActionButton) findViewById(R.id.add_memo);
            fab_add_memo.setOnClickListener(this);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            appname.setText("" + AppGlobals.getLocalizedString(R.string.app_name, FirebaseChat.this));
            // Resets the shared global tab counter to 1 each time this activity is created.
            AppGlobals.firbasechattabcount = 1;
            tabLayout = (TabLayout) findViewById(R.id.tab_layout);
            viewPager = (ViewPager) findViewById(R.id.pager);
            // Runs after tabLayout is found because setupViewPager may switch it to scrollable
            // mode. It also runs before setupWithViewPager so the tabs are created from the
            // adapter's titles.
            setupViewPager(viewPager);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setupWithViewPager(viewPager);

            // FragmentPagerAdapter tags each fragment as "android:switcher:<pager id>:<position>".
            // If no fragment has that tag yet, the lookup returns null, neither instanceof test
            // matches, and nothing is refreshed.
            Fragment fragToHide = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + viewPager.getCurrentItem());
            if (fragToHide instanceof FragmentChats) {
                // On creation the chat list is reloaded only for role id 5. The tab listener
                // reloads it for any role.
                int role_id = AppPreferences.getInstance(this).getRoleId();
                if (role_id == 5) {
                    FragmentChats fragmentChats = (FragmentChats) fragToHide;
                    fragmentChats.getChatList();
                }
            } else if (fragToHide instanceof FragmentMembers) {
                if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                    AppGlobals.appointment_user_role.equalsIgnoreCase("USER");
                } else {
                    AppPreferences.getInstance(this).getRoleId();
                }
                FragmentMembers fragmentMembers = (FragmentMembers) fragToHide;
                // The members fragment is asked to reload with the logged-in user's mobile number
                // and the code 607. The same call appears in every refresh path below.
                fragmentMembers.sendPostRequest(AppPreferences.getInstance(FirebaseChat.this).getMobileNo(), 607);
            }
            // Forwards pager swipes to the tab strip so the highlighted tab follows the visible
            // page.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            // Tab taps move the pager, then refresh whichever fragment now sits at the selected
            // position.
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                    // Reads getCurrentItem after setCurrentItem, so the tag matches the tab just
                    // selected, not the previous one.
                    Fragment fragToHide = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + viewPager.getCurrentItem());
                    if (fragToHide instanceof FragmentChats) {
                        FragmentChats fragmentChats = (FragmentChats) fragToHide;
                        fragmentChats.getChatList();
                    } else if (fragToHide instanceof FragmentMembers) {
                        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                            AppGlobals.appointment_user_role.equalsIgnoreCase("USER");
                        } else {
                            AppPreferences.getInstance(FirebaseChat.this).getRoleId();
                        }
                        FragmentMembers fragmentMembers = (FragmentMembers) fragToHide;
                        fragmentMembers.sendPostRequest(AppPreferences.getInstance(FirebaseChat.this).getMobileNo(), 607);
                    } else if (fragToHide instanceof SubcriberFragment) {
                        // The subscriber tab is reloaded from offset 0 with an empty filter, and
                        // only for role id 5, the same role that setupViewPager uses to add this
                        // tab outside the hospital category.
                        int role_id = AppPreferences.getInstance(FirebaseChat.this).getRoleId();
                        if (role_id == 5) {
                            SubcriberFragment fragmentMembers = (SubcriberFragment) fragToHide;
                            fragmentMembers.getsubscriberList(0, "");
                        }
                    }

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            // Hint text is localized at runtime rather than taken from the layout.
            edtsearch = (EditText) findViewById(R.id.edtsearch);
            edtsearch.setHint("" + AppGlobals.getLocalizedString(R.string.search_by_name, this));
            search_doctor = (ImageView) findViewById(R.id.search_doctor);

            // The search icon works as a toggle with three cases. A hidden field slides in. A
            // visible field with text runs a search on the current tab. A visible empty field
            // slides out and reloads the tab unfiltered.
            search_doctor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The slide-in animation starts while the field is still GONE. The runnable
                    // 500 ms later makes the field and the delete icon visible and clears the
                    // animation.
                    if (edtsearch.getVisibility() == View.GONE) {
                        Animation animation = AnimationUtils.loadAnimation(FirebaseChat.this, R.anim.slide_from_right1);
                        edtsearch.startAnimation(animation);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                edtsearch.setVisibility(View.VISIBLE);

                                delete.setVisibility(View.VISIBLE);
                                edtsearch.clearAnimation();

                            }
                        }, 500);

                    } else if (edtsearch.getVisibility() == View.VISIBLE && edtsearch.length() > 0) {
                        if (edtsearch.getText().toString().length() > 0) {
                            // The typed text goes to the visible fragment. Chats and members
                            // filter through search(), while subscribers are reloaded from offset
                            // 0 with the text as the filter, only for role id 5.
                            Fragment fragToHide = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + viewPager.getCurrentItem());
                            if (fragToHide instanceof FragmentChats) {
                                FragmentChats fragmentChats = (FragmentChats) fragToHide;
                                fragmentChats.search("" + edtsearch.getText().toString());
                            } else if (fragToHide instanceof FragmentMembers) {
                                if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                                    AppGlobals.appointment_user_role.equalsIgnoreCase("USER");
                                } else {
                                    AppPreferences.getInstance(FirebaseChat.this).getRoleId();
                                }
                                FragmentMembers fragmentMembers = (FragmentMembers) fragToHide;
                                fragmentMembers.search("" + edtsearch.getText().toString());
                            } else if (fragToHide instanceof SubcriberFragment) {
                                int role_id = AppPreferences.getInstance(FirebaseChat.this).getRoleId();
                                if (role_id == 5) {
                                    SubcriberFragment fragmentMembers = (SubcriberFragment) fragToHide;
                                    fragmentMembers.getsubscriberList(0, edtsearch.getText().toString());
                                }
                            }
                            // After a search the text is cleared and the keyboard hidden, but the
                            // field stays visible. The next tap on the icon therefore takes the
                            // empty-field branch, which closes the field and reloads the tab.
                            edtsearch.setText("");
                            // hideSoftInputFromWindow needs the token of the window holding the
                            // field. The flag 0 hides the keyboard without extra conditions.
                            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(edtsearch.getWindowToken(), 0);
                        } else {
                            Fragment fragToHide = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + viewPager.getCurrentItem());
                            if (fragToHide instanceof FragmentChats) {
                                FragmentChats fragmentChats = (FragmentChats) fragToHide;
                                fragmentChats.getChatList();
                            } else if (fragToHide instanceof FragmentMembers) {
                                if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                                    AppGlobals.appointment_user_role.equalsIgnoreCase("USER");
                                } else {
                                    AppPreferences.getInstance(FirebaseChat.this).getRoleId();
                                }

                                FragmentMembers fragmentMembers = (FragmentMembers) fragToHide;
                                fragmentMembers.sendPostRequest(AppPreferences.getInstance(FirebaseChat.this).getMobileNo(), 607);
                            } else if (fragToHide instanceof SubcriberFragment) {
                                int role_id = AppPreferences.getInstance(FirebaseChat.this).getRoleId();
                                if (role_id == 5) {
                                    SubcriberFragment fragmentMembers = (SubcriberFragment) fragToHide;
                                    fragmentMembers.getsubscriberList(0, "");
                                }

                            }
                            // Closes the field the same way as the empty-field branch: it animates
                            // out and clears the text, hides the delete icon at once, and sets
                            // GONE after 500 ms.
                            Animation animation = AnimationUtils.loadAnimation(FirebaseChat.this, R.anim.slide_to_right1);
                            edtsearch.startAnimation(animation);
                            edtsearch.setText("");
                            delete.setVisibility(View.GONE);
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    edtsearch.setVisibility(View.GONE);
                                    edtsearch.clearAnimation();

                                }
                            }, 500);
                        }
                    } else if (edtsearch.getVisibility() == View.VISIBLE && edtsearch.length() == 0) {
                        // The slide-out starts and the delete icon hides immediately. The visible
                        // tab is reloaded without a filter, and the field becomes GONE only when
                        // the delayed runnable fires.
                        Animation animation = AnimationUtils.loadAnimation(FirebaseChat.this, R.anim.slide_to_right1);
                        edtsearch.startAnimation(animation);
                        delete.setVisibility(View.GONE);
                        Fragment fragToHide = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + viewPager.getCurrentItem());
                        if (fragToHide instanceof FragmentChats) {
                            FragmentChats fragmentChats = (FragmentChats) fragToHide;
                            fragmentChats.getChatList();
                        } else if (fragToHide instanceof FragmentMembers) {
                            if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                                AppGlobals.appointment_user_role.equalsIgnoreCase("USER");
                            } else {
                                AppPreferences.getInstance(FirebaseChat.this).getRoleId();
                            }
                            FragmentMembers fragmentMembers = (FragmentMembers) fragToHide;
                            fragmentMembers.sendPostRequest(AppPreferences.getInstance(FirebaseChat.this).getMobileNo(), 607);
                        } else if (fragToHide instanceof SubcriberFragment) {
                            int role_id = AppPreferences.getInstance(FirebaseChat.this).getRoleId();
                            if (role_id == 5) {
                                SubcriberFragment fragmentMembers = (SubcriberFragment) fragToHide;
                                fragmentMembers.getsubscriberList(0, "");
                            }

                        }

                        // Hides delete again after the delay, so the icon ends up GONE even if
                        // something made it visible during the animation.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                edtsearch.setVisibility(View.GONE);
                                delete.setVisibility(View.GONE);
                                edtsearch.clearAnimation();


                            }
                        }, 500);
                    }
                }
            });
            // The delete icon does nothing while the field is hidden. When the field is visible,
            // it clears the text, slides the field out, reloads the visible tab unfiltered and
            // hides the field after 500 ms.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (edtsearch.getVisibility() == View.VISIBLE) {
                        edtsearch.setText("");
                        delete.setVisibility(View.GONE);
                        Animation animation = AnimationUtils.loadAnimation(FirebaseChat.this, R.anim.slide_to_right1);
                        edtsearch.startAnimation(animation);
                        Fragment fragToHide = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + viewPager.getCurrentItem());
                        if (fragToHide instanceof FragmentChats) {
                            FragmentChats fragmentChats = (FragmentChats) fragToHide;
                            fragmentChats.getChatList();
                        } else if (fragToHide instanceof FragmentMembers) {
                            if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                                AppGlobals.appointment_user_role.equalsIgnoreCase("USER");
                            } else {
                                AppPreferences.getInstance(FirebaseChat.this).getRoleId();
                            }
                            FragmentMembers fragmentMembers = (FragmentMembers) fragToHide;
                            fragmentMembers.sendPostRequest(AppPreferences.getInstance(FirebaseChat.this).getMobileNo(), 607);
                        } else if (fragToHide instanceof SubcriberFragment) {
                            int role_id = AppPreferences.getInstance(FirebaseChat.this).getRoleId();
                            if (role_id == 5) {
                                SubcriberFragment fragmentMembers = (SubcriberFragment) fragToHide;
                                fragmentMembers.getsubscriberList(0, "");
                            }

                        }
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                edtsearch.setVisibility(View.GONE);
                                edtsearch.clearAnimation();

                            }
                        }, 500);

                    }

                }
            });
            initialize();


        } catch (Exception e) {
            // Any exception during setup is logged and swallowed, so listeners registered after
            // the failing line stay unset while the activity remains on screen.
            AppGlobals.logger.error(Log.getStackTraceString(e), this);

            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isTaskRoot()) {
            Intent i = new Intent(this, DrawerActivity.class);
            startActivity(i);
            finish();
        } else {
            finish();
        }

    }

    private void initialize() {
    }


    /**
     * Registers the broadcast receiver and refreshes the visible tab.
     */
    @Override
    protected void onResume() {
        // The receiver is registered on every resume and unregistered in onPause, so it receives
        // "chat_dashboard" broadcasts only while this screen is in the foreground.
        super.onResume();
        try {
            LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                    new IntentFilter("chat_dashboard"));
            // Resuming refreshes the chats and members tabs. The subscriber tab is not refreshed
            // here, so it keeps whatever list it last loaded.
            Fragment fragToHide = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + viewPager.getCurrentItem());
            if (fragToHide instanceof FragmentChats) {
                FragmentChats fragmentChats = (FragmentChats) fragToHide;
                fragmentChats.getChatList();
            } else if (fragToHide instanceof FragmentMembers) {
                if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                    AppGlobals.appointment_user_role.equalsIgnoreCase("USER");
                } else {
                    AppPreferences.getInstance(FirebaseChat.this).getRoleId();
                }
                FragmentMembers fragmentMembers = (FragmentMembers) fragToHide;
                fragmentMembers.sendPostRequest(AppPreferences.getInstance(FirebaseChat.this).getMobileNo(), 607);
            }
        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), this);

            e.printStackTrace();
        }
    }


    /**
     * Stops the broadcast receiver.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume. Each registration is therefore removed once,
        // and no broadcast reaches the activity while it is paused.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    /**
     * Refreshes the visible tab when a "chat_dashboard" broadcast arrives.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {


                // The message extra is only logged. The visible tab is refreshed whatever the
                // broadcast carries.
                String message = intent.getStringExtra("message");
                Log.d("receiver", "Got message: " + message);
                // viewPager is set in onCreate, which always runs before onResume registers this
                // receiver.
                Fragment fragToHide = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + viewPager.getCurrentItem());
                if (fragToHide instanceof FragmentChats) {

                    FragmentChats fragmentChats = (FragmentChats) fragToHide;
                    fragmentChats.getChatList();

                } else if (fragToHide instanceof FragmentMembers) {
                    if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                        AppGlobals.appointment_user_role.equalsIgnoreCase("USER");
                    } else {
                        AppPreferences.getInstance(FirebaseChat.this).getRoleId();
                    }
                    FragmentMembers fragmentMembers = (FragmentMembers) fragToHide;
                    fragmentMembers.sendPostRequest(AppPreferences.getInstance(FirebaseChat.this).getMobileNo(), 607);
                }
            } catch (Exception e) {
                AppGlobals.logger.error(Log.getStackTraceString(e), FirebaseChat.this);

                e.printStackTrace();
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    /**
     * Perform action when any item is selected from menu
     *
     * @param item
     * @return true if the settings item was selected, otherwise the default handling
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_settings is consumed with no further action, and every other item falls through
        // to the default handling.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the tabs in a fixed order: position 0 is FragmentMembers, position 1 is
     * FragmentChats, and an optional position 2 is SubcriberFragment. For example, a HOSPITAL
     * category whose appointment_user_role is "USER" gets two tabs, and any other role gets three.
     * Outside the hospital category only role id 5 gets the third tab.
     */
    private void setupViewPager(ViewPager viewPager) {
        try {


            pageradapter = new ViewPagerAdapter(getSupportFragmentManager());

            // LANGUAGE defaults to an empty string, which never equals "ENGLISH", so the tab strip
            // stays in its layout mode unless that preference is set.
            SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            String lang = prefs.getString("LANGUAGE", "");
            if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                pageradapter.addFrag(new FragmentMembers(), AppGlobals.getLocalizedString(R.string.chat, FirebaseChat.this));
                pageradapter.addFrag(new FragmentChats(), AppGlobals.getLocalizedString(R.string.member, FirebaseChat.this));
                if (!AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                    if (lang.equalsIgnoreCase("ENGLISH")) {
                        // Scrollable mode is switched on only when a third tab is added and the
                        // language is English, which lets three titles fit without being squeezed.
                        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    }
                    pageradapter.addFrag(new SubcriberFragment(), AppGlobals.getLocalizedString(R.string.patintlist, FirebaseChat.this));
                }

            } else {

                pageradapter.addFrag(new FragmentMembers(), AppGlobals.getLocalizedString(R.string.chat, FirebaseChat.this));
                pageradapter.addFrag(new FragmentChats(), AppGlobals.getLocalizedString(R.string.member, FirebaseChat.this));

                int role_id = AppPreferences.getInstance(this).getRoleId();
                if (role_id == 5) {
                    if (lang.equalsIgnoreCase("ENGLISH")) {
                        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    }
                    pageradapter.addFrag(new SubcriberFragment(), AppGlobals.getLocalizedString(R.string.patintlist, FirebaseChat.this));

                }
            }
            // The adapter is attached only after every addFrag call. getCount reads the list size,
            // so adding fragments after this point would need notifyDataSetChanged.
            viewPager.setAdapter(pageradapter);
        } catch (Exception e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), this);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the add_memo button is handled. Its dialog opens 500 ms after the tap through a new
        // Handler created on the UI thread.
        switch (v.getId()) {
            case R.id.add_memo:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        show_chat_dialog();
                    }
                }, 500);


                break;
        }
    }

    private void show_chat_dialog() {
        // The keyboard is hidden before the dialog is built. A new Dialog is created on each call,
        // and setCancelable(true) lets back or an outside tap dismiss it as well as the cross
        // icon.
        Util.hideKeyBordOnStartup(this);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_chat_contact_dialog);
        dialog.setCancelable(true);
        ImageView cross = (ImageView) dialog.findViewById(R.id.cross);
        TextView addChat = (TextView) dialog.findViewById(R.id.addchat);
        et_contact = (EditText) dialog.findViewById(R.id.et_contact);
        et_contact.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Light.ttf"));
        addChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The entry must be exactly ten characters after trimming. For example, "  12345
                // " trims to 5 characters and shows the invalid-number toast.
                if (et_contact.getText().toString().trim().length() == 10) {
                    // The ten characters are prefixed with "+91" and compared, ignoring case, with
                    // the logged-in mobile number. A match shows a toast and starts no chat.
                    if (!AppPreferences.getInstance(FirebaseChat.this).getMobileNo().equalsIgnoreCase("+91" + et_contact.getText().toString().trim())) {
                        // Opens the chat screen first, then sends the SMS-link request. The
                        // request shows its progress dialog on this activity before the dialog is
                        // dismissed.
                        sendChat("+91" + et_contact.getText().toString().trim());
                        send_chat_link_sms("+91" + et_contact.getText().toString().trim());
                        dialog.dismiss();
                    } else {
                        Toast.makeText(FirebaseChat.this, "Entered number can not be same with login number", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(FirebaseChat.this, "Please Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
                }

            }
        });
        addChat.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Light.ttf"));
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void sendChat(String phoneno) {
        // The chat screen receives the full number as TO, a fixed placeholder name as TO_USER and
        // an empty ID.
        Intent go_mongo_chat = new Intent(this, MainactivityMongoChat.class);

        go_mongo_chat.putExtra("TO", phoneno);
        go_mongo_chat.putExtra("TO_USER", "Anonyms");
        go_mongo_chat.putExtra("ID", "");
        startActivity(go_mongo_chat);
    }

    /**
     * Keeps fragments and titles in two parallel lists that addFrag always grows together, so the
     * same index gives a page and its title.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance created in setupViewPager. FragmentPagerAdapter calls this only
            // when no fragment with the position's tag is already attached to the manager.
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
            // Reads the title list at the same index as getItem, which matches because addFrag
            // appends to both lists.
            return mFragmentTitleList.get(position);
        }
    }

    public void send_chat_link_sms(String mobile) {
        // Shows a progress dialog, builds the command with the sender's and recipient's mobile
        // numbers, and posts its JSON through WSInteraction. The result comes back to this
        // activity as the listener in onWSResultEvent.
        Util.showProDialog(this);
        Cmd cmd = new CMDsend_chat_link_sms();

        cmd.addData("from_mobile", AppPreferences.getInstance(this).getMobileNo());
        cmd.addData("to_mobile", mobile);

        WSInteraction network = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        network.execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // The progress dialog is dismissed unconditionally, so it closes whatever the response
        // contains.
        Util.dimissProDialog();
        response.isSuccess();
    }
}

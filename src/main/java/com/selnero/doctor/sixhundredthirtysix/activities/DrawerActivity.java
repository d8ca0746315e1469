package com.selnero.doctor.sixhundredthirtysix.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.NewSmartPen.oidbluetooth.OidActivity;
import com.selnero.doctor.sixhundredthirtysix.adapters.HospitalSelectLocationAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Channel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ChannelListParser;
import com.selnero.doctor.sixhundredthirtysix.clipboard.CanvasClipboardActivity;
import com.selnero.doctor.sixhundredthirtysix.clipboard.LiveModeActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DrawerContent;
import com.selnero.doctor.sixhundredthirtysix.datamodels.HospitalBranchmodel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseHospitalBranch;
import com.selnero.doctor.sixhundredthirtysix.datamodels.TokenResponse;
import com.selnero.doctor.sixhundredthirtysix.fragments.ChatNotifyFragment;
import com.selnero.doctor.sixhundredthirtysix.fragments.ConfrenceNotifyFragment;
import com.selnero.doctor.sixhundredthirtysix.fragments.Dashboard;
import com.selnero.doctor.sixhundredthirtysix.fragments.GroupsTabFragment;
import com.selnero.doctor.sixhundredthirtysix.fragments.PollFactoryFragment;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.AbstractCmd;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDAddDrawerMenu;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.services.ChannelService;
import com.selnero.doctor.sixhundredthirtysix.speech.MainVoiceActivity;
import com.selnero.doctor.sixhundredthirtysix.tabmodule.TabActivity;
import com.selnero.doctor.sixhundredthirtysix.telemedicine.TelemedicineMainActivity;
import com.selnero.doctor.sixhundredthirtysix.telemedicine.TelemedicinePatientActivity;
import com.selnero.doctor.sixhundredthirtysix.ugbleclipboard.SearchActivity;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The home after sign-in. A ViewPager holds Dashboard (page 0), the notification list (1), channel
 * posts (2), conferences (3) and PollFactoryFragment (4); Dashboard and the poll screens switch
 * pages through AppGlobals.tabnumber. The side drawer opens the screens nothing else reaches, the
 * CMS pages and the social links; hospital apps pick their branch in a searchable dialog.
 */
public class DrawerActivity extends BaseActivity implements WSEventListener {

    /**
     * The live home screen, null when it is not alive.
     */
    public static DrawerActivity instance;
    /**
     * A shared video handed over by a share intent (SendPostActivity).
     */
    public static Uri videoUri;

    private static final String GET_CURRENT_TOKEN = "appointment_get_current_token";
    private static final String GET_HOSPITAL_BRANCH_LIST = "get_hospital_branch_list";
    private static final String CMS_PAGES = "cms_pages";
    private static final int CHANNEL_DETAIL = 1246;

    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private Toolbar toolbar;
    private ViewPager viewPager;
    private RelativeLayout rltokenmain;
    private TextView txttoken;
    private ImageView chatsupport;
    private TextView support_count;
    private Dialog locationDialog;
    private HospitalSelectLocationAdapter locationAdapter;
    private final ArrayList<HospitalBranchmodel> branchList = new ArrayList<>();
    private final ArrayList<String> menuTitles = new ArrayList<>();
    private final ArrayList<Object> menuTargets = new ArrayList<>();
    private ArrayAdapter<String> menuAdapter;
    private HomePagerAdapter homePagerAdapter;

    /**
     * Results ChannelService posts (channel list, add channel), the NetworkResponse under
     * "Serializable".
     */
    public Handler viewUpdateHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            NetworkResponse responseObj = (NetworkResponse) data.getSerializable("Serializable");
            if (responseObj == null)
                return;
            if ("getchannellist".equals(responseObj.action)) {
                showChannels(responseObj.isSuccess() ? ((ChannelListParser) responseObj.data).getChannels() : new ArrayList<Channel>(), responseObj.getMessage());
            } else if (!responseObj.isSuccess()) {
                Toast.makeText(DrawerActivity.this, responseObj.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                // A channel was added: the list again, with it.
                ChannelService.getChannelList(DrawerActivity.this);
            }
            Fragment page = getPage(4);
            if (page instanceof PollFactoryFragment) {
                ((PollFactoryFragment) page).setRefreshActionButtonState(false);
            }
        }
    };

    private final BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("token".equals(intent.getStringExtra("message")))
                appointment_get_current_token();
        }
    };

    public static DrawerActivity getinstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.draweractivity);
        instance = this;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.drawer_list);
        viewPager = (ViewPager) findViewById(R.id.home_pager);
        rltokenmain = (RelativeLayout) findViewById(R.id.rltokenmain);
        txttoken = (TextView) findViewById(R.id.txttoken);
        chatsupport = (ImageView) findViewById(R.id.chatsupport);
        support_count = (TextView) findViewById(R.id.support_count);

        toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        toolbar.setTitle(getString(R.string.app_name));

        rltokenmain.setVisibility(View.GONE);
        // Chat support is shown for the app owner at once; for others it waits for the version
        // check in BaseActivity (showChatSupport).
        showChatSupport(AppPreferences.getInstance(this).getRoleId() == 5 || "YES".equalsIgnoreCase(AppGlobals.is_support_user) ? "YES" : "NO");
        chatsupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DrawerActivity.this, TextConference.class);
                intent.putExtra("chat_reference", AppGlobals.chat_reference);
                intent.putExtra("Title", "Support");
                startActivity(intent);
            }
        });

        HomePagerAdapter adapter = new HomePagerAdapter(getSupportFragmentManager());
        homePagerAdapter = adapter;
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Fragment page = getPage(position);
                if (page instanceof PollFactoryFragment && page.isResumed()) {
                    // The poll list reloads whenever its page comes to the front.
                    AppGlobals.tabnumber = 0;
                    ((PollFactoryFragment) page).getpollfactorylist(0);
                }
            }
        });
        // Poll screens set tabnumber 4 before coming back here, the offers' Subscriber button 3.
        // The page is shown once: the poll page clears its 4 when it loads, the others here.
        if (AppGlobals.tabnumber > 0 && AppGlobals.tabnumber < adapter.getCount()) {
            viewPager.setCurrentItem(AppGlobals.tabnumber);
            if (AppGlobals.tabnumber != 4)
                AppGlobals.tabnumber = 0;
        }

        setDrawerMenu();
        get_cms_pages();
        // The owner's phone relays the appointment requests patients send it by SMS (ivr_response).
        if (AppPreferences.getInstance(this).getRoleId() == 5)
            com.selnero.doctor.sixhundredthirtysix.services.ReadSmsService.start(this);
        appointment_get_current_token();
        // A TOKEN_UPDATE push (refresh_dashboard, message "token") asks for the running token again.
        LocalBroadcastManager.getInstance(this).registerReceiver(tokenReceiver, new IntentFilter("refresh_dashboard"));

        if (AppGlobals.App_category != null && AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
            SharedPreferences pref = getSharedPreferences("hospital_branch_id", Context.MODE_PRIVATE);
            String name = pref.getString("name", "");
            if (!name.equalsIgnoreCase(""))
                toolbar.setSubtitle(name);
            toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    get_hospital_branch_list();
                }
            });
            if (pref.getString("branch_id", "").equalsIgnoreCase("")) {
                get_hospital_branch_list();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (AppGlobals.tabnumber > 0 && viewPager != null && AppGlobals.tabnumber < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(AppGlobals.tabnumber);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenReceiver);
        if (instance == this)
            instance = null;
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (viewPager != null && viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Toggles the chat-support button and its count; reaches the views through instance.
     */
    public static void showChatSupport(String show) {
        if (instance == null)
            return;
        int visibility = "YES".equalsIgnoreCase(show) ? View.VISIBLE : View.GONE;
        View chat = instance.findViewById(R.id.chatsupport);
        View count = instance.findViewById(R.id.support_count);
        if (chat != null)
            chat.setVisibility(visibility);
        if (count != null)
            count.setVisibility(visibility);
    }

    /**
     * Asks for the running token of the day; the strip rltokenmain shows the server's message
     * while a token list comes back, and hides otherwise.
     */
    public void appointment_get_current_token() {
        Cmd cmd = new AbstractCmd() {
            @Override
            public String getCmd() {
                return GET_CURRENT_TOKEN;
            }
        };
        cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), TokenResponse.class, this).execute();
    }

    public void get_hospital_branch_list() {
        Cmd cmd = new AbstractCmd() {
            @Override
            public String getCmd() {
                return GET_HOSPITAL_BRANCH_LIST;
            }
        };
        Util.showProDialog(this);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseHospitalBranch.class, this).execute();
    }

    public void get_cms_pages() {
        Cmd cmd = new CMDAddDrawerMenu();
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * Called by HospitalSelectLocationAdapter once the chosen branch is stored in
     * "hospital_branch_id"; every later command sends that branch_id.
     */
    public void close_location_dialog() {
        if (locationDialog != null && locationDialog.isShowing())
            locationDialog.dismiss();
        SharedPreferences pref = getSharedPreferences("hospital_branch_id", Context.MODE_PRIVATE);
        toolbar.setSubtitle(pref.getString("name", ""));
        Fragment page = getPage(0);
        if (page instanceof Dashboard) {
            ((Dashboard) page).call();
        }
        appointment_get_current_token();
    }

    private void showLocationDialog() {
        if (locationDialog != null && locationDialog.isShowing())
            locationDialog.dismiss();
        locationDialog = new Dialog(this);
        locationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        locationDialog.setContentView(R.layout.hospital_select_location_dialog);
        SharedPreferences pref = getSharedPreferences("hospital_branch_id", Context.MODE_PRIVATE);
        // A branch must be chosen once; afterwards the dialog may be closed without a change.
        locationDialog.setCancelable(!pref.getString("branch_id", "").equalsIgnoreCase(""));
        EditText edtsearch = (EditText) locationDialog.findViewById(R.id.edtsearch);
        RecyclerView reclocation = (RecyclerView) locationDialog.findViewById(R.id.reclocation);
        reclocation.setLayoutManager(new LinearLayoutManager(this));
        locationAdapter = new HospitalSelectLocationAdapter(this, branchList);
        reclocation.setAdapter(locationAdapter);
        edtsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                locationAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        locationDialog.show();
    }

    /**
     * The drawer lists the screens the home grid does not open, then the CMS pages, then the
     * social links the splash stored.
     */
    private void setDrawerMenu() {
        menuTitles.clear();
        menuTargets.clear();
        addMenu("Home", 0);
        addMenu("Notifications", NotificationDashboard.class);
        addMenu("Chat", ChatUserListActivity.class);
        // The screens the splash's feature flags turn on: flag, SHOW_USER_TO_ flag (null: none), screen.
        boolean owner = AppPreferences.getInstance(this).getRoleId() == 5;
        Intent lab = new Intent(this, LabPrescriptionList.class);
        // The lab's own uploads: the lab the settings name, as a lab push names its lab.
        if (AppGlobals.lab_user_id != null && AppGlobals.lab_user_id.matches("\\d+"))
            lab.putExtra("ID", Integer.parseInt(AppGlobals.lab_user_id));
        // The writing screens write for AppGlobals.clipGlobalmodel; before any is chosen, none.
        if (AppGlobals.clipGlobalmodel == null)
            AppGlobals.clipGlobalmodel = new ClipboardPatientModel();
        addFlagged("Timeline", "TIMELINE", "SHOW_USER_TO_TIMELINE", new Intent(this, TimelineActivity.class));
        addFlagged("Milestones", "CHILD_MILESTONE", "SHOW_USER_TO_CHILD_MILESTONE", new Intent(this, GrowthActivity.class));
        addFlagged("Medicine reminders", "REMINDER", "SHOW_USER_TO_REMINDER", new Intent(this, ReminderActivity.class));
        addFlagged("Consents", "CONSENT", "SHOW_USER_TO_CONSENT", new Intent(this, ConsentActivity.class));
        addFlagged("Telemedicine", "TELEMEDICINE", "SHOW_USER_TO_TELEMEDICINCE",
                new Intent(this, owner ? TelemedicineMainActivity.class : TelemedicinePatientActivity.class));
        addFlagged("Lab reports", "LAB", "SHOW_USER_TO_LAB", lab);
        addFlagged("Post-visit chat", "POST_VISIT_CHAT", "SHOW_USER_TO_POST_VISIT_CHAT", new Intent(this, PostVisitChat.class));
        addFlagged("Smart pen", "SELNERO_SMARTPEN", null, new Intent(this, LiveModeActivity.class).putExtra("permission_for", "SmartPen"));
        // The pens' doctors and retrieval schedule (pen_assign_dialog), opened as AlarmReceiver's pen alarm opens it.
        addFlagged("Pen assignment", "SELNERO_SMARTPEN", null, new Intent(this, LiveModeActivity.class).putExtra("permission_for", "SmartPen")
                .putExtra("scheduled", "yes").putExtra("Alarm", "Alarm"));
        addFlagged("UGEE clipboard", "UGEE_CLIPBOARD", null, new Intent(this, SearchActivity.class));
        addFlagged("Dot pen", "NEO_SMART_PEN", null, new Intent(this, OidActivity.class));
        addFlagged("Handwriting", "HANDWRITE_PRESCRIPTION", null, new Intent(this, CanvasClipboardActivity.class));
        addFlagged("Tablet", "TABLET", null, new Intent(this, TabActivity.class));
        // The voice screens are the tablet's siblings (its appointments, its offline files).
        addFlagged("Voice prescription", "TABLET", null, new Intent(this, MainVoiceActivity.class));
        addFlagged("Dictation with suggestions", "TABLET", null, new Intent(this, AdvanceSpeech.class));
        addMenu("Follow up", FollowUpActivity.class);
        addMenu("My channels", "channels");
        addMenu("Subscribe channels", SubscribeChannelActivity.class);
        addMenu("Collaborations", UserCollaborator.class);
        addMenu("Tags", Tags_Activity.class);
        addMenu("Support history", SupportHistory.class);
        addMenu("Logged-in devices", ActiveUserActivity.class);
        if (AppPreferences.getInstance(this).getRoleId() == 5) {
            addMenu("Add features", AddFeatureActivity.class);
            addMenu("Payment items", PaymentDashboard.class);
            addMenu("Doctors", HospitalDoctorMgtActivity.class);
            addMenu("Departments", StaffDepartmentMgmt.class);
            addMenu("Addresses", StaffAdressManagement.class);
        }
        addMenu("Refer and earn", RefferAndEarn.class);
        addMenu("Feedback", Feedback.class);
        addMenu("About", AboutActivity.class);
        addLink("Facebook", AppGlobals.drawer_facebook);
        addLink("Instagram", AppGlobals.drawer_instagram);
        addLink("LinkedIn", AppGlobals.drawer_linkedin);
        addLink("Pinterest", AppGlobals.drawer_pinterest);
        addLink("Twitter", AppGlobals.drawer_twitter);
        addLink("Website", AppGlobals.drawer_website);
        addLink("YouTube", AppGlobals.drawer_youtube);

        menuAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, menuTitles);
        drawerList.setAdapter(menuAdapter);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawer(GravityCompat.START);
                Object target = menuTargets.get(position);
                try {
                    if (target instanceof Integer) {
                        viewPager.setCurrentItem((Integer) target);
                    } else if (target instanceof Class) {
                        startActivity(new Intent(DrawerActivity.this, (Class<?>) target));
                    } else if ("channels".equals(target)) {
                        myChannels();
                    } else if (target instanceof Intent) {
                        if (((Intent) target).hasExtra("Alarm")) {
                            AppGlobals.permission_for = "SmartPen";
                            AppGlobals.retrieve_pen_data = "yes";
                            AppGlobals.retrieve_count = 0;
                        } else if (((Intent) target).hasExtra("permission_for")) {
                            // Smart pen: the pen screen in its writing mode, whatever Pen assignment set before
                            AppGlobals.retrieve_pen_data = "";
                        }
                        startActivity((Intent) target);
                    } else if (target instanceof Uri) {
                        startActivity(new Intent(Intent.ACTION_VIEW, (Uri) target));
                    } else if (target instanceof DrawerContent) {
                        DrawerContent page = (DrawerContent) target;
                        new AlertDialog.Builder(DrawerActivity.this)
                                .setTitle(page.getTitle())
                                .setMessage(android.text.Html.fromHtml(page.getDescription() == null ? "" : page.getDescription()))
                                .setPositiveButton("OK", null)
                                .show();
                    }
                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), DrawerActivity.this);
                }
            }
        });
    }

    private void addMenu(String title, Object target) {
        menuTitles.add(title);
        menuTargets.add(target);
    }

    /**
     * A screen a feature flag turns on, shown as Dashboard.appDashBoardIcon shows its tiles: to the
     * owner (role 5) by the flag, to everyone else also by its SHOW_USER_TO_ flag where it has one.
     */
    private void addFlagged(String title, String flag, String showFlag, Intent target) {
        SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        if ("YES".equalsIgnoreCase(prefs.getString(flag, "")) && (showFlag == null
                || AppPreferences.getInstance(this).getRoleId() == 5 || "YES".equalsIgnoreCase(prefs.getString(showFlag, ""))))
            addMenu(title, target);
    }

    private void addLink(String title, String url) {
        if (url != null && url.trim().length() > 0) {
            addMenu(title, Uri.parse(url.trim()));
        }
    }

    /**
     * One's channels (owned or subscribed), asked through the poll page's refresh
     * (ChannelService.getChannelList); viewUpdateHandler shows them.
     */
    private void myChannels() {
        Fragment page = getPage(4);
        if (page instanceof PollFactoryFragment)
            ((PollFactoryFragment) page).refreshview(this);
        else
            ChannelService.getChannelList(this);
    }

    /**
     * One's channels; each opens its detail screen, which hands it back on leaving. A new
     * channel is offered where the app lets one be made (CREATE_CHANNEL_PERMISSION).
     */
    private void showChannels(final ArrayList<Channel> channels, String message) {
        String[] names = new String[channels.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = channels.get(i).getChannel_name();
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("My channels");
        if (names.length == 0) {
            builder.setMessage(message);
        } else {
            builder.setItems(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(DrawerActivity.this, ChannelDetailActivity.class);
                    intent.putExtra("Serializable", channels.get(which));
                    intent.putExtra("item_postion", which);
                    startActivityForResult(intent, CHANNEL_DETAIL);
                }
            });
        }
        if ("YES".equalsIgnoreCase(getSharedPreferences("MyPrefs", MODE_PRIVATE).getString("CREATE_CHANNEL_PERMISSION", ""))) {
            builder.setPositiveButton("New channel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final EditText name = new EditText(DrawerActivity.this);
                    name.setHint("Channel name");
                    new AlertDialog.Builder(DrawerActivity.this).setTitle("New channel").setView(name)
                            .setPositiveButton("Create", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Channel channel = new Channel();
                                    channel.setChannel_name(name.getText().toString());
                                    ChannelService.addChannel(DrawerActivity.this, channel);
                                }
                            }).setNegativeButton("Cancel", null).show();
                }
            });
        }
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A channel's detail screen hands it back: the list again, as it may have changed.
        if (requestCode == CHANNEL_DETAIL && resultCode == RESULT_OK)
            myChannels();
    }

    private Fragment getPage(int position) {
        return homePagerAdapter == null ? null : homePagerAdapter.pages.get(position);
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        try {
            if (GET_CURRENT_TOKEN.equals(response.action)) {
                TokenResponse tokens = response.data instanceof TokenResponse ? (TokenResponse) response.data : null;
                if (response.isSuccess() && tokens != null && tokens.getList() != null && tokens.getList().size() > 0
                        && viewPager.getCurrentItem() == 0 && AppGlobals.dashboardCount == 0) {
                    AppGlobals.current_token_message = response.getMessage();
                    txttoken.setText(AppGlobals.current_token_message);
                    rltokenmain.setVisibility(View.VISIBLE);
                } else {
                    rltokenmain.setVisibility(View.GONE);
                }
            } else if (GET_HOSPITAL_BRANCH_LIST.equals(response.action)) {
                Util.dimissProDialog();
                ResponseHospitalBranch branches = response.data instanceof ResponseHospitalBranch ? (ResponseHospitalBranch) response.data : null;
                if (response.isSuccess() && branches != null && branches.getList() != null) {
                    branchList.clear();
                    branchList.addAll(branches.getList());
                    showLocationDialog();
                } else {
                    Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else if (CMS_PAGES.equals(response.action)) {
                if (response.isSuccess() && response.respStr != null) {
                    JSONObject json = new JSONObject(response.respStr);
                    JSONArray pages = json.optJSONArray("data");
                    if (pages == null && json.optJSONObject("data") != null)
                        pages = json.optJSONObject("data").optJSONArray("list");
                    if (pages != null) {
                        for (int i = 0; i < pages.length(); i++) {
                            JSONObject page = pages.getJSONObject(i);
                            DrawerContent content = new DrawerContent(page.optString("title"), page.optString("image"), page.optString("description"));
                            // The CMS pages go before the social links, after the screens.
                            int at = menuTitles.size();
                            for (int j = 0; j < menuTargets.size(); j++) {
                                if (menuTargets.get(j) instanceof Uri) {
                                    at = j;
                                    break;
                                }
                            }
                            menuTitles.add(at, content.getTitle());
                            menuTargets.add(at, content);
                        }
                        menuAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
        }
    }

    /**
     * Home pages in a fixed order; the indices are those AppGlobals.tabnumber names. The pager has
     * its own id, home_pager, which the home tiles switch through: Dashboard's pager is "viewpager",
     * the container its pages are added to on the activity's fragment manager.
     */
    class HomePagerAdapter extends FragmentStatePagerAdapter {

        final SparseArray<Fragment> pages = new SparseArray<>();

        HomePagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            pages.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            pages.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new Dashboard();
                case 1:
                    return new ChatNotifyFragment();
                case 2:
                    return new GroupsTabFragment();
                case 3:
                    return new ConfrenceNotifyFragment();
                default:
                    return new PollFactoryFragment();
            }
        }

        @Override
        public int getCount() {
            return 5;
        }
    }
}

/*
 * Drives the home screen of a DrawerActivity host: a tabbed section pager, two auto-advancing
 * banner pagers with dot indicators, tiles that open activities or switch the host's home pager,
 * and dialogs for complaints, banner links and conferences. A complaint attachment is uploaded to
 * S3 through TransferUtility as soon as it is picked, with gallery images going through a crop
 * dialog first. The send button later posts a ticket whose media URL is built from the object key
 * of the last accepted upload. Banner images follow the same crop and upload path, but with
 * posIndex set by selectImage their URLs are stored in preferences and a link dialog follows.
 * Replies to every posted command return to onWSResultEvent and are dispatched by action name.
 * Paths, the current key, posIndex and the open dialogs are shared fields written by pickers and
 * read by the upload listener and the send path, so dialogs and most pickers reset them first.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.VideoView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.ComplaintDashboard;
import com.selnero.doctor.sixhundredthirtysix.activities.ConfrencesList;
import com.selnero.doctor.sixhundredthirtysix.activities.DrawerActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.DrawingActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.PollActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.ProfileActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.RecordingActivity;
import com.selnero.doctor.sixhundredthirtysix.adapters.CustomDrashboardGridAdapter;
import com.selnero.doctor.sixhundredthirtysix.adapters.RecyclerDashboardAdapter;
import com.selnero.doctor.sixhundredthirtysix.adapters.ViewPagerAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.AppEnabledFunctionalityModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Channel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ChannelListParser;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ChannelMessage;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DasboardGridModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDAddConfrence;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_Add_TICKIT;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_add_banner_stats;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_channel_for_losefound_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDedit_app_banner;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.GPSTracker;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.File;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as its own listener three ways. The page-change callbacks track both banner pagers, and
 * onWSResultEvent receives the reply to every command this fragment posts through WSInteraction
 * with this as the listener. onClick handles the ticket tile and img2 while they are registered
 * with this. Most state lives in fields that the pickers, the upload listener and the dialogs read
 * and overwrite in turn, so the order of user actions decides what a later step sees.
 */
public class Dashboard extends Fragment implements ViewPager.OnPageChangeListener, WSEventListener, View.OnClickListener {

    /**
     * The inflated root layout. setReference, onActivityCreated and onResume all look up views
     * through it, so none of them may run before onCreateView has assigned it.
     */
    protected View view;
    CustomDrashboardGridAdapter adapter;
    private GridView grid;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private FrameLayout conference, img_layout, video_layout,ffTickitMgemt;
    List<String> list;
    private FrameLayout ffconfrence, ffConferencetemprary;
    FrameLayout llcreatpoll;
    private FrameLayout llpollfactory, llsetting,llmugulak;
    private LinearLayout pager_indicator;
    private ViewPagerAdapter mAdapter;
    /**
     * The five drawables handed to the one ViewPagerAdapter that both banner pagers share.
     * showBannerUrlDialog passes the drawable at the same slot, for posIndex 0 to 4, to
     * Util.loadImage.
     */
    private int[] mImageResources = {
            R.drawable.banner1,
            R.drawable.banner2,
            R.drawable.banner3,
            R.drawable.banner4,
            R.drawable.banner5
    };
    /**
     * One indicator dot per banner page, rebuilt by setUiPageViewController. dotsCount is also the
     * wrap point of the auto-advance runnable and the loop bound in onPageSelected.
     */
    private ImageView[] dots;
    private int dotsCount;
    private int mHour, mMinute;
    private int mDay, mYear, mMonth;
    RelativeLayout rlbackground, pager_layout;
    private RelativeLayout rltokenmain;
    private ViewPager intro_images;
    ViewPager intro_imagestop;
    private LinearLayout txthome, txtcontest, txtlocation,llnotification;
    LinearLayout mainlayout;
    private TextView linecontest, linehome, linelocation, totaoCount, btnStartDate, btnStartTime;
    private EditText edtdesc, txtStartDate, txtStartTime;
    private GPSTracker gps;
    private VideoView video_send_preview;
    private ImageView image, img1, img3, img_send_preview, createpollLock,mgmtTickitLock,confrenceLock;
    ImageView img2;
    private RecyclerView recgrid;
    ArrayList<DasboardGridModel> gridList = new ArrayList<>();
    RecyclerDashboardAdapter mAdapter2;
    private RadioButton rbtext, rbaudio;
    private Channel channel;
    ArrayList<Channel> channelList = new ArrayList<>();
    private String duration;
    TextView support_count;
    ImageView chatsupport;
    FrameLayout flpagerTop;
    TabLayout tabLayout1;
    AppBarLayout appBarLayout;
    GridLayoutManager mLayoutManager1;
    TextView design1, design2, design3, design4, listdesign1, listdesign2, listdesign3, listdesign4,listdesign5,listdesign6,listdesign7, percentcount,listdesign4_1;
    /**
     * The three background flags are read only in onCreateView to pick which banner area shows.
     * With the defaults only rotateTopFixBackground is true, so intro_images is hidden and
     * flpagerTop is shown.
     */
    Boolean rotateTopFixBackground = true, noTopRoatateBackground = false, noTopFixBackground = false,
            oneColumn = false, threeCoulmn = false, twoColumn = true
            , threeByOneGroup = false,twoByOneGroup=false, threeColumnCircle = false, twoColumnCircle = false,twoByOneCircle = false;
    Integer design = 1,griddesign=1,gridsize=3;
    RelativeLayout imgslide;
    private String compressedRealPath;
    String present_crop;
    Dialog cropDialog;
    /**
     * Set by beginUpload for every file that passes its size check. fileName is cleared at the
     * start of each beginUpload and gets the generated object key only on acceptance, so the send
     * path builds its media URL from the last accepted upload, or gets null when none was
     * accepted.
     */
    public File file = null;
    public String fileName = null;
    /**
     * Assigned in onResume on both of its branches. beginUpload calls upload on it, so uploads
     * depend on onResume having run at least once.
     */
    private TransferUtility transferUtility;
    private ArrayList<HashMap<String, Object>> transferRecordMaps;
    private int checkedIndex;
    private static final int INDEX_NOT_CHECKED = -1;
    /**
     * Editor over the "MyPrefs" file, created in onCreateView. Banner slot keys are written
     * through it and committed by the banner link dialog and by UploadListener.
     */
    SharedPreferences.Editor editor;
    Dialog bannerdialog;
    int HEADER_REQUEST = 1055;
    String timeline, show_user_to_timeline, appointment_user_role, contest, show_user_to_contest, contest_count;
    /**
     * Banner slot from 0 to 4, or -1 when no banner is being edited. selectImage sets it and
     * sendMessageDialog resets it, and both showBannerUrlDialog and UploadListener branch on it.
     */
    int posIndex=-1;
    final int CROP_PIC = 289;
    ArrayList<AppEnabledFunctionalityModel> appEnabledFunctionalityModelArrayList=new ArrayList<>();
    String flag;
    boolean isVisible;

    private Dialog dialog;
    Dialog dialogs, msgdialog;
    /**
     * item holds the complaint type chosen in the dialog's spinner and is sent as "type". The four
     * path fields remember which kind of media was picked last; every attachment button except the
     * document one clears all four first, so uploadSelectedImage normally finds only one set.
     */
    String item, filePath, audiopath, videofilepath,documentpath;
    /**
     * Output files handed to the camera apps. The result handlers read them back when the capture
     * returns and then set them to null.
     */
    private File tempImageHolder;
    private File tempVideoHolder;
    /**
     * Description field of the current complaint dialog, rebound each time sendMessageDialog
     * builds a new dialog. sendMessage reads it for both the title and the description.
     */
    private EditText message;
    int home_index, timeline_index, contest_index;
    Channel model;
    Uri picUri;
    double filesize;
    private MaterialEditText edttitle;
    Animation slideUpAnimation;
    /**
     * Set in onAttach only when the host is a DrawerActivity. onPageSelected skips its work while
     * it is null.
     */
    DrawerActivity mactivty;

    /**
     * Builds the dashboard in a fixed order: read preference flags, grab the host activity's
     * shared views, build the section pager, link the tab strip and its custom tabs, set up
     * banners and tiles, then wire the host's home, location and contest buttons. The casts to
     * DrawerActivity require that host, and the tab and grid setup expect the preference keys they
     * compare to be present.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.new_dashboard_layout, container, false);

        // Read once per view creation. contest and show_user_to_contest decide whether the contest
        // page and tab exist, contest_count becomes the contest tab's badge text, and
        // appointment_user_role decides which list a timeline page loads.
        SharedPreferences prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        appointment_user_role = prefs.getString("appointment_user_role", null);
        timeline = prefs.getString("TIMELINE", null);
        show_user_to_timeline = prefs.getString("SHOW_USER_TO_TIMELINE", null);
        contest = prefs.getString("CONTEST", null);
        show_user_to_contest = prefs.getString("SHOW_USER_TO_CONTEST", null);
        contest_count = prefs.getString("CONTEST_OPEN_COUNT", null);
        // These views belong to the host activity's layout, not to this fragment. Their visibility
        // changes here are therefore seen across the whole screen and outlast this fragment's
        // view.
        appBarLayout = getActivity().findViewById(R.id.drawer_app_bar);
        chatsupport = getActivity().findViewById(R.id.chatsupport);
        support_count = getActivity().findViewById(R.id.support_count);
        pager_layout = view.findViewById(R.id.pager_layout);
        viewPager = view.findViewById(R.id.viewpager);
        txthome = ((DrawerActivity) getActivity()).findViewById(R.id.home);
        txtcontest = ((DrawerActivity) getActivity()).findViewById(R.id.contest);
        txtlocation = ((DrawerActivity) getActivity()).findViewById(R.id.location);
        rltokenmain = ((DrawerActivity) getActivity()).findViewById(R.id.rltokenmain);
        linehome = ((DrawerActivity) getActivity()).findViewById(R.id.linehome);
        linelocation = ((DrawerActivity) getActivity()).findViewById(R.id.linelocation);
        linecontest = ((DrawerActivity) getActivity()).findViewById(R.id.linecontest);
        // call builds the section pager before the tab strip is linked to it, so
        // setupWithViewPager and setupTabIcons find a tab for every page. If none of the three
        // chrome views is visible, no adapter is set and getTabAt returns null inside
        // setupTabIcons.
        call();
        tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();
        editor = prefs.edit();

        if(AppPreferences.getInstance(getActivity()).getRoleId() == 5){
            twoColumn = true;
        }else {
            twoColumn = true;
        }

        createpollLock = view.findViewById(R.id.createpollLock);
        mgmtTickitLock = view.findViewById(R.id.mgmtTickitLock);
        confrenceLock = view.findViewById(R.id.confrenceLock);
        recgrid = view.findViewById(R.id.recgrid);

        design1 = view.findViewById(R.id.design1);
        design2 = view.findViewById(R.id.design2);
        design3 = view.findViewById(R.id.design3);
        design4 = view.findViewById(R.id.design4);
        listdesign1 = view.findViewById(R.id.listdesign1);
        listdesign2 = view.findViewById(R.id.listdesign2);
        listdesign3 = view.findViewById(R.id.listdesign3);
        listdesign4 = view.findViewById(R.id.listdesign4);

        listdesign4_1  = view.findViewById(R.id.listdesign4_1);
        listdesign5 = view.findViewById(R.id.listdesign5);
        listdesign6 = view.findViewById(R.id.listdesign6);
        listdesign7 = view.findViewById(R.id.listdesign7);
        rlbackground = view.findViewById(R.id.rlbackground);
        flpagerTop = view.findViewById(R.id.flpagerTop);
      // Must come before the visibility checks below, because intro_images is only assigned inside
      // setReference.
      setReference();
        rlbackground.setBackgroundColor(getActivity().getResources().getColor(R.color.DASHBOARD_BG_COLOR));
        // The three checks are independent rather than else-if. When more than one flag is true,
        // the last matching block decides what stays visible.
        if (rotateTopFixBackground) {
            intro_images.setVisibility(View.GONE);
            flpagerTop.setVisibility(View.VISIBLE);
        }if(noTopRoatateBackground){
            intro_images.setVisibility(View.VISIBLE);
            flpagerTop.setVisibility(View.GONE);
        }if(noTopFixBackground){
            intro_images.setVisibility(View.GONE);
            flpagerTop.setVisibility(View.GONE);
        }

        grid = (GridView) view.findViewById(R.id.grid);

        if(AppPreferences.getInstance(getActivity()).getRoleId()==5){
            createpollLock.setVisibility(View.INVISIBLE);
            mgmtTickitLock.setVisibility(View.INVISIBLE);
            confrenceLock.setVisibility(View.INVISIBLE);
        }else {
            createpollLock.setVisibility(View.INVISIBLE);
            mgmtTickitLock.setVisibility(View.INVISIBLE);
            confrenceLock.setVisibility(View.INVISIBLE);
        }

        // Rebuilds gridList from preference flags. That method needs every flag key it compares to
        // be present.
        appDashBoardIcon();

        // ffconfrence below finds this same view and sets a new listener. A View keeps only one
        // click listener, so the guarded listener set there is the one that runs.
        conference = view.findViewById(R.id.confrence);
        conference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTExtConfrenceDialog();
            }
        });

        ffTickitMgemt = view.findViewById(R.id.ffTickitMgemt);
        ffTickitMgemt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ComplaintDashboard.class));
            }
        });

        llcreatpoll = (FrameLayout) view.findViewById(R.id.llcreatepoll);
        llpollfactory = (FrameLayout) view.findViewById(R.id.llpollfactory);
        llpollfactory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // AppGlobals.tabnumber is written before setCurrentItem, so any page listener
                    // on the host's home_pager already sees 4 when the page changes.
                    ViewPager mViewpager = getActivity().findViewById(R.id.home_pager);
                    AppGlobals.tabnumber = 4;
                    mViewpager.setCurrentItem(4);
            }
        });

        llsetting = (FrameLayout) view.findViewById(R.id.llsetting);
        llsetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ProfileActivity.class));
            }
        });

        llmugulak = (FrameLayout)view.findViewById(R.id.llmygullak);
        llmugulak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),ProfileActivity.class));
                // The value 10 is set after launching the profile screen. When this fragment
                // resumes in the home state, onResume turns a leftover 10 back into 0.
                AppGlobals.tabnumber=10;
            }
        });

        // These two registrations are temporary. onActivityCreated runs after onCreateView and
        // replaces both with listeners that open the same complaint dialog, and the empty img2
        // listener set below is replaced the same way.
        llcreatetickit = (FrameLayout) view.findViewById(R.id.createtickit);
        llcreatetickit.setOnClickListener(this);

        img2 = (ImageView) view.findViewById(R.id.img2);
        img2.setOnClickListener(this);

        llnotification = (LinearLayout)view.findViewById(R.id.llnotification);
        llnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewPager mViewpager = getActivity().findViewById(R.id.home_pager);
                // Page 1 of the host pager, with the same two steps as the poll tile and
                // callSubscriber.
                AppGlobals.tabnumber=1;
                mViewpager.setCurrentItem(1);
            }
        });

        img1 = (ImageView) view.findViewById(R.id.img1);
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), PollActivity.class));
            }
        });

        img2 = (ImageView) view.findViewById(R.id.img2);
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        ffconfrence = (FrameLayout) view.findViewById(R.id.confrence);
        ffconfrence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // channelList is filled only from a get_channel_for_losefound_list reply, and that
                // reply handler opens this dialog itself. Until such a reply arrives, a tap here
                // does nothing.
                if (channelList.size() > 0) {
                    addTExtConfrenceDialog();
                }
            }
        });
        ffConferencetemprary = (FrameLayout) view.findViewById(R.id.ffConferencetemprary);
        ffConferencetemprary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ConfrencesList.class));
            }
        });
        flag = "design2";

        txthome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops one entry only when more than one is stacked, so the bottom entry stays.
                // With three entries, a tap pops one and leaves two.
                if(getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1){
                    getActivity().getSupportFragmentManager().popBackStack();
                }
                // Pages 0, 1 and 2 follow the order setupViewPager adds them: home, the address
                // list, then the optional contest page.
                viewPager.setCurrentItem(0);
                linelocation.setVisibility(View.GONE);
                linecontest.setVisibility(View.GONE);
                linehome.setVisibility(View.VISIBLE);
            }
        });

        txtlocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1){
                    getActivity().getSupportFragmentManager().popBackStack();
                }
                linelocation.setVisibility(View.VISIBLE);
                linecontest.setVisibility(View.GONE);
                linehome.setVisibility(View.GONE);
                viewPager.setCurrentItem(1);
                rltokenmain.setVisibility(View.GONE);
            }
        });
        txtcontest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1){
                    getActivity().getSupportFragmentManager().popBackStack();
                }
                linelocation.setVisibility(View.GONE);
                linecontest.setVisibility(View.VISIBLE);
                linehome.setVisibility(View.GONE);
                // When the contest page was not added, ViewPager clamps the request to its last
                // page, so this shows the address list.
                viewPager.setCurrentItem(2);
                rltokenmain.setVisibility(View.GONE);
            }
        });

        return view;
    }

    /**
     * Rebuilds the section pager only when at least one of the app bar, pager layout or chat
     * support icon is visible. With all three hidden, nothing changes.
     */
    public void call(){
        if (appBarLayout.getVisibility() == View.VISIBLE || pager_layout.getVisibility() == View.VISIBLE || chatsupport.getVisibility() == View.VISIBLE) {
            setreclist();
        }
    }

    /**
     * AppGlobals.is_contest acts as a one-shot request. The first branch hides the shared chrome,
     * marks dashboardCount 1, builds the pager, clears the flag and jumps to page 2. Otherwise the
     * chrome is shown and dashboardCount goes back to 0. Either way a new adapter replaces the old
     * one.
     */
    public void setreclist() {
        if (AppGlobals.is_contest == true) {
            appBarLayout.setVisibility(View.GONE);
            pager_layout.setVisibility(View.GONE);
            chatsupport.setVisibility(View.GONE);
            support_count.setVisibility(View.GONE);
            rltokenmain.setVisibility(View.GONE);
            AppGlobals.dashboardCount = 1;
            setupViewPager(viewPager);
            AppGlobals.is_contest = false;
            viewPager.setCurrentItem(2);
        } else {
            appBarLayout.setVisibility(View.VISIBLE);
            pager_layout.setVisibility(View.VISIBLE);
            setupViewPager(viewPager);
            AppGlobals.dashboardCount = 0;
        }
    }

    /**
     * Public form of the tiles' page switch. The caller's tabnumber goes both into
     * AppGlobals.tabnumber and to the host's home_pager.
     */
    public void callSubscriber(int tabnumber){
        ViewPager mViewpager = getActivity().findViewById(R.id.home_pager);
        AppGlobals.tabnumber = tabnumber;
        mViewpager.setCurrentItem(tabnumber);
    }

    /**
     * Runs after onCreateView, so the listeners set here are the ones that stay on createtickit
     * and img2. Both open a fresh complaint dialog.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        llcreatetickit = (FrameLayout) view.findViewById(R.id.createtickit);
        img2 = (ImageView) view.findViewById(R.id.img2);

        llcreatetickit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessageDialog();
            }
        });

        img2 = (ImageView) view.findViewById(R.id.img2);
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessageDialog();
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Only a DrawerActivity host is kept here, although onCreateView casts getActivity() to
        // DrawerActivity regardless.
        if (activity instanceof DrawerActivity) {
            mactivty = (DrawerActivity) activity;
        }
    }

    /**
     * Refills channelList in place instead of assigning a new list, so a SpinnerAdapter built
     * earlier over the same list reads the new entries. The cast requires a reply requested with
     * ChannelListParser as its result class.
     */
    private void setListData(NetworkResponse response) {
        channelList.clear();
        ChannelListParser channelListParser = (ChannelListParser) response.data;
        for (Channel channel : channelListParser.getChannels()) {
            channelList.add(channel);
        }
    }

    /**
     * Both banner pagers share one adapter and use this fragment as their page listener, so
     * onPageSelected fires for either of them. Each pager is reset to page 0, which matches the
     * first dot being marked as selected.
     */
    public void setReference() {
        intro_images = (ViewPager) view.findViewById(R.id.pager_introduction);
        intro_imagestop = (ViewPager) view.findViewById(R.id.pager_introduction_top);
        pager_indicator = (LinearLayout) view.findViewById(R.id.viewPagerCountDots);
        imgslide = view.findViewById(R.id.imgslide);
        mAdapter = new ViewPagerAdapter(getActivity(), mImageResources, this);
        intro_images.setAdapter(mAdapter);
        intro_images.setCurrentItem(0);
        intro_images.setOnPageChangeListener(this);

        intro_imagestop.setAdapter(mAdapter);
        intro_imagestop.setCurrentItem(0);
        intro_imagestop.setOnPageChangeListener(this);

        tabLayout1 = (TabLayout) view.findViewById(R.id.tab_layout);
        // The second setupWithViewPager call replaces the first link, so tabLayout1 follows
        // intro_images. onPageSelected still selects its tab by position when the other pager
        // moves.
        tabLayout1.setupWithViewPager(intro_imagestop);
        tabLayout1.setupWithViewPager(intro_images);

        setUiPageViewController();
        repetition();
    }

    @Override
    public void onResume() {
        super.onResume();

        // dashboardCount 1 means a non-home tab is showing, so the chrome stays hidden. Only the
        // home state refreshes the count. transferUtility is prepared for uploads in both states.
        if (AppGlobals.dashboardCount == 1) {
            appBarLayout.setVisibility(View.GONE);
            pager_layout.setVisibility(View.GONE);
            chatsupport.setVisibility(View.GONE);
            rltokenmain.setVisibility(View.GONE);
            transferUtility = Util.getTransferUtility(getActivity());
        } else {
            // Concatenating with an empty string passes a String, so setText never treats the
            // count as a resource id.
            totaoCount = view.findViewById(R.id.totaolcount);
            totaoCount.setText("" + AppGlobals.totalNotificationCount);
            transferUtility = Util.getTransferUtility(getActivity());
            checkedIndex = INDEX_NOT_CHECKED;
            transferRecordMaps = new ArrayList<HashMap<String, Object>>();
            if (AppGlobals.tabnumber == 10) {
                AppGlobals.tabnumber=0;
            }
        }
    }

    private final Handler repetitionHandler = new Handler();
    /**
     * Worked case with five dots: a pager on page 2 moves to 3, and one on page 4 fails the check
     * 4 < 4 and returns to 0. Each pager wraps on its own index, then repetition queues the next
     * tick.
     */
    private final Runnable repetitionUpdate = new Runnable() {
        public void run() {
            intro_images.setCurrentItem(intro_images.getCurrentItem() < dotsCount - 1 ? intro_images.getCurrentItem() + 1 : 0);
            intro_imagestop.setCurrentItem(intro_imagestop.getCurrentItem() < dotsCount - 1 ? intro_imagestop.getCurrentItem() + 1 : 0);
            repetition();
        }
    };

    /**
     * Advances both banner pagers every 20 s, wrapping to page 0 after the last dot. Each call
     * replaces the pending self-rescheduling runnable, and onDestroyView removes it.
     */
    public void repetition() {
        repetitionHandler.removeCallbacks(repetitionUpdate);
        repetitionHandler.postDelayed(repetitionUpdate, 5 * 4000);
    }

    @Override
    public void onDestroyView() {
        repetitionHandler.removeCallbacks(repetitionUpdate);
        super.onDestroyView();
    }

    /**
     * Removes the old dots first, so repeated calls leave exactly one dot per page. It needs at
     * least one page, because dots[0] is marked selected unconditionally.
     */
    private void setUiPageViewController() {
        if (dots != null) {
            for (ImageView oldDot : dots) {
                pager_indicator.removeView(oldDot);
            }
        }
        dotsCount = mAdapter.getCount();
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(getActivity());
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels, not dp, so the 4 px gap looks narrower on denser screens.
            params.setMargins(4, 0, 4, 0);

            pager_indicator.addView(dots[i], params);

        }

        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * All dots get the unselected drawable except the current one. This matches the initial
     * state set in setUiPageViewController. mactivty is null when the host is not a
     * DrawerActivity, and then nothing changes.
     */
    @Override
    public void onPageSelected(int position) {
        if (mactivty != null) {
            for (int i = 0; i < dotsCount; i++) {
                dots[i].setImageDrawable(mactivty.getResources().getDrawable(R.drawable.nonselecteditem_dot));
            }

            dots[position].setImageDrawable(mactivty.getResources().getDrawable(R.drawable.selecteditem_dot));
            // tabLayout1's tabs come from intro_images's adapter, the same one intro_imagestop
            // uses, so a position from either pager maps to a tab.
            tabLayout1.getTabAt(position).select();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Posts an add_ticket command, and the reply comes back to onWSResultEvent. A null mediaUrl
     * means no accepted upload and stops with a toast, while the text-only paths pass an empty
     * string and go through. The length test is on the untrimmed text: " leak " passes and is sent
     * as title "leak" and description " leak ", and a description of only spaces passes too.
     */
    public void sendMessage(String mediaUrl, ChannelMessage message) {

        if (mediaUrl != null) {
            if (this.message.getText().toString().length() > 0) {
                Cmd cmd = new CMD_Add_TICKIT();
                cmd.addData("title", this.message.getText().toString().trim());
                cmd.addData("description", this.message.getText().toString());
                // ticket_type is the kind chosen by the caller, one of TEXT, FILE, IMAGE, AUDIO or
                // VIDEO in this class, while type is the spinner's complaint category.
                cmd.addData("ticket_type", message.getMessage_type());
                cmd.addData("media", mediaUrl);
                cmd.addData("type", item);
                // The progress dialog is closed by onWSResultEvent, which dismisses the progress
                // dialogs for every reply.
                Util.showProDialog(getActivity());
                WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
            } else {
                Toast.makeText(getActivity(), "Please Enter Description !", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "Please Select File !", Toast.LENGTH_SHORT).show();
        }

    }

    private FrameLayout llcreatetickit;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.createtickit:
            case R.id.img2:
                sendMessageDialog();
                break;
        }
    }

    /**
     * Shown after a banner upload completes, with the uploaded image's URL. Submit saves the typed
     * link under the slot's ...ImageUrl key, commits it, and posts edit_app_banner with the slot,
     * the uploaded URL as file_path and the typed link as url. The dialog closes only on a
     * successful reply; on failure onWSResultEvent shows a toast and the dialog stays open.
     */
    public void showBannerUrlDialog(String banner_preview_url){
        bannerdialog = new Dialog(getActivity());
        bannerdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bannerdialog.setContentView(R.layout.dashboard_banner_url_layout);
        EditText banner_url = (EditText)bannerdialog.findViewById(R.id.banner_url);
        ImageView previewView = (ImageView)bannerdialog.findViewById(R.id.banner_preview);
        CardView submitView = (CardView)bannerdialog.findViewById(R.id.banner_submit);

        // With posIndex outside 0 to 4, nothing is loaded and the preview keeps what the layout
        // gives it.
        if(posIndex == 0){
            Util.loadImage(previewView,banner_preview_url,R.drawable.banner1);
        }else if(posIndex == 1){
            Util.loadImage(previewView,banner_preview_url,R.drawable.banner2);
        }else if(posIndex == 2){
            Util.loadImage(previewView,banner_preview_url,R.drawable.banner3);
        }else if(posIndex == 3){
            Util.loadImage(previewView,banner_preview_url,R.drawable.banner4);
        }else if(posIndex == 4){
            Util.loadImage(previewView,banner_preview_url,R.drawable.banner5);
        }

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = banner_url.getText().toString();
                if(posIndex == 0){
                    editor.putString("FirstImageUrl",url);
                }else if(posIndex == 1){
                    editor.putString("SecondImageUrl",url);
                }else if(posIndex == 2){
                    editor.putString("ThirdImageUrl",url);
                }else if(posIndex == 3){
                    editor.putString("FourthImageUrl",url);
                }else if(posIndex == 4){
                    editor.putString("FifthImageUrl",url);
                }
                editor.commit();
                edit_app_banner(posIndex,banner_preview_url,url);
            }
        });

        bannerdialog.show();
        bannerdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bannerdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Passes no result class. For this action, onWSResultEvent uses only the reply's success flag
     * and message.
     */
    public void edit_app_banner(int index,String filePath,String url){
        Cmd cmd = new CMDedit_app_banner();
        cmd.addData("mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
        cmd.addData("index_number",index);
        cmd.addData("file_path",filePath);
        cmd.addData("url",url);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * Builds a fresh complaint dialog on every call and rebinds message, img_layout, video_layout,
     * mainlayout and the preview views to it. posIndex goes back to -1, so uploads started from
     * this dialog store no banner keys. Each attachment button starts a picker and then toggles
     * img_layout or video_layout. That visibility, not the picked type, is what the send button
     * uses to choose the upload path.
     */
    public void sendMessageDialog() {

        filePath = null;
        videofilepath = null;
        audiopath = null;
        documentpath = null;
        posIndex = -1;
        msgdialog = new Dialog(getActivity());
        msgdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        msgdialog.setContentView(R.layout.send_msg_dialog);
        msgdialog.setCancelable(true);
        TextView button1 = (TextView) msgdialog.findViewById(R.id.button1);
        button1.setText("Please Select Your Complaint Type !");


        TextView titleText = (TextView) msgdialog.findViewById(R.id.dialogTitle);
        titleText.setText("Add Complaint");

        mainlayout = (LinearLayout) msgdialog.findViewById(R.id.mainlayout);

        mainlayout.setBackgroundResource(R.drawable.create_complaint);
        video_send_preview = (VideoView) msgdialog.findViewById(R.id.vv_uploaded_video);
        message = (EditText) msgdialog.findViewById(R.id.message);
        message.setHint("Description");
        Spinner albumspinner = (Spinner) msgdialog.findViewById(R.id.albumspinner);

        ImageView galleryView = (ImageView) msgdialog.findViewById(R.id.gallery);
        ImageView cameraView = (ImageView) msgdialog.findViewById(R.id.camera);
        ImageView videoView = msgdialog.findViewById(R.id.video);
        img_send_preview = (ImageView) msgdialog.findViewById(R.id.img_send_preview);
        ImageView sendView = (ImageView) msgdialog.findViewById(R.id.iv_send_message);
        ImageView previewView = (ImageView) msgdialog.findViewById(R.id.img_send_preview);
        ImageView drawingView = msgdialog.findViewById(R.id.drawing);
        ImageView micView = msgdialog.findViewById(R.id.mic);
        img_layout = (FrameLayout) msgdialog.findViewById(R.id.img_layout);
        video_layout = (FrameLayout) msgdialog.findViewById(R.id.video_layout);
        // The recorder's result, request 1111, comes back through messageActivityResult as the
        // "AUDIO" extra. Showing img_layout routes the send through uploadSelectedImage, whose
        // audio branch applies once filePath and documentpath are unset.
        micView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filePath = null;
                videofilepath = null;
                audiopath = null;
                documentpath = null;
                Intent in = new Intent(getActivity(), RecordingActivity.class);
                startActivityForResult(in, 1111);

                video_layout.setVisibility(View.GONE);
                img_layout.setVisibility(View.VISIBLE);
            }
        });

        // Request 1240 returns the drawing's path in the "DRAWINGIMAGE" extra.
        // messageActivityResult stores it in filePath before handwritting previews and uploads it.
        drawingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filePath = null;
                videofilepath = null;
                audiopath = null;
                documentpath = null;
                Intent in = new Intent(getActivity(), DrawingActivity.class);
                startActivityForResult(in, 1240);

                img_layout.setVisibility(View.VISIBLE);
            }
        });

        ImageView documentView = msgdialog.findViewById(R.id.document);
        // This button does not clear the path fields before picking. uploadSelectedImage checks
        // documentpath first, so once a document path is set the ticket goes out as FILE.
        documentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDocumentToUpload();
                video_layout.setVisibility(View.GONE);
                img_layout.setVisibility(View.VISIBLE);
            }
        });

        ImageView mapView = msgdialog.findViewById(R.id.map);
        mapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filePath = null;
                videofilepath = null;
                audiopath = null;
                documentpath = null;

                // Fills the description with the address for the current position, or shows the
                // settings prompt when no location is available. It then opens the gallery picker
                // as well, and the picked image is cropped and uploaded like any gallery pick.
                gps = new GPSTracker(getActivity());
                if (gps.canGetLocation()) {
                    double lat = gps.getLatitude();
                    double lng = gps.getLongitude();
                    String address = AppPreferences.getCompleteAddressString(getActivity(), lat, lng);
                    message.setText(address);
                } else {
                    gps.showSettingsAlert();
                }
                getImageToUpload();
                img_layout.setVisibility(View.VISIBLE);
                video_layout.setVisibility(View.GONE);
            }
        });

        // Spinner reports its initial selection to this listener once laid out, so item gets the
        // first entry of R.array.type even if the user never opens the list.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.type, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        albumspinner.setAdapter(adapter);
        albumspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                item = albumspinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });

        message.setVisibility(View.VISIBLE);
        galleryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filePath = null;
                videofilepath = null;
                audiopath = null;
                documentpath = null;
                getImageToUpload();
                img_layout.setVisibility(View.VISIBLE);
                video_layout.setVisibility(View.GONE);

            }
        });

        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the two video buttons change the card background; the other buttons leave
                // whatever background was set last.
                mainlayout.setBackgroundResource(R.drawable.bg_img_card);
                filePath = null;
                videofilepath = null;
                audiopath = null;
                documentpath = null;
                getVideoToUpload();
                video_layout.setVisibility(View.VISIBLE);
                img_layout.setVisibility(View.GONE);
            }
        });

        cameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filePath = null;
                videofilepath = null;
                audiopath = null;
                documentpath = null;
                getImageFromCamera();
                img_layout.setVisibility(View.VISIBLE);
                video_layout.setVisibility(View.GONE);

            }
        });

        ImageView cameravideoView = msgdialog.findViewById(R.id.video_recording);
        cameravideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainlayout.setBackgroundResource(R.drawable.bg_img_card);
                filePath = null;
                videofilepath = null;
                audiopath = null;
                documentpath = null;
                getVideoFromCamera();
                img_layout.setVisibility(View.GONE);
                video_layout.setVisibility(View.VISIBLE);
            }
        });

        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before uploading, so toasts from sendMessage appear over
                // the dashboard. Sending again means opening a new dialog, which clears all
                // earlier picks.
                msgdialog.dismiss();

                // A document shows its preview in img_layout and goes through uploadSelectedImage,
                // which checks documentpath first.
                if (img_layout.getVisibility() == View.VISIBLE) {
                    uploadSelectedImage();
                } else if (video_layout.getVisibility() == View.VISIBLE) {
                    uploadSelectedVideo();
                } else if (documentpath != null) {
                    uploadDocumenet();
                } else {
                    ChannelMessage message = new ChannelMessage();
                    message.setMessage_type("TEXT");
                    sendMessage("", message);
                }
            }
        });

        previewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        video_send_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        msgdialog.show();
        Window window = msgdialog.getWindow();
        msgdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        msgdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Builds the public object URL from fileName, the key of the last accepted upload. A null
     * fileName gives a null URL, which sendMessage turns into the "Please Select File" toast.
     */
    private void uploadDocumenet() {
        if(documentpath != null && !documentpath.equals("")){
            String s3Url = fileName != null ? "https://selnero.s3.amazonaws.com/" + fileName : null;
            ChannelMessage message = new ChannelMessage();
            message.setMessage_type("FILE");
            message.setMessage_file_url(s3Url);
            this.sendMessage(s3Url,message);
        }
    }

    /**
     * Uploads the recording as soon as the recorder returns OK. It is reached only with a non-null
     * "AUDIO" extra, so the length check skips only a zero-length path.
     */
    private void audioViewResultHandler(int resultCode) {
        Activity activity = getActivity();

        if (resultCode == activity.RESULT_OK) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;

            if (audiopath != null && audiopath.toString().length() > 0) {
                beginUpload(audiopath);
            }
            tempVideoHolder = null;
        } else {
            Util.showCenteredToast(getActivity(), "Error getting captured image");
        }
    }

    /**
     * Decodes the photo the camera wrote to tempImageHolder at reduced size, hands the bitmap to
     * Util.getImageUri and resolves that URI back to a file path. That path is uploaded instead of
     * the full-size capture. BitmapFactory rounds inSampleSize down to a power of two, so 3 acts
     * as 2: a 4000 by 3000 photo decodes at 2000 by 1500. A result other than OK does nothing.
     */
    private void cameraViewResultHandler(int resultCode) {
        Activity activity = getActivity();

        if (resultCode == activity.RESULT_OK) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 3;
            Bitmap bmp = BitmapFactory.decodeFile(tempImageHolder.toString(), options);
            compressedRealPath = Util.getRealPathFromURI(Util.getImageUri(getActivity(), bmp, getActivity().getContentResolver()), getActivity());
            System.out.println("COMPRESSED PATH : " + compressedRealPath);
            filePath = compressedRealPath;
            tempImageHolder = null;
            if (filePath != null && filePath.toString().length() > 0) {
                beginUpload(filePath);
            }
        }
    }

    /**
     * filePath has already been set by messageActivityResult. It is shown in the preview and
     * uploaded.
     */
    private void handwritting(int resultCode) {
        Activity activity = getActivity();

        if (resultCode == activity.RESULT_OK) {
            img_send_preview.setImageURI(Uri.parse(filePath));
            if (filePath != null && filePath.toString().length() > 0) {
                beginUpload(filePath);
            }
        } else {
            Util.showCenteredToast(getActivity(), "Error getting selected image");
        }
    }

    /**
     * Used only for the cropped image. If getPath finds no path, the raw uri.getPath() is used
     * instead. A still empty value means no upload follows.
     */
    private void galleryViewResultHandler(Uri uri) {

        try {
            filePath = getPath(uri);
            if(!Util.hasText(filePath)){
                filePath = uri.getPath();
            }

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        if (filePath != null && filePath.toString().length() > 0) {
            beginUpload(filePath);
        }

    }

    /**
     * Only an OK result with a URI is handled. The preview gets the launcher drawable, since a
     * document has no image to show. If getPath finds no file path, documentpath is null, nothing
     * is uploaded, and the send falls through to the other branches.
     */
    private void documentViewResultHandler(Uri uri, int resultCode) {
        Activity activity = getActivity();

        if (resultCode == activity.RESULT_OK && uri != null) {
            try {
                documentpath = getPath(uri);

                img_send_preview.setImageResource(R.drawable.ic_launcher);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }


            if (documentpath != null && documentpath.toString().length() > 0) {
                beginUpload(documentpath);
            }
        }
    }

    /**
     * Decides the ticket kind by checking paths in a fixed order: document, image, audio, then
     * plain text. All media branches build the URL from the same fileName, the key of the last
     * accepted upload. A recording with no document or image path goes out as AUDIO, and with no
     * paths at all a TEXT ticket with an empty media string is sent.
     */
    private void uploadSelectedImage() {

        if (documentpath != null && !documentpath.equals("")) {
            String s3Url = fileName != null ? "https://selnero.s3.amazonaws.com/" + fileName : null;
            ChannelMessage message = new ChannelMessage();
            message.setMessage_type("FILE");
            message.setMessage_file_url(s3Url);
            this.sendMessage(s3Url, message);
        }else if(filePath != null && !filePath.equals("")){
            String s3Url = fileName != null ? "https://selnero.s3.amazonaws.com/" + fileName : null;
            ChannelMessage message = new ChannelMessage();
            message.setMessage_type("IMAGE");
            message.setMessage_file_url(s3Url);
            this.sendMessage(s3Url, message);
        } else if (audiopath != null && audiopath.toString().length() > 0) {
            String s3Url = fileName != null ? "https://selnero.s3.amazonaws.com/" + fileName : null;
            ChannelMessage message = new ChannelMessage();
            message.setMessage_type("AUDIO");
            message.setMessage_file_url(s3Url);
            this.sendMessage(s3Url, message);
        }else {
            ChannelMessage message = new ChannelMessage();
            message.setMessage_type("TEXT");
            this.sendMessage("", message);
        }
    }

    /**
     * With no video path nothing is sent, and because the dialog was already dismissed, the user
     * sees no message.
     */
    private void uploadSelectedVideo() {
        if (videofilepath != null && videofilepath.toString().length() > 0) {
            String s3Url = fileName != null ? "https://selnero.s3.amazonaws.com/" + fileName : null;
            ChannelMessage message = new ChannelMessage();
            message.setMessage_type("VIDEO");
            message.setMessage_file_url(s3Url);
            this.sendMessage(s3Url, message);
        }
    }

    /**
     * Looks up the picked image's file path through the MediaStore DATA column and previews it
     * without starting an upload. It expects the query to return a cursor with at least one row.
     */
    private void galleryResultHandler(Uri uri, int resultCode) {
        Activity activity = getActivity();

        if (resultCode == activity.RESULT_OK) {
            String[] imgProjection = {MediaStore.Images.Media.DATA};
            ContentResolver resolver = activity.getContentResolver();
            Cursor mCursor = resolver.query(uri, imgProjection, null, null, null);
            mCursor.moveToFirst();
            String imgPath = mCursor.getString(mCursor.getColumnIndex(imgProjection[0]));
            mCursor.close();
            filePath = imgPath;
            img_send_preview.setImageURI(Uri.parse(filePath));
        } else {
            Util.showCenteredToast(getActivity(), "Error getting selected image");
        }
    }

    /**
     * Tries the MediaStore DATA column first and falls back to getPath when the resolver returns
     * no cursor. Each OnPreparedListener sets both channel volumes to 0, so the preview plays
     * muted. The upload starts right after the preview, and the cursor, when there was one, is
     * closed only after that.
     */
    private void goToVideoPreview(Uri uri, int resultCode) {
        Activity activity = getActivity();

        if (resultCode == activity.RESULT_OK) {
            video_layout.setVisibility(View.VISIBLE);
            img_layout.setVisibility(View.GONE);

            String[] videoProjection = {MediaStore.Video.Media.DATA};
            ContentResolver resolver = activity.getContentResolver();
            Cursor mCursor = resolver.query(uri, videoProjection, null, null, null);
            if(mCursor == null){
                try {
                    String docPath = "";
                    docPath = getPath(uri);

                    this.videofilepath = docPath;
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                video_send_preview.setVideoPath(this.videofilepath);
                video_send_preview.setBackgroundColor(Color.TRANSPARENT);
                video_send_preview.start();

                video_send_preview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.setVolume(0f, 0f);
                    }
                });
            }else{
                mCursor.moveToFirst();
                String imgPath = mCursor.getString(mCursor.getColumnIndex(videoProjection[0]));
                videofilepath = imgPath;
                video_send_preview.setVideoPath(videofilepath);
                video_send_preview.start();
                video_send_preview.canPause();

                video_send_preview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.setVolume(0f, 0f);
                    }
                });
            }

            if (videofilepath != null && videofilepath.toString().length() > 0) {
                beginUpload(videofilepath);
            }
            if (mCursor != null) {
                mCursor.close();
            }


        } else {
            Util.showCenteredToast(getActivity(), "Error getting selected video");
        }
    }

    /**
     * The path is the file the camera app wrote to tempVideoHolder, and it is uploaded directly at
     * full size.
     */
    private void videoViewResultHandler(int resultCode) {
        Activity activity = getActivity();

        if (resultCode == activity.RESULT_OK) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;

            videofilepath = tempVideoHolder.getPath();
            video_send_preview.setVideoPath(videofilepath);
            video_send_preview.start();
            video_send_preview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setVolume(0f, 0f);
                }
            });
            System.out.println("selected video path : " + filePath);

            if (videofilepath != null && videofilepath.toString().length() > 0) {
                beginUpload(videofilepath);
            }
            tempVideoHolder = null;
        } else {
            Util.showCenteredToast(getActivity(), "Error getting captured image");
        }
    }

    /**
     * onActivityResult answers request 1234 with the crop dialog, so a gallery pick is cropped
     * before any upload.
     */
    private void getImageToUpload() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1234);
    }

    /**
     * Stores the banner slot first, so the upload listener reached after crop and save knows which
     * slot the image belongs to. The list offers gallery and cancel, and cancel only dismisses the
     * list.
     */
    public void selectImage(int posIndex) {
        this.posIndex = posIndex;
        final CharSequence[] options = {"Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    getImageFromCamera();
                } else if (options[item].equals("Choose from Gallery")) {
                    getImageToUpload();
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Posts a path with no result class. The reply reaches onWSResultEvent like every other
     * command from this fragment.
     */
    public void add_banner_stats(String path){
        Cmd cmd = new CMD_add_banner_stats();
        cmd.addData("path",path);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * Any MIME type is accepted. The result, request 123, goes to documentViewResultHandler.
     */
    private void getDocumentToUpload(){
        Intent in = new Intent(Intent.ACTION_GET_CONTENT);
        in.setType("*/*");
        startActivityForResult(in, 123);
    }

    /**
     * setType clears the data URI given to the constructor, so the pick intent carries only the
     * video MIME type.
     */
    private void getVideoToUpload() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("video/*");
        startActivityForResult(intent, 1235);
    }

    /**
     * Handles the request codes that the main switch leaves to its default branch. A cancelled
     * activity can return null data; the resulting NullPointerException from getStringExtra is
     * caught and printed, so a cancel does nothing. Request 1234 also lands here after the crop
     * dialog has opened and matches no branch.
     */
    private void messageActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            if (requestCode == 1240) {
                filePath = data.getStringExtra("DRAWINGIMAGE");
                if (filePath != null)
                    handwritting(resultCode);
            } else if (requestCode == 1111) {
                audiopath = data.getStringExtra("AUDIO");
                if (audiopath != null)
                    audioViewResultHandler(resultCode);
            } else if (requestCode == 1) {
                data.getComponent().flattenToShortString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums file lengths recursively. A plain file returns its own length, and a path that does not
     * exist returns 0 because File.length is 0 then. Example: a folder with files of 3 and 5 bytes
     * plus a subfolder holding a 2-byte file gives 10.
     */
    public static long getFolderSize(File f) {
        long size = 0;
        if (f.isDirectory()) {
            for (File file : f.listFiles()) {
                size += getFolderSize(file);
            }
        } else {
            size = f.length();
        }
        return size;
    }

    /**
     * Checks the size, shows a progress dialog, generates a unique object key and starts the S3
     * transfer; progress and completion arrive through UploadListener. filesize counts megabytes
     * of 1,000,000 bytes. So 25,000,000 bytes gives exactly 25 and is accepted, while 25,000,001
     * bytes, or an empty or absent file, gets the size toast. fileName stays null on every
     * rejected path.
     */
    private void beginUpload(String path) {
        fileName = null;
        if (path == null) {
            Toast.makeText(getActivity(), "Could not find the filepath of the selected file", Toast.LENGTH_LONG).show();
            return;
        }
        file = new File(path);

        double folderSize = (double) getFolderSize(file);
        filesize = (folderSize == 0) ? 0.000001 * folderSize : 0.000001 * folderSize;

        if (filesize <= 25 && folderSize > 0) {
            dialogs = new Dialog(getActivity());
            dialogs.setContentView(R.layout.progress_item);
            dialogs.setCancelable(false);
            dialogs.setTitle("Uploading...");
            percentcount = (TextView) dialogs.findViewById(R.id.percentdd);
            ImageView cancel = (ImageView) dialogs.findViewById(R.id.cancel);
            cancel.setVisibility(View.VISIBLE);
            dialogs.show();

            // The timestamp and Math.random together keep keys apart for several uploads in the
            // same second.
            String currentDateTimeString = String.valueOf(new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date()));
            String random = String.valueOf(Math.random());
            // The extension is the part after the last dot: "clip.mp4" gives "mp4". A name with no
            // dot gives the whole name, so "notes" becomes the key suffix ".notes". Every key uses
            // the "image" prefix, whatever the file type.
            String[] filetypes = file.getName().split("\\.");

            fileName = "image" + "/" + currentDateTimeString + "_" + random + "." + filetypes[filetypes.length - 1];

            if (fileName == null) {
                Toast.makeText(getActivity(), "Not Valid File", Toast.LENGTH_LONG).show();
                return;
            }

            // The key is also stored as user metadata, and a clone of that metadata is handed to
            // the upload call.
            ObjectMetadata s3ObjectMetadata = new ObjectMetadata();
            s3ObjectMetadata.addUserMetadata("key", fileName);
            System.out.println("Content type is========" + s3ObjectMetadata.getContentType());
            TransferObserver observer = transferUtility.upload("selnero", fileName, file, s3ObjectMetadata.clone());
            observer.setTransferListener(new UploadListener());

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling stops the transfer by its id and closes the progress dialog.
                    int id = observer.getId();
                    transferUtility.cancel(id);
                    dialogs.cancel();
                }
            });
        } else {
            Toast.makeText(getActivity(), "Max file size is 25 MB", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The three authority checks are what getPath uses to choose how a document id maps to a file.
     */
    @SuppressLint("NewApi")
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    @SuppressLint("NewApi")
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    @SuppressLint("NewApi")
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Turns a content or file URI into a file system path, or returns null. Document URIs are
     * first rewritten by provider. External storage ids are split at the colon, so
     * "primary:DCIM/a.jpg" becomes the storage root plus "/DCIM/a.jpg", with the volume part
     * ignored. A downloads id is appended to the public downloads URI. A media id such as
     * "image:42" becomes the images collection, with selection _id=? and argument "42".
     */
    @SuppressLint("NewApi")
    private String getPath(Uri uri) throws URISyntaxException {
        final boolean needToCheckUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        String selection = null;
        String[] selectionArgs = null;

        if (needToCheckUri && DocumentsContract.isDocumentUri(getActivity(), uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
            } else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];

                // An unknown type leaves uri as the document URI, while the _id selection is still
                // applied to the query.
                switch (type) {
                    case "image":
                        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case "video":
                        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case "audio":
                        uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        break;
                }

                selection = "_id=?";
                selectionArgs = new String[]{split[1]};
            }
        }

        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            // Any query failure, including a null cursor, is swallowed and falls through to return
            // null. The cursor is closed on every path.
            Cursor cursor = null;
            try {
                cursor = getActivity().getContentResolver().query(uri, projection, selection, selectionArgs, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Creates the target folder under external storage if needed and names the file by the current
     * second, so two captures within one second share a name. The FileProvider authority has to
     * match a provider declared for the app, or getUriForFile throws. The camera's result, request
     * 1888, is read back from tempImageHolder.
     */
    @SuppressLint("SimpleDateFormat")
    private void getImageFromCamera() {
        Util.hideKeyBordOnStartup(getActivity());
        String file_name = "image_" + new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
        File dir = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/Sent");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        tempImageHolder = new File(dir, file_name + ".jpg");

        Intent in_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        in_camera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(),
                "com.selnero.doctor.sixhundredthirtysix.provider", tempImageHolder));
        startActivityForResult(in_camera, 1888);
    }

    /**
     * Uses the same folder and naming scheme as the photo capture, with an .mp4 file. Request 1889
     * reads back tempVideoHolder.
     */
    @SuppressLint("SimpleDateFormat")
    private void getVideoFromCamera() {
        Util.hideKeyBordOnStartup(getActivity());
        String file_name = "video_" + new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
        File dir = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/Sent");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        tempVideoHolder = new File(dir, file_name + ".mp4");
        Intent in_camera = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        in_camera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(),
                "com.selnero.doctor.sixhundredthirtysix.provider", tempVideoHolder));
        startActivityForResult(in_camera, 1889);
    }

    /**
     * A gallery pick with request 1234 opens the crop dialog before the switch, then also falls
     * into the default branch, where messageActivityResult ignores it. Handlers that read
     * data.getData() throw on a cancelled result with null data, and the catch block swallows
     * that. The camera handlers take only the result code, because their output file was chosen
     * before launch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {
            crop_pres_Dialog(data.getData(), "header");
        }

        try {
            switch (requestCode) {
                case 123:
                    documentViewResultHandler(data.getData(), resultCode);
                    break;
                case 1235:
                    goToVideoPreview(data.getData(), resultCode);
                    break;
                case 1244:
                    break;
                case 1888:
                    cameraViewResultHandler(resultCode);
                    break;
                case 1889:
                    videoViewResultHandler(resultCode);
                    break;
                default:
                    messageActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The crop view of the current crop dialog, replaced each time crop_pres_Dialog runs. The crop
     * and save callbacks act on it.
     */
    CropImageView cropImageView;
    /**
     * Load, crop and save errors are all ignored, which leaves the crop dialog open for another
     * try.
     */
    private final LoadCallback mLoadCallback = new LoadCallback() {
        @Override public void onSuccess() {
        }

        @Override public void onError(Throwable e) {

        }
    };
    /**
     * JPEG here sets the compression of the saved crop. Through getMimeType, it also sets the file
     * extension and MIME type of its MediaStore entry.
     */
    private Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.JPEG;

    /**
     * The crop result is saved at once into a new MediaStore entry from createSaveUri, and the
     * save callback then continues with the upload.
     */
    private final CropCallback mCropCallback = new CropCallback() {
        @Override public void onSuccess(Bitmap cropped) {
            cropImageView.save(cropped)
                    .compressFormat(mCompressFormat)
                    .execute(createSaveUri(), mSaveCallback);
        }

        @Override public void onError(Throwable e) {
        }
    };

    /**
     * The dialog closes on every successful save. For the "header" mode, the saved image's URI is
     * then uploaded through galleryViewResultHandler.
     */
    private final SaveCallback mSaveCallback = new SaveCallback() {
        @Override public void onSuccess(Uri outputUri) {
            cropDialog.dismiss();
            if(present_crop.equalsIgnoreCase("header")) {
                galleryViewResultHandler(outputUri);
            }
        }

        @Override public void onError(Throwable e) {

        }
    };

    /**
     * Opens a crop dialog for the picked image and remembers the mode string in present_crop for
     * the save callback. It starts in free crop mode with a 7:4 custom ratio set. The header,
     * footer and side buttons switch the custom ratio to 7:2, 14:3 and 2:7. Crop runs on the
     * source URI, and the callbacks then chain into save and upload.
     */
    private void crop_pres_Dialog(Uri headerImgUri, String present_crop) {
        cropDialog = new Dialog(getActivity());
        cropDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cropDialog.setContentView(R.layout.crop_dialog);
        cropDialog.setCancelable(true);
        cropImageView = (CropImageView) cropDialog.findViewById(R.id.cropImageView);

        TextView crop = (TextView) cropDialog.findViewById(R.id.crop);
        TextView headerbtn = (TextView) cropDialog.findViewById(R.id.headerbtn);
        TextView footerbtn = (TextView) cropDialog.findViewById(R.id.footerbtn);

        TextView sideimgbtn = (TextView) cropDialog.findViewById(R.id.sideimgbtn);
        ImageView rotateleft = (ImageView) cropDialog.findViewById(R.id.rotateleft);
        ImageView rotateright = (ImageView) cropDialog.findViewById(R.id.rotateright);
        HorizontalScrollView hrscrollview = (HorizontalScrollView)cropDialog.findViewById(R.id.hrscrollview);

        cropImageView.load(headerImgUri).execute(mLoadCallback);
        hrscrollview.setVisibility(View.GONE);
        cropImageView.setCropMode(CropImageView.CropMode.FREE);
        cropImageView.setCustomRatio(7,4);
        headerbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.setCustomRatio(7,2);
            }
        });
        footerbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.setCustomRatio(14,3);
            }
        });
        sideimgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.setCustomRatio(2,7);
            }
        });
        // present_crop is set before the crop button can be pressed, so mSaveCallback reads the
        // mode given to this dialog.
        this.present_crop = present_crop;
        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.crop(headerImgUri).execute(mCropCallback);
            }
        });
        rotateleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
            }
        });
        rotateright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
            }
        });

        cropDialog.show();
        Window window = cropDialog.getWindow();
        cropDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cropDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Only JPEG maps to "jpeg"; PNG and every other format, WEBP included, map to "png". The
     * result serves as both the file extension and the MIME subtype.
     */
    public static String getMimeType(Bitmap.CompressFormat format) {
        switch (format) {
            case JPEG:
                return "jpeg";
            case PNG:
                return "png";
            default:
                return "png";
        }
    }

    /**
     * Inserts a new MediaStore image row whose DATA column points at a file in getDirPath's
     * folder. The file is named "scv" plus a yyyyMMdd_HHmmss stamp and the extension. The date
     * columns take seconds, so the millisecond clock is divided by 1000: 12,345 ms gives 12. SIZE
     * is set only if a file already exists at that path. The crop library writes the saved image
     * to the URI the resolver returns.
     */
    public static Uri createNewUri(Context context, Bitmap.CompressFormat format) {
        long currentTimeMillis = System.currentTimeMillis();

        Date today = new Date(currentTimeMillis);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String title = dateFormat.format(today);
        String dirPath = getDirPath();
        String fileName = "scv" + title + "." + getMimeType(format);
        String path = dirPath + "/" + fileName;
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + getMimeType(format));
        values.put(MediaStore.Images.ImageColumns.DATA, path);
        long dateSeconds = currentTimeMillis / 1000;
        values.put(MediaStore.Images.Media.DATE_ADDED, dateSeconds);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, dateSeconds);
        if (file.exists()) {
            values.put(MediaStore.Images.Media.SIZE, file.length());
        }
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return uri;
    }

    public Uri createSaveUri() {
        return createNewUri(getActivity(), mCompressFormat);
    }

    /**
     * A new instance is attached to each upload, but it reads shared fields: dialogs,
     * percentcount, fileName, posIndex and editor hold whatever the latest beginUpload or dialog
     * set.
     */
    private class UploadListener implements TransferListener {

        @Override
        public void onError(int id, Exception e) {
            // An error closes both the progress dialog and the complaint dialog, so the user
            // starts over with a fresh dialog.
            dialogs.dismiss();
            if (msgdialog != null) {
                msgdialog.dismiss();
            }
            Toast.makeText(getActivity(), "Error while file uploading !", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            // Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives 51200 /
            // 2048 = 25, shown as "25%". The bytesTotal check skips updates until the total size
            // is known.
            if (bytesTotal > 0) {
                long percentage = (bytesCurrent * 100) / bytesTotal;
                percentcount.setText(String.valueOf(percentage) + "%");
            }
        }

        @Override
        public void onStateChanged(int id, TransferState newState) {
            // Compared by the enum constant's name. Other states, such as in progress or canceled,
            // do nothing here.
            if (newState.name().equals("COMPLETED")) {
                String url = "https://selnero.s3.amazonaws.com/" + fileName;
                dialogs.dismiss();

                // posIndex is the banner slot set by selectImage, from 0 to 4. The complaint dialog
                // sets -1, so its uploads store no banner key and open no banner URL dialog.
                if(posIndex == 0){
                    editor.putString("FirstImage",""+url);
                }else if(posIndex == 1){
                   editor.putString("SecondImage",""+url);
                }else if(posIndex == 2){
                    editor.putString("ThirdImage",""+url);
                }else if(posIndex == 3){
                    editor.putString("FourthImage",""+url);
                }else if(posIndex == 4){
                    editor.putString("FifthImage",""+url);
                }
                editor.commit();
                if (posIndex >= 0)
                    showBannerUrlDialog(url);
                // setReference rebuilds the banner pagers and replaces the dots in
                // pager_indicator. It also restarts the single repetition loop.
                setReference();
                Toast.makeText(getActivity(), "Uploaded successfully", Toast.LENGTH_SHORT).show();
                Util.dimissProDialog3();
            }
        }
    }

    /**
     * Requests the channel list for the user's mobile number and asks for the reply as a
     * ChannelListParser. onWSResultEvent fills channelList from it and opens the conference dialog
     * when the list is not empty.
     */
    public void get_channel_for_conference_list() {
        Cmd cmd = new CMD_get_channel_for_losefound_list();
        cmd.addData("mobile", AppPreferences.getInstance(getActivity()).getMobileNo());
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ChannelListParser.class, this).execute();
    }

    /**
     * Closes both progress dialogs for every reply, then dispatches on the action name. On
     * success, add_conference and edit_app_banner also dismiss their dialogs. On failure, those
     * two and the channel list request only show the server message, and a failed add_ticket shows
     * nothing.
     */
    @Override
    public void onWSResultEvent(NetworkResponse response) {

        Util.dimissProDialog();
        Util.dimissProDialog2();
        if (response.isSuccess()) {
            if (response.action.equals("add_ticket")) {
                Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
            }else if (response.action.equals("get_channel_for_losefound_list")) {
                setListData(response);
                // Asked for by the Add Conference tile, whose dialog picks one of them.
                if (channelList.size() > 0) {
                    addTExtConfrenceDialog();
                }
            }else if (response.action.equals("add_conference")) {
                Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }else if (response.action.equals("edit_app_banner")) {
                Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                bannerdialog.dismiss();
            }
        } else {
            if (response.action.equals("add_conference")) {
                Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
            }else if (response.action.equals("edit_app_banner")) {
                Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
            }else if (response.action.equals("get_channel_for_losefound_list")) {
                Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Rebuilds gridList from scratch, using flags stored in "MyPrefs". Each flag is compared by
     * calling equalsIgnoreCase on the stored value, so every key compared in the chosen branch
     * must be present, or a NullPointerException follows. Role 5 gets a tile whenever its feature
     * flag is YES; other roles need the feature flag plus a matching show-to-user or permission
     * flag. Tiles are added in a fixed order, which is the order they appear in.
     */
    public void appDashBoardIcon() {

        gridList.clear();
        SharedPreferences prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String CREATE_EVENT_PERMISSION = prefs.getString("CREATE_EVENT_PERMISSION", null);
        String CREATE_LOST_FOUND_PERMISSION = prefs.getString("CREATE_LOST_FOUND_PERMISSION", null);
        String CREATE_QUEST_BUY_SELL_PERMISSION = prefs.getString("CREATE_QUEST_BUY_SELL_PERMISSION", null);
        String CREATE_TEXT_CONFERENCE_PERMISSION = prefs.getString("CREATE_TEXT_CONFERENCE_PERMISSION", null);
        String CREATE_POLL_PERMISSION = prefs.getString("CREATE_POLL_PERMISSION", null);
        String CREATE_TICKET_PERMISSION = prefs.getString("CREATE_TICKET_PERMISSION", null);
        String EVENT = prefs.getString("EVENT", null);
        String LOST_FOUND = prefs.getString("LOST_FOUND", null);
        String TEXT_CONFERENCE = prefs.getString("TEXT_CONFERENCE", null);
        String QUEST_BUY_SELL = prefs.getString("QUEST_BUY_SELL", null);
        String POLL = prefs.getString("POLL", null);
        String TICKET = prefs.getString("TICKET", null);
        String EVENT_FACTORY_PERMISSION = prefs.getString("EVENT_FACTORY_PERMISSION", null);
        String POLL_FACTORY_PERMISSION = prefs.getString("POLL_FACTORY_PERMISSION", null);
        String CONFERENCE_FACTORY_PERMISSION = prefs.getString("CONFERENCE_FACTORY_PERMISSION", null);
        String LOST_FOUND_FACTORY_PERMISSION = prefs.getString("LOST_FOUND_FACTORY_PERMISSION", null);
        String payment = prefs.getString("PAYMENT", null);
        String DOCUMENT_MANAGEMENT = prefs.getString("DOCUMENT_MANAGEMENT", null);
        String GULLAK = prefs.getString("GULLAK", null);
        String SETTING = prefs.getString("SETTING", null);
        String NOTIFICATION = prefs.getString("NOTIFICATION", null);
        String SHOW_DOCUMENT_TO_USER = prefs.getString("SHOW_DOCUMENT_TO_USER", null);
        String SHOW_PAYMENT_TO_USER = prefs.getString("SHOW_PAYMENT_TO_USER", null);
        String APP_CATEGORY = prefs.getString("APP_CATEGORY", null);
        String INSTRUCTION_BOOK = prefs.getString("INSTRUCTION_BOOK", null);
        String NEW_LETTER = prefs.getString("NEW_LETTER", null);
        String SHOW_INSTRUCTION_BOOK_TO_USER = prefs.getString("SHOW_INSTRUCTION_BOOK_TO_USER", null);
        String SHOW_NEWS_LETTER_TO_USER = prefs.getString("SHOW_NEWS_LETTER_TO_USER", null);
        String PROFILE = prefs.getString("PROFILE", null);
        String SHOW_PROFILE_TO_USER = prefs.getString("SHOW_PROFILE_TO_USER", null);
        String MY_LOCATIONS = prefs.getString("MY_LOCATIONS", null);
        String SHOW_USER_TO_MY_ADDRESS_LOCATION = prefs.getString("SHOW_USER_TO_MY_ADDRESS_LOCATION", null);

        String QUICK_APPOINTMENT = prefs.getString("QUICK_APPOINTMENT", null);
        String SHOW_USER_TO_QUICK_APPOINTMENT = prefs.getString("SHOW_USER_TO_QUICK_APPOINTMENT", null);
        String quick_appointment = prefs.getString("quick_appointment", null);
        String VACCINATION = prefs.getString("VACCINATION", null);
        String SHOW_USER_TO_VACCINATION = prefs.getString("SHOW_USER_TO_VACCINATION", null);
        String EMERGENCY = prefs.getString("EMERGENCY", null);
        String SHOW_USER_TO_EMERGENCY = prefs.getString("SHOW_USER_TO_EMERGENCY", null);
        String HELTH_TIP = prefs.getString("HELTH_TIP", null);
        String SHOW_USER_TO_HEALTH_TIP = prefs.getString("SHOW_USER_TO_HEALTH_TIP", null);
        String SUBSCRIBER_LIST = prefs.getString("SUBSCRIBER_LIST", null);
        String SHOW_USER_TO_SUBSCRIBER_LIST = prefs.getString("SHOW_USER_TO_SUBSCRIBER_LIST", null);
        String DOCTOR_CIRCLE = prefs.getString("DOCTOR_CIRCLE", null);
        String SHOW_USER_TO_DOCTOR_CIRCLE = prefs.getString("SHOW_USER_TO_DOCTOR_CIRCLE", null);
        String default_channel_id = prefs.getString("DEFAULT_CHANNEL_ID", null);
        String appointment_user_role = prefs.getString("appointment_user_role", null);

        // An APP_CATEGORY outside the five names leaves catName null, and string concatenation
        // then produces lookup names such as "nullMy_Drive".
        String catName = null;
        if (APP_CATEGORY.equalsIgnoreCase("DOCTOR")) {
            catName = "doctor_";
        } else if (APP_CATEGORY.equalsIgnoreCase("SCHOOL")) {
            catName = "school_";
        } else if (APP_CATEGORY.equalsIgnoreCase("SALON")) {
            catName = "salon_";
        } else if (APP_CATEGORY.equalsIgnoreCase("HOSPITAL")) {
            catName = "hospital_";
        } else if (APP_CATEGORY.equalsIgnoreCase("OTHER")) {
            catName = "other_";
        }

        // Staff Management and Message Us are added unconditionally in both branches.
        gridList.add(new DasboardGridModel(R.drawable.document_dashboard, "Staff Management"));

        if (AppPreferences.getInstance(getActivity()).getRoleId() == 5) {
            if (DOCUMENT_MANAGEMENT.equalsIgnoreCase("YES")) {
                gridList.add(new DasboardGridModel(R.drawable.document_dashboard, Util.getStringResourceByName(getActivity(), catName + "My_Drive")));
            }
            if (QUICK_APPOINTMENT.equalsIgnoreCase("YES")) {
                gridList.add(new DasboardGridModel(R.drawable.quick_appointment, Util.getStringResourceByName(getActivity(), catName + "quick_appointment")));
            }
            if (VACCINATION.equalsIgnoreCase("YES")) {
                gridList.add(new DasboardGridModel(R.drawable.vaccine_schedule, Util.getStringResourceByName(getActivity(), catName + "vac_schedule")));
            }
            if (NEW_LETTER.equalsIgnoreCase("YES")) {
                gridList.add(new DasboardGridModel(R.drawable.newsletter_dashboard, Util.getStringResourceByName(getActivity(), catName + "newsletter")));
            }
            gridList.add(new DasboardGridModel(R.drawable.messageus, Util.getStringResourceByName(getActivity(), catName + "Message_Us")));
            if (EMERGENCY.equalsIgnoreCase("YES")) {
                gridList.add(new DasboardGridModel(R.drawable.health_tip, Util.getStringResourceByName(getActivity(), catName + "emergency")));
            }
            if (DOCTOR_CIRCLE.equalsIgnoreCase("YES")) {
                gridList.add(new DasboardGridModel(R.drawable.dr_circle_dashboard, Util.getStringResourceByName(getActivity(), catName + "doctor_circle")));
            }
            if (HELTH_TIP.equalsIgnoreCase("YES")) {
                gridList.add(new DasboardGridModel(R.drawable.emergency, Util.getStringResourceByName(getActivity(), catName + "health_tip")));
            }
            if (NOTIFICATION.equalsIgnoreCase("YES")) {
                gridList.add(new DasboardGridModel(R.drawable.notification_blue, Util.getStringResourceByName(getActivity(), catName + "notifications")));
            }
            if (INSTRUCTION_BOOK.equalsIgnoreCase("YES")) {
                gridList.add(new DasboardGridModel(R.drawable.instructions_dashboard, Util.getStringResourceByName(getActivity(), catName + "instruction")));
            }
            if (PROFILE.equalsIgnoreCase("YES")) {
                gridList.add(new DasboardGridModel(R.drawable.profile_dashboard, Util.getStringResourceByName(getActivity(), catName + "profile")));
            }
            if (MY_LOCATIONS.equalsIgnoreCase("YES")) {
                gridList.add(new DasboardGridModel(R.drawable.location_dashboard, Util.getStringResourceByName(getActivity(), catName + "location")));
            }
            if (payment.equalsIgnoreCase("YES")) {
                gridList.add(new DasboardGridModel(R.drawable.payment_dashboard, Util.getStringResourceByName(getActivity(), catName + "payment")));
            }
            if (SUBSCRIBER_LIST.equalsIgnoreCase("YES")) {
                gridList.add(new DasboardGridModel(R.drawable.subscribelist_dashboard, Util.getStringResourceByName(getActivity(), catName + "subscriberlist")));
            }
            if (SETTING.equalsIgnoreCase("YES")) {
                gridList.add(new DasboardGridModel(R.drawable.settings2, Util.getStringResourceByName(getActivity(), catName + "settings")));
            }
            if (TEXT_CONFERENCE.equalsIgnoreCase("YES")) {
                gridList.add(new DasboardGridModel(R.drawable.confreance_text_icon, Util.getStringResourceByName(getActivity(), catName + "Add_Conference")));
                gridList.add(new DasboardGridModel(R.drawable.upcoming_conference, Util.getStringResourceByName(getActivity(), catName + "conferences")));
            }
            if (POLL.equalsIgnoreCase("YES")) {
                gridList.add(new DasboardGridModel(R.drawable.create_poll_icon, Util.getStringResourceByName(getActivity(), catName + "Create_Poll")));
                gridList.add(new DasboardGridModel(R.drawable.poll_factory_icon, Util.getStringResourceByName(getActivity(), catName + "polls")));
            }
            if (TICKET.equalsIgnoreCase("YES")) {
                gridList.add(new DasboardGridModel(R.drawable.create_ticket_icom, Util.getStringResourceByName(getActivity(), catName + "Add_Complaints")));
                gridList.add(new DasboardGridModel(R.drawable.ticket_list_icon, Util.getStringResourceByName(getActivity(), catName + "complaints")));
            }
            if (GULLAK.equalsIgnoreCase("YES")) {
                gridList.add(new DasboardGridModel(R.drawable.gullak_img, Util.getStringResourceByName(getActivity(), catName + "My_Gullak")));
            }
        } else {
            // For other roles each tile needs more than one flag: the drive tile needs both
            // DOCUMENT_MANAGEMENT and SHOW_DOCUMENT_TO_USER to be YES, and the quick appointment
            // tile needs three.
            if (DOCUMENT_MANAGEMENT.equalsIgnoreCase("YES") && SHOW_DOCUMENT_TO_USER.equalsIgnoreCase("YES")) {
                gridList.add(new DasboardGridModel(R.drawable.document_dashboard, Util.getStringResourceByName(getActivity(), catName + "My_Drive")));
            }
            if (quick_appointment.equalsIgnoreCase("YES") && QUICK_APPOINTMENT.equalsIgnoreCase("YES") && SHOW_USER_TO_QUICK_APPOINTMENT.equalsIgnoreCase("YES")) {
                gridList.add(new DasboardGridModel(R.drawable.quick_appointment, Util.getStringResourceByName(getActivity(), catName + "quick_appointment")));
            }
            if (VACCINATION.equalsIgnoreCase("YES") && SHOW_USER_TO_VACCINATION.equalsIgnoreCase("YES")) {
                gridList.add(new DasboardGridModel(R.drawable.vaccine_schedule, Util.getStringResourceByName(getActivity(), catName + "vac_schedule")));
            }
            if (NEW_LETTER.equalsIgnoreCase("YES") && SHOW_NEWS_LETTER_TO_USER.equalsIgnoreCase("YES")) {
                gridList.add(new DasboardGridModel(R.drawable.newsletter_dashboard, Util.getStringResourceByName(getActivity(), catName + "newsletter")));
            }
            gridList.add(new DasboardGridModel(R.drawable.messageus, Util.getStringResourceByName(getActivity(), catName + "Message_Us")));
            if (HELTH_TIP.equalsIgnoreCase("YES") && SHOW_USER_TO_HEALTH_TIP.equalsIgnoreCase("YES")) {
                gridList.add(new DasboardGridModel(R.drawable.health_tip, Util.getStringResourceByName(getActivity(), catName + "health_tip")));
            }
            if (DOCTOR_CIRCLE.equalsIgnoreCase("YES") && SHOW_USER_TO_DOCTOR_CIRCLE.equalsIgnoreCase("YES")) {
                gridList.add(new DasboardGridModel(R.drawable.dr_circle_dashboard, Util.getStringResourceByName(getActivity(), catName + "doctor_circle")));
            }
            if (EMERGENCY.equalsIgnoreCase("YES") && SHOW_USER_TO_EMERGENCY.equalsIgnoreCase("YES")) {
                gridList.add(new DasboardGridModel(R.drawable.emergency, Util.getStringResourceByName(getActivity(), catName + "emergency")));
            }
            if (NOTIFICATION.equalsIgnoreCase("YES")) {
                gridList.add(new DasboardGridModel(R.drawable.notification_blue, Util.getStringResourceByName(getActivity(), catName + "notifications")));
            }
            if (INSTRUCTION_BOOK.equalsIgnoreCase("YES") && SHOW_INSTRUCTION_BOOK_TO_USER.equalsIgnoreCase("YES")) {
                gridList.add(new DasboardGridModel(R.drawable.instructions_dashboard, Util.getStringResourceByName(getActivity(), catName + "instruction")));
            }
            if (PROFILE.equalsIgnoreCase("YES") && SHOW_PROFILE_TO_USER.equalsIgnoreCase("YES")) {
                gridList.add(new DasboardGridModel(R.drawable.profile_dashboard, Util.getStringResourceByName(getActivity(), catName + "profile")));
            }
            if (payment.equalsIgnoreCase("YES") && SHOW_PAYMENT_TO_USER.equalsIgnoreCase("YES")) {
                gridList.add(new DasboardGridModel(R.drawable.payment_dashboard, Util.getStringResourceByName(getActivity(), catName + "payment")));
            }
            if (SHOW_USER_TO_MY_ADDRESS_LOCATION.equalsIgnoreCase("YES") && MY_LOCATIONS.equalsIgnoreCase("YES")) {
                gridList.add(new DasboardGridModel(R.drawable.location_dashboard, Util.getStringResourceByName(getActivity(), catName + "location")));
            }
            if (SUBSCRIBER_LIST.equalsIgnoreCase("YES") && SHOW_USER_TO_SUBSCRIBER_LIST.equalsIgnoreCase("YES")) {
                gridList.add(new DasboardGridModel(R.drawable.subscribelist_dashboard, Util.getStringResourceByName(getActivity(), catName + "subscriberlist")));
            }
            // Conference and poll tiles are gated one by one here: creating and listing each need
            // their own permission flag. Role 5 gets both tiles of a pair from the feature flag
            // alone.
            if (TEXT_CONFERENCE.equalsIgnoreCase("YES") && CREATE_TEXT_CONFERENCE_PERMISSION.equalsIgnoreCase("YES")) {
                gridList.add(new DasboardGridModel(R.drawable.confreance_text_icon, Util.getStringResourceByName(getActivity(), catName + "Add_Conference")));
            }
            if (TEXT_CONFERENCE.equalsIgnoreCase("YES") && CONFERENCE_FACTORY_PERMISSION.equalsIgnoreCase("YES")) {
                gridList.add(new DasboardGridModel(R.drawable.upcoming_conference, Util.getStringResourceByName(getActivity(), catName + "conferences")));
            }
            if (POLL.equalsIgnoreCase("YES") && CREATE_POLL_PERMISSION.equalsIgnoreCase("YES")) {
                gridList.add(new DasboardGridModel(R.drawable.create_poll_icon, Util.getStringResourceByName(getActivity(), catName + "Create_Poll")));
            }
            if (POLL.equalsIgnoreCase("YES") && POLL_FACTORY_PERMISSION.equalsIgnoreCase("YES")) {
                gridList.add(new DasboardGridModel(R.drawable.poll_factory_icon, Util.getStringResourceByName(getActivity(), catName + "polls")));
            }
            if (TICKET.equalsIgnoreCase("YES") && CREATE_TICKET_PERMISSION.equalsIgnoreCase("YES")) {
                gridList.add(new DasboardGridModel(R.drawable.create_ticket_icom, Util.getStringResourceByName(getActivity(), catName + "Add_Complaints")));
                gridList.add(new DasboardGridModel(R.drawable.ticket_list_icon, Util.getStringResourceByName(getActivity(), catName + "complaints")));
            }
            if (GULLAK.equalsIgnoreCase("YES")) {
                gridList.add(new DasboardGridModel(R.drawable.gullak_img, Util.getStringResourceByName(getActivity(), catName + "My_Gullak")));
            }
            if (SETTING.equalsIgnoreCase("YES")) {
                gridList.add(new DasboardGridModel(R.drawable.settings2, Util.getStringResourceByName(getActivity(), catName + "settings")));
            }
        }
    }

    /**
     * Builds a fresh full-screen conference dialog and rebinds the form fields to it. The channel
     * spinner is backed directly by channelList, and its listener stores the chosen channel in the
     * channel field; duration comes from the second spinner. Submit calls add_conference, which
     * reads those fields.
     */
    public void addTExtConfrenceDialog() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.create_text_conference);
        dialog.setCancelable(true);
        TextView submit = (TextView) dialog.findViewById(R.id.submit);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        edttitle = (MaterialEditText) dialog.findViewById(R.id.edttitle);
        edtdesc = (EditText) dialog.findViewById(R.id.edtdesc);
        txtStartDate = (EditText) dialog.findViewById(R.id.txtStartDate);
        txtStartTime = (EditText) dialog.findViewById(R.id.txtStartTime);
        btnStartDate = (TextView) dialog.findViewById(R.id.btnStartDate);
        btnStartTime = (TextView) dialog.findViewById(R.id.btnStartTime);
        rbtext = (RadioButton) dialog.findViewById(R.id.rbtext);
        rbaudio = (RadioButton) dialog.findViewById(R.id.rbaudio);

        btnStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startdate();
            }
        });
        btnStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starttime();
            }
        });

        Spinner spnduration = (Spinner) dialog.findViewById(R.id.spnduration);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.confrence_duration, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnduration.setAdapter(adapter);
        spnduration.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                duration = (String) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Spinner spinnerchannel = (Spinner) dialog.findViewById(R.id.spinnerchannel);
        spinnerchannel.setAdapter(new SpinnerAdapter(getActivity(), channelList));
        spinnerchannel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                channel = (Channel) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_conference();
            }
        });

        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Requires title, description, start date, start time and a chosen channel. Duration and type
     * are not checked, and type is left out when neither radio button is on. The start field joins
     * the two picker texts with a space, for example "5-3-<year> 9:7" with no zero padding. The
     * reply comes back as add_conference in onWSResultEvent.
     */
    public void add_conference() {
        if (edttitle.getText().toString().length() > 0 && edtdesc.getText().toString().length() > 0 && channel != null && txtStartDate.getText().toString().length() > 0 && txtStartTime.getText().toString().length() > 0) {
            Util.showProDialog2(getActivity());
            Cmd cmd = new CMDAddConfrence();
            cmd.addData("title", edttitle.getText().toString());
            cmd.addData("description", edtdesc.getText().toString());
            if (channel != null) {
                cmd.addData("channel_id", channel.getChannel_id());
            } else {
                cmd.addData("channel_id", 0);
            }
            cmd.addData("start_datetime", txtStartDate.getText().toString() + " " + txtStartTime.getText().toString());
            if (rbaudio.isChecked()) {
                cmd.addData("type", "AUDIO");
            } else if (rbtext.isChecked()) {
                cmd.addData("type", "TEXT");
            }
            cmd.addData("duration", duration);
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ChannelListParser.class, this).execute();
        } else {
            Toast.makeText(getActivity(), "Some Fields are Missing", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the picker at the current time in 12-hour display, but the callback receives a 24-hour
     * hourOfDay. The text is unpadded, so 14:05 is written "14:5".
     */
    public void starttime() {
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                try {
                    txtStartTime.setText(hourOfDay + ":" + minute);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, mHour, mMinute, false);
        timePickerDialog.show();
    }

    /**
     * The picker's month is zero-based, hence the +1: day 9 with monthOfYear 0 is written "9-1-"
     * followed by the year.
     */
    public void startdate() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), android.app.DatePickerDialog.THEME_HOLO_DARK, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                try {
                    txtStartDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Keeps the list it is given by reference, so it reads channelList's current contents whenever
     * the spinner asks. getView inflates a new row on every call, and BaseAdapter's dropdown rows
     * reuse getView.
     */
    public class SpinnerAdapter extends BaseAdapter {
        LayoutInflater inflter;
        Context context;
        ArrayList<Channel> data;

        public SpinnerAdapter(Context context, ArrayList<Channel> data) {
            this.context = context;
            this.data = data;
            inflter = (LayoutInflater.from(this.context));
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            view = inflter.inflate(R.layout.drop_downon_xml, null);
            TextView names = (TextView) view.findViewById(R.id.textView);
            names.setText(data.get(i).getChannel_name());
            return view;
        }
    }

    /**
     * Gives tab 0 the home title and tab 1 the address title. Tab 2 gets the contest title only
     * when the flag setupViewPager used added a contest page: contest for role 5,
     * show_user_to_contest otherwise. Each setOnTabSelectedListener call replaces the listener
     * from the previous call, so one instance stays. The index fields set here are what
     * ViewPagerAdapter_Dashboard uses to pick fragments.
     */
    private void setupTabIcons() {
        home_index = 0;
        tabLayout.getTabAt(0).setCustomView(prepareTabView(getResources().getString(R.string.other_home)));
        if (AppPreferences.getInstance(getActivity()).getRoleId() == 5) {
            timeline_index = 1;
            tabLayout.getTabAt(timeline_index).setCustomView(prepareTabView(getResources().getString(R.string.doctor_address)));

            tabLayout.setOnTabSelectedListener(onTabSelectedListener(viewPager));
            if (contest.equalsIgnoreCase("YES")) {
                contest_index = 2;
                tabLayout.getTabAt(contest_index).setCustomView(prepareTabView(getResources().getString(R.string.other_contest)));
                tabLayout.setOnTabSelectedListener(onTabSelectedListener(viewPager));
            }

        } else {
            timeline_index = 1;
            tabLayout.getTabAt(timeline_index).setCustomView(prepareTabView(getResources().getString(R.string.doctor_address)));
            tabLayout.setOnTabSelectedListener(onTabSelectedListener(viewPager));
            if (show_user_to_contest.equalsIgnoreCase("YES")) {
                contest_index = 2;
                tabLayout.getTabAt(contest_index).setCustomView(prepareTabView(getResources().getString(R.string.other_contest)));
                tabLayout.setOnTabSelectedListener(onTabSelectedListener(viewPager));
            }
        }
    }

    /**
     * Moves the section pager, then finds the page's fragment through the tag FragmentPagerAdapter
     * gives it: "android:switcher:" plus the pager id and position. The fragment's type decides
     * which shared chrome is shown, which underline is lit, what dashboardCount becomes and which
     * load method is called. A page that has not been created yet gives null, and then only the
     * page change happens.
     */
    private TabLayout.OnTabSelectedListener onTabSelectedListener(final ViewPager viewPager) {
        return new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                if (getFragmentManager() != null) {
                    Fragment count = getFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + viewPager.getCurrentItem());
                    if (count instanceof Old_dashboard) {
                        // dashboardCount is set to 0 just before the test, so the support icons
                        // show exactly when the role is 5 or the user is a support user.
                        AppGlobals.dashboardCount = 0;
                        appBarLayout.setVisibility(View.VISIBLE);
                        pager_layout.setVisibility(View.VISIBLE);
                        if ((AppPreferences.getInstance(getActivity()).getRoleId() == 5 && AppGlobals.dashboardCount == 0) || (AppGlobals.is_support_user.equalsIgnoreCase("YES") && AppGlobals.dashboardCount == 0)) {
                            support_count.setVisibility(View.VISIBLE);
                            chatsupport.setVisibility(View.VISIBLE);
                        } else {
                            support_count.setVisibility(View.GONE);
                            chatsupport.setVisibility(View.GONE);
                        }
                        linelocation.setVisibility(View.GONE);
                        linecontest.setVisibility(View.GONE);
                        linehome.setVisibility(View.VISIBLE);
                        ((DrawerActivity) getActivity()).appointment_get_current_token();

                    } else if (count instanceof Time_line_fragment) {
                        appBarLayout.setVisibility(View.GONE);
                        pager_layout.setVisibility(View.GONE);
                        chatsupport.setVisibility(View.GONE);
                        support_count.setVisibility(View.GONE);
                        rltokenmain.setVisibility(View.GONE);
                        linelocation.setVisibility(View.VISIBLE);
                        linecontest.setVisibility(View.GONE);
                        linehome.setVisibility(View.GONE);
                        // appointment_user_role is read from preferences in onCreateView. Admins
                        // load the public list; others load their personal list and the children
                        // list.
                        if (appointment_user_role.equalsIgnoreCase("ADMIN")) {
                            ((Time_line_fragment) count).public_list();
                        } else {
                            ((Time_line_fragment) count).personal_list("0", "personal");
                            ((Time_line_fragment) count).get_timeline_children_list();
                        }
                        AppGlobals.dashboardCount = 1;
                    } else if (count instanceof Web_open_files) {
                        appBarLayout.setVisibility(View.GONE);
                        pager_layout.setVisibility(View.GONE);
                        chatsupport.setVisibility(View.GONE);
                        support_count.setVisibility(View.GONE);
                        ((Web_open_files) count).Open_Api();
                        AppGlobals.dashboardCount = 1;
                        linelocation.setVisibility(View.GONE);
                        linecontest.setVisibility(View.VISIBLE);
                        linehome.setVisibility(View.GONE);
                        rltokenmain.setVisibility(View.GONE);
                    } else if (count instanceof HospitalStaffAddressListFragment) {
                        appBarLayout.setVisibility(View.GONE);
                        pager_layout.setVisibility(View.GONE);
                        chatsupport.setVisibility(View.GONE);
                        support_count.setVisibility(View.GONE);
                        AppGlobals.dashboardCount = 1;
                        linelocation.setVisibility(View.VISIBLE);
                        linecontest.setVisibility(View.GONE);
                        linehome.setVisibility(View.GONE);
                        rltokenmain.setVisibility(View.GONE);
                        ((HospitalStaffAddressListFragment) count).getAddressList("");
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
    }

    /**
     * Fills a new adapter with the home page, the address list page and, when the role's contest
     * flag is YES, the contest page. The instances passed to addFrag only set the page count and
     * titles, while getItem builds new fragments by index. The adapter uses getFragmentManager,
     * the same manager onTabSelectedListener searches.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter_Dashboard adapter = new ViewPagerAdapter_Dashboard(getFragmentManager());
        adapter.addFrag(new Old_dashboard(), "" + getResources().getString(R.string.other_home));
        if(AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")){
            if (AppPreferences.getInstance(getActivity()).getRoleId() == 5) {
                adapter.addFrag(new HospitalStaffAddressListFragment(), getResources().getString(R.string.doctor_address));
                if (contest.equalsIgnoreCase("YES")) {
                    adapter.addFrag(new Web_open_files(), "" + getResources().getString(R.string.other_contest));
                }
            } else {
                adapter.addFrag(new HospitalStaffAddressListFragment(), getResources().getString(R.string.doctor_address));
                if (show_user_to_contest.equalsIgnoreCase("YES")) {
                    adapter.addFrag(new Web_open_files(), "" + getResources().getString(R.string.other_contest));
                }
            }

        }else {
            if (AppPreferences.getInstance(getActivity()).getRoleId() == 5) {
                adapter.addFrag(new HospitalStaffAddressListFragment(), getResources().getString(R.string.doctor_address));
                if (contest.equalsIgnoreCase("YES")) {
                    adapter.addFrag(new Web_open_files(), "" + getResources().getString(R.string.other_contest));
                }
            } else {
                adapter.addFrag(new HospitalStaffAddressListFragment(), getResources().getString(R.string.doctor_address));
                if (show_user_to_contest.equalsIgnoreCase("YES")) {
                    adapter.addFrag(new Web_open_files(), "" + getResources().getString(R.string.other_contest));
                }
            }
        }
        if (viewPager != null) {
            viewPager.setAdapter(adapter);
            // Keeps the tab strip's indicator in step when the user swipes between pages.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            onTabSelectedListener(viewPager);
        }
    }

    /**
     * Public entry that puts the shared chrome, the tab strip and the section pager back into the
     * home page state.
     */
    public void setItem() {
        AppGlobals.dashboardCount = 0;
        appBarLayout.setVisibility(View.VISIBLE);
        pager_layout.setVisibility(View.VISIBLE);
        chatsupport.setVisibility(View.VISIBLE);
        tabLayout.getTabAt(0).select();
        viewPager.setCurrentItem(0);
        linelocation.setVisibility(View.GONE);
        linecontest.setVisibility(View.GONE);
        linehome.setVisibility(View.VISIBLE);
    }

    /**
     * getItem matches the position against home_index, timeline_index and contest_index in that
     * order. When contest_index is still at its default 0, position 0 returns the home page first.
     * A position matching none returns null. Only the contest page gets the "file_path" argument,
     * set to "contest".
     */
    class ViewPagerAdapter_Dashboard extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter_Dashboard(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putString("file_path", "contest");
            Fragment fragment = null;
            if (position == home_index) {
                fragment = new Old_dashboard();
            } else if (position == timeline_index) {
                fragment = new HospitalStaffAddressListFragment();
            } else if (position == contest_index) {
                fragment = new Web_open_files();
                fragment.setArguments(bundle);
            } else {
                fragment = null;
            }
            return fragment;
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

    /**
     * Inflates a custom tab view and fills it by comparing the title with the literals "Home" and
     * "Contest" and with the address string. Only the contest tab shows its badge, with
     * contest_count from preferences as its text. A title matching none keeps the layout's default
     * text and badge.
     */
    private View prepareTabView(String pageTitle) {
        View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.dashboard_custom_tab, null);
        TextView tab = (TextView) tabView.findViewById(R.id.tab);
        TextView count = (TextView) tabView.findViewById(R.id.count);

        if (pageTitle.equalsIgnoreCase("Home")) {
            tab.setText(pageTitle);
            count.setVisibility(View.GONE);
        } else if (pageTitle.equalsIgnoreCase(getResources().getString(R.string.doctor_address))) {
            tab.setText(pageTitle);
            count.setVisibility(View.GONE);
        } else if (pageTitle.equalsIgnoreCase("Contest")) {
            tab.setText(pageTitle);
            count.setVisibility(View.VISIBLE);
            count.setText(contest_count);
        }
        return tabView;
    }

    //cropping image

    public static String getDirPath(){
        // Returns a fixed folder under external storage, creating it first, when both the storage
        // root and the folder are writable. Otherwise dirPath keeps its initial value, which
        // createNewUri uses as the folder part of the path.
        String dirPath = "";
        File imageDir = null;
        File extStorageDir = Environment.getExternalStorageDirectory();
        if (extStorageDir.canWrite())
            imageDir = new File(extStorageDir.getPath() + "/selnero_prescription");
        if(imageDir != null){
            if(!imageDir.exists())imageDir.mkdirs();
            if(imageDir.canWrite())dirPath = imageDir.getPath();
        }
        return dirPath;
    }
}

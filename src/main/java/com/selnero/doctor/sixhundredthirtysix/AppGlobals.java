/*
 * Sets up the app-wide services when the process starts and holds the shared state that screens
 * read and write through static fields. onCreate runs in a fixed order: it enables Firebase
 * offline persistence, creates the logger, loads fonts, and registers a connectivity receiver. It
 * then opens a socket that emits a join message on connect, and starts crash reporting before
 * sending a user-log request. The ink-device methods connect device callbacks to whichever
 * activities are registered through static instance fields. createInkDeviceClient must run before
 * subscribeForAlerts or subscribeForEvents, because both dereference the stored client.
 * Pen-service binding keeps a cached intent, connection and service reference that are reset when
 * the service disconnects.
 */
package com.selnero.doctor.sixhundredthirtysix;

import com.selnero.doctor.sixhundredthirtysix.network.NetworkMgr;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.support.multidex.MultiDex;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixreno.support.Fitpolo;
import com.crashlytics.android.Crashlytics;
import com.epson.epos2.printer.Printer;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.selnero.doctor.sixhundredthirtysix.activities.VaccinationActivity;
import com.selnero.doctor.sixhundredthirtysix.chatheader.SubActionButton;
import com.selnero.doctor.sixhundredthirtysix.clipboard.BarCodeReadEvent;
import com.selnero.doctor.sixhundredthirtysix.clipboard.ClipboardActivity;
import com.selnero.doctor.sixhundredthirtysix.clipboard.InkDeviceSerializer;
import com.selnero.doctor.sixhundredthirtysix.clipboard.LiveModeActivity;
import com.selnero.doctor.sixhundredthirtysix.database.ChatDao;
import com.selnero.doctor.sixhundredthirtysix.datamodels.AppFeatureModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DasboardGridModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.SubscriberModelDropdown;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Ugee_CoordinatesModel;
import com.selnero.doctor.sixhundredthirtysix.firebase.Message;
import com.selnero.doctor.sixhundredthirtysix.logger.SelneroLogger;
import com.selnero.doctor.sixhundredthirtysix.network.NCChangeReceiver;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.AddUserLog;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.printer.ObservableSingleton;
import com.selnero.doctor.sixhundredthirtysix.speech.SpeechDataModel;
import com.selnero.doctor.sixhundredthirtysix.speech.SpeechDelegate;
import com.selnero.doctor.sixhundredthirtysix.tabmodule.TabActivity;
import com.selnero.doctor.sixhundredthirtysix.tabmodule.TabDataModal;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.FontTypeface;
import com.selnero.doctor.sixhundredthirtysix.utilities.TextDrawable;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.smart.pen.core.PenApplication;
import com.smart.pen.core.model.Coordinates;
import com.smart.pen.core.services.PenService;
import com.smart.pen.core.services.SmartPenService;
import com.smart.pen.core.services.UsbPenService;
import com.renreria.bootstrap.lib.InvalidLicenseException;
import com.renreria.cdl.InkDevice;
import com.renreria.cdl.InkDeviceFactory;
import com.renreria.cdl.InkDeviceInfo;
import com.renreria.cdl.callbacks.AlertsCallback;
import com.renreria.cdl.callbacks.EventCallback;
import com.renreria.cdl.deviceservices.DeviceServiceType;
import com.renreria.cdl.deviceservices.EventDeviceService;
import com.renreria.cdl.enums.InkDeviceAlert;
import com.renreria.cdl.enums.InkDeviceEvent;
import com.renreria.cdl.enums.UserAction;
import com.renreria.cdlcore.RawPoint;
import com.renreria.ink.path.PathChunk;

import io.fabric.sdk.android.Fabric;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing WSEventListener lets this object be passed as the callback to WSInteraction in
 * sendUserLog.
 */
public class AppGlobals extends Application implements WSEventListener {

    /**
     * Assigned only by createInkDeviceClient; subscribeForAlerts, subscribeForEvents and the
     * pairing dialog's positive button all dereference it, so a client must exist before any of
     * them runs.
     */
    private InkDevice inkDevice;
    /**
     * Replaced by switchActivityContext and subscribeForEvents; the event callbacks use whichever
     * dialog this field holds when they fire, not necessarily the one built at subscription time.
     */
    private AlertDialog alertDialog;
    /**
     * True while the pairing dialog from subscribeForAlerts is open; onUserActionExpected returns
     * early while it is set, and both dialog buttons reset it to false.
     */
    public static boolean forgetDialogueDisplayed=false;
    public static boolean isOnApp=false;
    public static boolean isMaintenanceDialogOpen=false;
    public static boolean isUpdateDialogOpen=false;
    /**
     * Tag for the pen-service log lines; it is taken from PenApplication's simple name, not from
     * this class.
     */
    private static final String TAG = PenApplication.class.getSimpleName();
    /**
     * Assigned in onCreate; a URISyntaxException there is rethrown and aborts startup, so after a
     * normal start getSocket does not return null.
     */
    private Socket mSocket;
    public static String documentmobileintent = "";
    public Socket getSocket() {
        return mSocket;
    }
    /**
     * Created and registered in onCreate for connectivity-change broadcasts.
     */
    private NCChangeReceiver ncChangeReceiver;
    /**
     * Set first thing in onCreate; getImageLoader, getVersionName, getLocalizedString and the
     * socket join listener read it, so they need onCreate to have run.
     */
    public static Context appContext;
    public static String gcmRegId;
    /**
     * Last context passed to switchActivityContext or subscribeForAlerts; the pairing dialog is
     * built on it and starts ClipboardActivity from it.
     */
    public static Context currentActivityContext;
    /**
     * Initialised in onCreate; getImageLoader rebuilds it lazily if it is still null.
     */
    private static ImageLoader imageLoader;//ImageLoader instance
    /**
     * Built on the first call to getRoundedTextDrawable and reused by every later call.
     */
    private static TextDrawable.IBuilder mDrawableBuilder;//used for creating the drawable having the alphabet on it
    /**
     * These static counters, flags and lists are shared mutable state for the whole process, and
     * nothing in this class synchronises access to them.
     */
    public static int contestCount = 0;
    public static int conferenceOnline = 0;
    public static int Patient_list_tab = 0;
    public static volatile Handler applicationHandler = null;
    /**
     * Created in onCreate only when still null, so a logger set earlier in the process is kept.
     */
    public static SelneroLogger logger;
    public static String current_token_message;
    public static String doctor_id="";
    public static String hospital_doctor_id="";
    public static String hospital_doctor_number="";
    public static String App_category="";
    public static String wallet_balance="0";
    public static String email_id;
    public static String fragment_from;
    public static int tabnumber=0;
    public static int device_count=0;
    public static String device_mobile;
    public static JSONArray custom_icons=null;
    public static int documenttabcount=0;
    public static int dashboardCount=0;
    public static int documentapicount=0;
    public static int firbasechattabcount=0;
    public static int questTabCount=0;
    public static int total_page_number=0;
    public static int dashboardBackCount=0;
    public static int dashBoardQuestTabCount=0;
    public static int dashBoardNotificationTabCount=0;
    public static int razerpaySmsBack=0;
    public static int complete_page=0;
    public static boolean is_reschedule=false;
    public static String is_support_user="";
    public static String jira_password="";
    public static Bitmap backup_bitmap=null;
    public static int childrenTabCount=0;
    public static int child_id=0;
    public static int folder_id=0;
    public static String permission_for="";
    public static SpeechDelegate speechDelegate=null;
    public static boolean addChildFromAppointment=false;
    public static String prescription_server_id;
    public static boolean is_pres_uploading=false;
    public static boolean offline_files_selected=false;
    public static long presciption_local_id=0;
    public static String tab_user_type;
    public static String tab_presc_header;
    public static String tab_presc_action;
    public static String tab_presc_editable;
    public static int shareDialogVisible=0;
    public static boolean unsaved=true;
    public static String is_doctor="";
    public static ArrayList<TabDataModal> standard_prescription_data;
    public static ArrayList<SpeechDataModel> main_speech_command_list=null;
    public static boolean is_template_manual_selected=false;
    public static int voice_template_position=0;
    public static int stafftabCount=0;
    public static int stafftabCount2=0;
    public static boolean is_Device_Connected=false;
    public static int stafftabCount3=0;
    public static int stafftabCount4=0;
    public static int stafftabCount5=0;
    public static int stafftabCount6=0;
    public static int stafftabCount7=0;
    public static int stafftabCount8=0;
    public static int stafftabCount9=0;
    public static int totalNotificationCount=0;
    public static int totalChatNotificationCount=0;
    public static int totalSupportNotificationCount=0;
    public static int totalPostVisitCount=0;
    public static int telemedicine_doctor_id=0;
    public static int vaccinationtabcount=0;
    public static VaccinationActivity vaccinationActivity;
    public static View tabVaccination;
    public static String drawer_facebook = "";
    public static String drawer_instagram = "";
    public static String drawer_linkedin = "";
    public static String drawer_pinterest = "";
    public static String drawer_twitter = "";
    public static String drawer_website = "";
    public static String drawer_youtube = "";

    private String LOGGER_TAG = AppGlobals.class.getSimpleName();

    public static Typeface fontTypeface;
    public static TabActivity tabActivity;
    public static Resources resources;
    public static Long total_unreadcount;
    /**
     * Initialised once in onCreate from Util.isDeviceOnline.
     */
    public static boolean isOnline = false;
    /**
     * Set in onCreate and returned by getInstance; it is null before the Application's onCreate
     * has run.
     */
    public static AppGlobals Instance;
    /**
     * The setter swaps the whole list reference, so code that held the old list keeps seeing the
     * old contents.
     */
    public static List<RelativeLayout> preview_clipboard_list = new ArrayList<RelativeLayout>();
    public static List<Bitmap> preview_clipboard_bitmap = new ArrayList<>();
    public static String chat_reference = "",graphChildId="",pre_header_path="",pre_footer_path="",pre_sideimg_path="";
    public static File tab_pres_file;
    public static Boolean enableGraph=false;
    public static int visiblegraphs = 0,visibleopenpresc=0,pres_edit_mode = 0,live_flag=0,close_flag=0;
    public static ArrayList<PathChunk> path_start = new ArrayList<PathChunk>();
    public static ArrayList<PathChunk> path_move = new ArrayList<PathChunk>();
    public static ArrayList<PathChunk> path_end = new ArrayList<PathChunk>();
    public static boolean setMatrix = true;
    /**
     * Used by getTracker only for APP_TRACKER; the other two tracker kinds are configured from XML
     * resources.
     */
    private static final String PROPERTY_ID = "UA-XXXXXXXX-X";
    public static ArrayList<AppFeatureModel> feature_id_list = new ArrayList<AppFeatureModel>();
    public static int clip_backpressed = 0,CanvasClipflag = 0;
    public static JSONObject prescription_doctor_data = null;
    public static ClipboardPatientModel clipGlobalmodel = null;
    public static boolean clipboard_gps_flag = false;
    public static int filtercategory = 0;
    public static float resolution_width = 1,resolution_height = 1;
    public static boolean pre_saving = false;
    public static String clipboard_permission ="";
    public static String pname = "";
    public static String child_open="";
    public static ArrayList<SubscriberModelDropdown> subscriberListGlobal=null;
    public static int scrollposition = 0, child_openposition = 0;
    public static String appointment_user_role = "";
    public static String lab_role = "", chatText, lab_user_id = "";
    public static String is_user_active;
    public static String SHOW_RECEPTIONIST_TO_MANAGE_DOCTOR = "";
    public static String SHOW_RECEPTIONIST_TO_MANAGE_ADDRESS = "";
    public static String SHOW_RECEPTIONIST_TO_MANAGE_DEPARTMENT = "";
    public static int appoint_hide_tab = 0;
    public static boolean for_hospital = false;
    public static String printer_network_type = "Global Network";
    public static String appointment_id = "0";
    public static int close_presription_screen = 0;
    public static int notify_data = 0, notify_add_data = -1, notify_delete_data = -1, close_data_dialog = 0;
    public static boolean show_patient_dialog = false;

    public static String template_name = "";
    public static boolean call_api = false;
    public static ArrayList<Message> msg_list = new ArrayList<Message>();
    public static ArrayList<Message> overlay_msg_list = new ArrayList<Message>();
    public static ArrayList<SubActionButton> overlay_subActionButton = new ArrayList<SubActionButton>();

    public static String chat_ref = "DEFAULT";
    public static boolean clipboard_written = false;
    public static String setting_id = "0";
    public static DatabaseReference mFirebaseDatabaseReference;
    public static boolean add_user_log = true;
    public static boolean is_service_stop = false;
    public static boolean is_contest = false;
    public static String advance_quick_appointment = "", quick_appointment = "";
    public static int staff_id = 0;
    public static boolean copy_flag = false;
    public static ArrayList<String> copied_files = new ArrayList<String>();

    public static int cut_from = 0, folder_back = 0, folder_back_pos = 0;
    public static String is_parent = "";
    public static int d_width = 0;

    public static InkDeviceInfo saved_info = null;
    /**
     * Cache filled by getTracker, holding at most one Tracker for each TrackerName value.
     */
    public HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
    /**
     * Battery percentages already announced by subscribeForEvents; the list is never cleared here,
     * so each multiple of 5 is announced at most once per process.
     */
    ArrayList<Integer> notifiedBatteryLevels = new ArrayList<>();
    public static String clip_flag = "online";
    /**
     * Set in onServiceConnected and cleared both on disconnect and at the start of each fresh bind
     * in bindPenService.
     */
    private PenService mPenService;
    /**
     * Cached by getPenServiceIntent after the first recognised class name; later calls reuse it
     * whatever name they pass.
     */
    private Intent mPenServiceIntent;
    /**
     * Built lazily by getPenServiceConnection and set back to null in onServiceDisconnected, so
     * the next bind creates a new connection.
     */
    private ServiceConnection mPenServiceConnection;
    /**
     * Result of the last bindService call; bindPenService resets it when the service is not
     * running, which forces a rebind.
     */
    public boolean isBindPenService = false;
    public static String retrieve_pen_data = "";
    public static Printer miniPrinter = null;
    public static boolean mini_printable = false;
    public static boolean from_notify_telemedicine = false;
    public static ArrayList<HashMap<String, String>> mPrinterList = null;

    public static String chatid="";
    public static String load_custom_dialog ="";
    public static String edt_token = "";
    public static String saved_pre = "";
    public static String appointment_setting_for = "OLD";
    public static float speech_pres_title_font_size = 15.0F;
    public static float speech_pres_sub_item_font_size = 10.0F;
    public static boolean is_appointment_search = false;
    public static enum TrackerName {
        APP_TRACKER, // Tracker used only in this app.
        GLOBAL_TRACKER, // Tracker used by all the apps from a company. eg: roll-up tracking.
        ECOMMERCE_TRACKER, // Tracker used by all ecommerce transactions from a company.
    }

    /**
     * Order matters: appContext and Instance must be set before the helpers below read them, and
     * persistence must be enabled before the first database reference is taken.
     */
    @Override
    public void onCreate() {

        super.onCreate();
        Fitpolo.init(this);
        appContext = getApplicationContext();
        Instance = this;

        // Firebase requires setPersistenceEnabled before any other use of the database instance;
        // calling it after getReference would throw, so setupFirebase has to come first.
        setupFirebase();
        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference();
        if(logger == null)
            logger = new SelneroLogger(LOGGER_TAG);
        else
            logger = logger;

        Util.getAppDirectory("root", appContext);
        FontTypeface.loadAppFonts(getApplicationContext());//loading the application fonts

        ncChangeReceiver = new NCChangeReceiver();
        // Listens for connectivity-change broadcasts for the lifetime of the application object.
        registerReceiver(ncChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        if(Util.isDeviceOnline(getApplicationContext()))
            isOnline = true;
        else
            isOnline = false;

        gcmRegId = AppPreferences.getInstance(appContext).getGcmRegisteredId();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(appContext));

        // A URISyntaxException escalates to a RuntimeException and stops startup; failures inside
        // the inner try are only logged, and if they occur totalNotificationCount keeps its
        // default of 0.
        try {
            mSocket = IO.socket(NetworkMgr.resolve("https://socket-server.example"));
            try{
                // Registering the connect listener before connect() ensures the join message is
                // sent on the very first connection.
                mSocket.on(Socket.EVENT_CONNECT, onConnect);
                mSocket.connect();
                // Seeds the notification counter from the count stored by ChatDao.
                totalNotificationCount =  ChatDao.getInstance(this).getTotalCount();

            }catch (Exception ex){
                logger.error(""+ Log.getStackTraceString(ex),appContext);

            }
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }

        Fabric.with(this, new Crashlytics());
        initSingleton();
        // The response to this request arrives in onWSResultEvent, which ignores it.
        sendUserLog();

    }
    /**
     * Writes the same message twice, at debug level under one tag and at verbose level under
     * another.
     */
    public static void debugLog(String s){

        Log.d("myTag1",s);
        Log.v("myTag2",s);
    }

    /**
     * Builds a separate Resources from the app assets, the activity's display metrics and the
     * configuration carrying the new locale, and stores it in the static resources field.
     * getLocalizedString prefers that field, so for example updateLocale("hi", act) makes later
     * lookups resolve against Hindi resources where they exist. Unlike setLocale, it never calls
     * updateConfiguration.
     */
    public void updateLocale(String lang, Activity act){
        Configuration config = getResources().getConfiguration();
        config.locale = new Locale(lang);

        DisplayMetrics metrics = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        resources = new Resources(getAssets(), metrics,config);
    }

    private void initSingleton()
    {
        ObservableSingleton.initInstance();
    }
    /**
     * Must run before FirebaseDatabase.getReference is called anywhere, because persistence can
     * only be enabled before the instance is first used.
     */
    private void setupFirebase()
    {
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
    }

    /**
     * Returns null if called before the Application's onCreate.
     */
    public static AppGlobals getInstance()
    {
        return Instance;
    }

    public static ArrayList<AppFeatureModel> getFeature_id_list() {
        return feature_id_list;
    }

    public static void setFeature_id_list(ArrayList<AppFeatureModel> feature_id_list) {
        AppGlobals.feature_id_list = feature_id_list;
    }

    public static List<RelativeLayout> getPreview_clipboard_list() {
        return preview_clipboard_list;
    }

    public static void setPreview_clipboard_list(List<RelativeLayout> preview_clipboard_list) {
        AppGlobals.preview_clipboard_list = preview_clipboard_list;
    }

    public static ClipboardPatientModel getClipGlobalmodel() {
        return clipGlobalmodel;
    }

    public static void setClipGlobalmodel(ClipboardPatientModel clipGlobalmodel) {
        AppGlobals.clipGlobalmodel = clipGlobalmodel;
    }

    public static ArrayList<SubscriberModelDropdown> getSubscriberListGlobal() {
        return subscriberListGlobal;
    }

    public static void setSubscriberListGlobal(ArrayList<SubscriberModelDropdown> subscriberListGlobal) {
        AppGlobals.subscriberListGlobal = subscriberListGlobal;
    }

    /**
     * Sends the join message each time the socket fires its connect event, carrying the mobile
     * number and username from AppPreferences plus a fixed numeric app id. If a put throws
     * JSONException, the error is logged and the message is still emitted with whatever fields
     * were already added.
     */
    private Emitter.Listener onConnect = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            JSONObject data = new JSONObject();

            try {
                data.put("mobile", AppPreferences.getInstance(appContext).getMobileNo());
                data.put("thin_app_id", 607);
                data.put("username", AppPreferences.getInstance(appContext).getUserName());
            } catch (JSONException e) {
                logger.error(Log.getStackTraceString(e),appContext);
            }

            mSocket.emit("join", data);//Calling join API
        }
    };

    /**
     * MultiDex.install has to run here, before onCreate, so that classes in the secondary dex
     * files can load when onCreate references them.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
    /**
     * Lazy fallback for callers that run when the field is null; it depends on appContext already
     * being set.
     */
    public static ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(appContext));
        }
        return imageLoader;
    }

    /**
     * Uses the upper-cased first character when it is a letter, and colours it by the whole text.
     * For example, "anita" gives "A" coloured by getTextColorCode("anita"), while null, "" or
     * "9am" all give "M" coloured by getTextColorCode("Mbroadcast").
     */
    public static TextDrawable getRoundedTextDrawable(String text) {
        if (mDrawableBuilder == null)
            mDrawableBuilder = TextDrawable.builder().round();
        return (text != null && !text.equals("") && Character.isLetter(text.toUpperCase().charAt(0))) ? mDrawableBuilder.build(String.valueOf(text.toUpperCase().charAt(0)), Util.getTextColorCode(text)) : mDrawableBuilder.build("M", Util.getTextColorCode("Mbroadcast"));
    }

    /**
     * Creates each kind of tracker on first request and returns the cached one after that. For
     * example, two calls with GLOBAL_TRACKER build one tracker from R.xml.global_tracker, and any
     * value other than APP or GLOBAL falls to the ecommerce XML. The method is synchronized, so
     * concurrent first calls cannot create two trackers for the same key.
     */
    synchronized public Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t = (trackerId == TrackerName.APP_TRACKER) ? analytics.newTracker(PROPERTY_ID)
                    : (trackerId == TrackerName.GLOBAL_TRACKER) ? analytics.newTracker(R.xml.global_tracker)
                    : analytics.newTracker(R.xml.ecommerce_tracker);
            mTrackers.put(trackerId, t);

        }
        return mTrackers.get(trackerId);
    }
    /**
     * Posts an AddUserLog command through WSInteraction with this object as the listener; it runs
     * once on every application start.
     */
    public void sendUserLog(){

        Cmd cmd = new AddUserLog();
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * The response to the user-log request is deliberately dropped here.
     */
    @Override
    public void onWSResultEvent(NetworkResponse ev) {

    }

    /**
     * Returns null until createInkDeviceClient has succeeded.
     */
    public InkDevice getInkDevice() {
        return inkDevice;
    }

    /**
     * The field is assigned only after the factory returns, so an InvalidLicenseException
     * propagates to the caller and leaves the previous client in inkDevice.
     */
    public InkDevice createInkDeviceClient(InkDeviceInfo info) throws InvalidLicenseException {
        inkDevice = InkDeviceFactory.createClient(this, info);
        return inkDevice;
    }

    /**
     * Points later pairing dialogs at this activity and replaces alertDialog with a new,
     * unconfigured dialog that belongs to it.
     */
    public void switchActivityContext(Context activity) {
        currentActivityContext = activity;
        alertDialog = new AlertDialog.Builder(
                currentActivityContext).create();
    }

    /**
     * Requires inkDevice to be non-null. The callback builds its dialog on currentActivityContext
     * as it is when the alert arrives, which may be a later activity than the one passed in here.
     */
    public void subscribeForAlerts(Context activity) {
        currentActivityContext = activity;
        inkDevice.subscribe(new AlertsCallback() {

            @Override
            public void onAlert(InkDeviceAlert alert) {
                // Only the pairing-with-another-application alert is handled; every other alert is
                // ignored.
                if(alert == InkDeviceAlert.DEVICE_TRYING_TO_CONNECT_TO_ANOTHER_APPLICATION
                        ){
                    new AlertDialog.Builder(currentActivityContext)
                            .setTitle("Pairing Requested")
                            .setMessage("Your device is trying to pair with another application. Do you want to allow it?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                // Disposes the live client and deletes the saved device record
                                // under the app's data directory before reopening
                                // ClipboardActivity, so the device has to be paired again from
                                // scratch.
                                public void onClick(DialogInterface dialog, int which) {

                                    // kill the current connection
                                    inkDevice.dispose();

                                    // forget the old device
                                    final InkDeviceSerializer inkDeviceSerializer = new InkDeviceSerializer(getApplicationInfo().dataDir);
                                    inkDeviceSerializer.forgetInkDevice();

                                    forgetDialogueDisplayed = false;
                                    Intent i = new Intent(currentActivityContext
                                            , ClipboardActivity.class);
                                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when
                                    // currentActivityContext is not an Activity.
                                    i .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    currentActivityContext.startActivity(i);

                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                // Only changes alertDialog's message text and does not show the
                                // dialog, so the text appears the next time that dialog is shown.
                                public void onClick(DialogInterface dialog, int which) {
                                    forgetDialogueDisplayed = false;
                                    alertDialog.setMessage("Please tap the button to confirm the connection.");


                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                    // Set right after show(); button clicks arrive later on the main thread, so
                    // they are the ones that clear it again.
                    forgetDialogueDisplayed = true;
                }
            }
        });
    }
    /**
     * Returns true only when the client offers the event service and the callback was subscribed;
     * otherwise it returns false without subscribing. The shared dialog it creates cannot be
     * cancelled, so only code paths that call dismiss close it.
     */
    public boolean subscribeForEvents(Context activity) {
        alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle("Please Wait...");
        alertDialog.setCancelable(false);
        if (inkDevice.getAvailableDeviceServices().contains(DeviceServiceType.EVENT_DEVICE_SERVICE)) {
            ((EventDeviceService) inkDevice.getDeviceService(DeviceServiceType.EVENT_DEVICE_SERVICE)).subscribe(new EventCallback() {

                @Override
                public void onEvent(InkDeviceEvent event, Object value) {
                    String message = "Event: " + event;
                    // clip_battery is updated on every event, but a notification is raised only
                    // for new multiples of 5. For example, readings of 100, 97, 95 and 95 notify
                    // at 100 and at the first 95 only.
                    if (event == InkDeviceEvent.BATTERY_LEVEL_EVENT) {
                        Integer percentage = (Integer) value;
                        message = message + " = " + percentage;
                        clip_battery = percentage;
                        // notify once per 5% step
                        if(percentage % 5 == 0 && !notifiedBatteryLevels.contains(percentage)){
                            notifiedBatteryLevels.add(percentage);
                            Util.CreateDeviceStatusNotification("Smart Clipboard (PHU-111)",value+"%");
                        }

                    } else if (event == InkDeviceEvent.IS_CHARGING_EVENT) {
                        Boolean isCharging = (Boolean) value;
                        message += " = " + isCharging;
                    }else if (event == InkDeviceEvent.CONNECTION_CONFIRMATION_TIMEOUT) {
                        alertDialog.dismiss();

                    }
                    else if (event == InkDeviceEvent.BUTTON_PRESSED_EVENT) {
                        try
                        {
                            if(LiveModeActivity.instance != null)
                            {
                                LiveModeActivity.instance.setImage();
                            }

                        }catch (Exception e){}

                    }
                    else if(event == InkDeviceEvent.BARCODE_SCAN_RECORD){
                        // The raw bytes are decoded with the platform default charset, and an
                        // empty result is ignored rather than being looked up.
                        byte[] barcodes = (byte[])value;
                        String barcode = new String(barcodes);
                        if(!barcode.equalsIgnoreCase(""))
                        {
                            if(LiveModeActivity.instance != null)
                            {
                                LiveModeActivity.instance.get_patient_detail_via_barcode(barcode);
                        }
                       }
                    }



                }

                public void onBarCodeReadEvent(BarCodeReadEvent barCodeReadEvent) {
                    barCodeReadEvent.getBarCode().isEmpty();

                }

                @Override
                public void onUserActionExpected(UserAction action) {

                    // Suppresses every prompt while the pairing dialog is on screen so the two
                    // dialogs do not stack.
                    if (forgetDialogueDisplayed) {
                        return;
                    }
                    switch (action) {
                        // Asks the user to power on the device and shows the dialog with an Exit
                        // button; exceptions from building or showing the dialog are swallowed.
                        case TAP_BUTTON_TO_RESTORE_CONNECTION:
                            try
                            {
                                alertDialog.setMessage("Please make sure clipboard device is turned on.");
                                // Exit only tells LiveModeActivity the clipboard is unavailable and
                                // leaves the device subscription in place.
                                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Exit",new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if(LiveModeActivity.instance != null)
                                        {
                                            LiveModeActivity.instance.clipboard_not_available(true);
                                        }
                                    }
                                });
                                alertDialog.show();
                            }catch (Exception e){

                            }
                            break;

                        // Hands the confirmation step to ClipboardActivity when it is open; no
                        // dialog is shown in this case.
                        case TAP_BUTTON_TO_CONFIRM_CONNECTION:
                                if(ClipboardActivity.instance != null)
                                {
                                    ClipboardActivity.instance.ConnectDevice();
                                }
                            break;

                        // Shows the hold-button instruction on the shared dialog; failures to show
                        // it are swallowed.
                        case HOLD_BUTTON_TO_ENTER_USER_CONFIRMATION_MODE:
                            try {
                                alertDialog.setMessage("Please hold the button for 6 seconds.");
                                alertDialog.show();
                            }catch (Exception e){}
                              break;

                        default:
                            alertDialog.setMessage("Unknown.");
                            alertDialog.show();
                            break;
                    }
                }

                // The success flag is never checked, so a completed confirmation moves
                // ClipboardActivity to live mode even when it failed. Because dismiss follows the
                // switch, the default branch's "Unknown." dialog is closed immediately after it is
                // shown.
                @Override
                public void onUserActionCompleted(UserAction action, boolean success) {
                    switch (action) {

                        case TAP_BUTTON_TO_CONFIRM_CONNECTION:
                            if(ClipboardActivity.instance != null) {
                                ClipboardActivity.instance.MoveToLiveMode();
                            }
                            break;

                        default:
                            alertDialog.setMessage("Unknown.");
                            alertDialog.show();
                            break;
                    }
                    alertDialog.dismiss();
                }

            });
            return true;
        }
        return false;
    }

    /**
     * Reads versionName from the PackageManager entry for this app's own package, found through
     * appContext.
     */
    public static String getVersionName(){
        PackageInfo pInfo = null;
        try {
            pInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
         return pInfo.versionName;
    }
    /**
     * Changes the locale on the given context's own Resources through updateConfiguration, unlike
     * updateLocale, which builds a separate Resources object.
     */
    public static void setLocale(String lang, Context context) {
        Locale locale = new Locale(lang);
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();        // Get screen metrics
        Configuration conf = res.getConfiguration();        // Get configuration
        conf.locale = locale;                                // Updated configuration with the specified locale
        res.updateConfiguration(conf, dm);                    // Update locale

    }
    /**
     * Uses the static resources once updateLocale has set it. Otherwise it reads LANGUAGE from the
     * "MyPrefs" preferences, applies it, and answers from appContext's resources for this one
     * call, so only later calls use the new locale. Any exception makes the method return "".
     */
    public static String getLocalizedString(int resource_id, Activity activity){
        try {
            if (AppGlobals.resources != null)
                return resources.getString(resource_id);
            else
            {
                SharedPreferences prefs = appContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                String language = prefs.getString("LANGUAGE", "");
                // This branch runs when Util.hasText returns true, and only "HINDI" and
                // "ENGLISH" switch the locale here; any other value falls to the else branch,
                // which forces English and clears the stored preference.
                if(Util.hasText(language))
                {
                    // A non-empty value other than HINDI or ENGLISH calls neither updateLocale, so
                    // resources stays null and this call uses appContext's current resources.
                    if(language.equalsIgnoreCase("HINDI"))
                        getInstance().updateLocale("hi", activity);
                    else if(language.equalsIgnoreCase("ENGLISH"))
                        getInstance().updateLocale("en", activity);
                }
                else
                {
                    getInstance().updateLocale("en", activity);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("LANGUAGE","");
                    editor.apply();
                }

                return appContext.getResources().getString(resource_id);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Null until the bound service connects, and null again after it disconnects or a fresh bind
     * begins.
     */
    public PenService getPenService() {
        return mPenService;
    }

    /**
     * Only the two exact class names shown produce an intent, and whichever one comes first is
     * cached. For example, a first call with the SmartPenService name followed by a call with the
     * UsbPenService name still returns the SmartPenService intent. An unrecognised name on the
     * first call returns null.
     */
    public Intent getPenServiceIntent(String serviceClassName) {
        if (mPenServiceIntent == null) {
            if ("com.smart.pen.core.services.SmartPenService".equals(serviceClassName)) {
                mPenServiceIntent = new Intent(this, SmartPenService.class);
            } else if ("com.smart.pen.core.services.UsbPenService".equals(serviceClassName)) {
                mPenServiceIntent = new Intent(this, UsbPenService.class);
            }
        }
        return mPenServiceIntent;
    }
    /**
     * The binder is cast to PenService.LocalBinder, so the bound service must return that binder
     * type.
     */
    private ServiceConnection getPenServiceConnection() {
        if (mPenServiceConnection == null) {
            mPenServiceConnection = new ServiceConnection() {
                public void onServiceConnected(ComponentName className, IBinder service) {
                    mPenService = ((PenService.LocalBinder) service).getService();
                    Log.v(TAG, "onServiceConnected:" + mPenService.getSvrTag());
                }

                // Clearing the cached connection makes the next getPenServiceConnection call build
                // a new one.
                public void onServiceDisconnected(ComponentName className) {
                    Log.v(TAG, "onServiceDisconnected");
                    mPenService = null;
                    mPenServiceConnection = null;
                }
            };
        }
        return mPenServiceConnection;
    }

    /**
     * Any exception from startService is swallowed, including the one raised when the intent is
     * null because the name was not recognised.
     */
    protected void startPenService(String serviceClassName) {
        Log.v(TAG, "startPenService name:" + serviceClassName);
        try {
            startService(getPenServiceIntent(serviceClassName));
        }catch (Exception e){}
    }

    /**
     * If the service is not running, it is started and isBindPenService is reset to force a
     * rebind. Example: the first call starts and binds the service; a later call while it is still
     * running and bound does nothing. After the service stops, the next call starts and binds it
     * again.
     */
    public void bindPenService(String serviceClassName) {
        if (!isServiceRunning(serviceClassName)) {
            this.isBindPenService = false;
            startPenService(serviceClassName);
        }
        if (!this.isBindPenService) {
            mPenService = null;
            this.isBindPenService = bindService(getPenServiceIntent(serviceClassName), getPenServiceConnection(), Context.BIND_AUTO_CREATE);
            Log.v(TAG, "bindService " + serviceClassName);
        }
    }

    /**
     * getRunningServices lists only this app's own services on recent Android versions, which is
     * sufficient because it only looks for the pen services.
     */
    private boolean isServiceRunning(String serviceClassName) {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Matches on the full service class name.
        for (ActivityManager.RunningServiceInfo serviceInfo : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceInfo.service.getClassName().compareTo(serviceClassName) == 0)
                return true;
        }
        return false;
    }
    public static int GENERAL_TRACKER = 0;
    public static String search_doc_id = "";
    public static ArrayList<DasboardGridModel> gridList=null;
    public static boolean offline_trigger = false;
    public static String custom_icons_url;
    public static boolean flag_clip_uploads = false;
    public static String DIALOG_BEFORE_APPOINTMENT_BOOKING="NO";
    public static String DIALOG_BEFORE_ONLINE_PAYMENT="NO";
    public static String DIALOG_BEFORE_ONLINE_PAYMENT_MESSAGE="";
    public static String DIALOG_BEFORE_APPOINTMENT_BOOKING_MESSAGE="";
    public static String twitter_usename="";
    /**
     * Shared list of pen-device entries, each stored as a map of string keys to string values.
     */
    public static ArrayList<HashMap<String, String>> smartPenList = new ArrayList<>();
    public static ArrayList<String> selected_list = new ArrayList<>();
    /**
     * Raw stroke point arrays kept for the whole process until other code clears them.
     */
    public static ArrayList<RawPoint[]> saved_strokes2 = new ArrayList<RawPoint[]>();
    public static ArrayList<Ugee_CoordinatesModel> ugee_xy_cord_list = new ArrayList<>();
    public static ArrayList<Coordinates> live_smartPen_xy_cord = new ArrayList<>();
    public static ArrayList<ArrayList<Coordinates>> offline_smartPen_xy_cord_main = new ArrayList<>();
    public static ArrayList<ArrayList<Coordinates>> offline_smartPen_xy_cord_draw_path = new ArrayList<>();
    public static ArrayList<String> offline_smartPen_prescription_path = new ArrayList<>();
    public static ArrayList<String> offline_smartPen_prescription_path_selected = new ArrayList<>();
    public static NotificationCompat.Builder mBuilder;
    public static NotificationManager notificationManager;
    public static boolean already_generate = false;
    public static boolean is_selected = false;
    public static boolean is_device_disconnected = false;
    public static boolean is_permission_allow = false;
    public static boolean connect_flag = false;
    /**
     * Default selection limit of 20 items, shared across screens.
     */
    public static int select_limit = 20;
    public static int retrieve_count=0;
    /**
     * Overwritten by every battery-level event in subscribeForEvents with the latest percentage
     * reported.
     */
    public static int clip_battery = 0;
    public static int gps_smartpen_flag = 0;
    public static int retrieve_current_count = 0;
    public static String current_post_visit_id = "";
    public static String GAPI_ENCRYPT="";
    public static boolean onPause = false,onResume=false;


}

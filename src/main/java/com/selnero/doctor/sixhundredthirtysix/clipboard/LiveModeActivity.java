/*
 * Holds the state for a clipboard screen built on BaseActivity: view and dialog references, lists
 * that back RecyclerView and ListView widgets, pen and BLE connection objects, layout defaults and
 * many integer and string flags. The class implements listener interfaces for socket events, BLE
 * scanning, offline images, tablet data and view clicks, so one instance can be handed to each of
 * those sources as its callback. A public static instance field lets other classes reach an object
 * of this class. A few static fields, the storage path and the BLE status strings, are shared by
 * every instance rather than held per object.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.isseiaoki.simplecropview.CropImageView;
import com.jjoe64.graphview.GraphView;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ChildrenListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPreviewModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardTagsModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.IllnessTagsModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.LocalPrescriptionModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MainSearchModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MultipleFilesModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.SmartpenStatsModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.WeightListModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.smartPen.DigitalPenModel;
import com.selnero.doctor.sixhundredthirtysix.smartPen.PenServiceReceiver;
import com.selnero.doctor.sixhundredthirtysix.smartPen.PenView;
import com.selnero.doctor.sixhundredthirtysix.smartPen.SmartPen_offline_image_list_adapter;
import com.selnero.doctor.sixhundredthirtysix.ugbleclipboard.LcqDesignView;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.smart.pen.core.model.DeviceObject;
import com.smart.pen.core.services.BleDeviceScanner;
import com.smart.pen.core.services.BleDeviceScannerCallback;
import com.smart.pen.core.services.Offline_Images_Callback;
import com.smart.pen.core.services.PenService;
import com.smart.pen.core.views.MultipleCanvasView;
import com.ugee.pentabletinterfacelibrary.IBleUsbDataReturnInterface;
import com.renreria.cdl.InkDevice;
import com.renreria.cdl.deviceservices.LiveModeDeviceService;
import com.renreria.cdlcore.RawPoint;
import com.renreria.inkcanvas.control.InkController;
import com.renreria.inkcanvas.views.InkView;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implementing these five interfaces lets a single object be registered as the callback for each
 * source, instead of needing a separate listener object per source.
 */
public class LiveModeActivity extends BaseActivity implements WSEventListener, BleDeviceScannerCallback, Offline_Images_Callback, IBleUsbDataReturnInterface, View.OnClickListener {

    /**
     * OPDMODE here and MODES further down hold the same text "modes", so a lookup by either name
     * reaches the same entry.
     */
    public static final String PRESCRIPTION3 = "clippres";
    public static final String OPDMODE = "modes";
    /**
     * Static, so the reference is not tied to any one object's lifetime and stays set until
     * reassigned; it is null until something assigns it, so readers need a null check.
     */
    public static LiveModeActivity instance;
    public static final String KEY_IMAGE_STORAGE_PATH = "image_path";
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final String GALLERY_DIRECTORY_NAME = "New Camera";
    public static final String IMAGE_EXTENSION = "jpg";
    /**
     * Static, so one path value is shared by all instances and kept for as long as the class stays
     * loaded; building a new object does not reset it.
     */
    private static String imageStoragePath;
    /**
     * The int codes are all distinct: 1200 here, 1000 for REQUEST_SETTING_SIZE, and 1055, 1033 and
     * 1011 for the header, footer and side-image fields, so no two are equal when one returned
     * code is compared against them.
     */
    private static final int REQUEST_TAKE_PHOTO = 1200;
    public int mDisplayWidth;
    public int mDisplayHeight;
    /**
     * These start as "offline" and "OPD" on every new instance, since they are plain instance
     * fields with fixed initial values.
     */
    String modes = "offline";
    String opdmode = "OPD";
    /**
     * A new AlarmReceiver is built with each instance, so each object holds its own receiver
     * rather than sharing one.
     */
    AlarmReceiver alarm = new AlarmReceiver();
    /**
     * Connection result codes are 0 success, 1 failure, 3 disconnect, 4 null address and 5
     * Bluetooth closed; no constant here takes 2, so a code of 2 matches none of them.
     */
    private static final int CONNECT_DEVICE_TYPE_DISCONNECT = 3;
    private static final int CONNECT_DEVICE_TYPE_BLUETOOTH_CLOSE = 5;
    private static final int CONNECT_DEVICE_TYPE_ADDRESS_NULL = 4;
    private static final int CONNECT_DEVICE_TYPE_SUCCESS = 0 ;
    private static final int CONNECT_DEVICE_TYPE_ONFAIL = 1;
    FloatingActionButton saved_setting, fab_edt_presc, fab_reset, fab_custom_layout;
    FloatingActionButton mode_offline, mode_online, mode_ipd, mode_opd, mode_emr, next_page_btn;
    RelativeLayout mode;
    RelativeLayout reports;
    String modifypath;
    TransferUtility transferUtility;
    TransferObserver observer;
    TextView txtsign, btnFont, btnFont2;
    CardView saveSign, signclear;
    RelativeLayout mode_identify;
    TextView set_mode_identify, advance_pres_count, normal_pres_count;
    RelativeLayout save_edit_pres;
    EditText edt_name12, edtfontsize, edtfontsize2;
    Spinner type_spnr, type_spnr2;
    LinearLayout llfontsize, llfontsize2;
    String fileName;
    private PenService mPenService;
    private RelativeLayout mLineFrame;
    LinearLayout myLinearLayout;
    private FrameLayout mLineWindow;
    private MultipleCanvasView mPenCanvasView;
    private Handler mHandler1;
    /**
     * Unlike the list fields allocated further down, mPenDevices has no initializer, so it is null
     * until assigned.
     */
    private ArrayList<DeviceObject> mPenDevices;
    private PenServiceReceiver mPenServiceReceiver;
    private Bitmap mBitmap;
    RelativeLayout inkpath;
    private PenView mPenView;
    RelativeLayout rlinkpath,rltopper;
    private ViewGroup mRrootLayout;
    private LcqDesignView mLcqDesignView;
    private RelativeLayout mImageView;
    private RelativeLayout clear;
    RelativeLayout clearall;
    EditText edt_tag_name, edt_start_date, edt_end_date, edt_cycle, edt_duration;
    public TextView select_all;
    ImageView close_add;
    public static final int BITMAP_SAMPLE_SIZE = 8;
    public static final String VERSIONING = "version";
    /**
     * Dialog references start null, so each one must be assigned before it is shown or dismissed.
     */
    Dialog confirm_dialog, cropDialog,attachementDialog, clipboard_mode_dialog;
    CropImageView cropImageView;
    TextView txtsave;
    ImageView close_attach;
    public static final String LETTERHEAD = "letterhead";
    public static final String TAGGING = "tagging";
    public static final String WEIGHTS = "weights";
    public static final String CAMERASTATE = "camerastate";
    public static final String MODES = "modes";
    public static final String MODECLIP = "mode_clip";
    public static final String ASSIGNPEN = "assignpen";
    public static final String BACKUP_PRES  = "backup_pres";
    BleDeviceScanner scanner;
    double filesize;
    ImageView imgcustom;
    Dialog dialogs, announcement_dialog;
    File file;
    /**
     * Set to null explicitly, so any use of the progress dialog needs a prior assignment or a null
     * check.
     */
    private ProgressDialog mProgressDialog = null;
    CardView submit;
    Button scan_again;
    FloatingActionButton appoint_open, appoint_clos, announce_start, announce_stop;
    TextView clipboard_battery;
    Bitmap prev_bitmap;
    ImageView img_recording, img_record, img_announce, cancel, clear_dob, clear_name, clear_number, img_back;
    RecyclerView rec_schedule, rec_recording,rec_recording_online, rec_announce;
    TextView txt_record, recording_count;
    Dialog setting_list_dialog, dialogs2;
    MediaPlayer mediaPlayer;
    TextView date;
    TextView percentcount,percentretrieve;
    String click_flag;
    Runnable progress_runnable;
    SharedPreferences sharedPref;
    String saved_header ,saved_footer,saved_sideimage ;
    android.support.design.widget.FloatingActionButton upload_images, delete_images;
    String current_id;
    SharedPreferences.Editor editor;
    Dialog description_dialog, description_dialog2;
    boolean isUploading, is_advance;
    TextView txtattachcount, txtcount_off_pres,advancecount;
    public static final int REQUEST_SETTING_SIZE = 1000;
    FloatingActionButton clip_mode;
    FloatingActionMenu menu1, menu2;
    FloatingActionButton img_list;
    TextView main_offline_count, p_fee_txt, p_age_txt, p_mobile_txt, p_date_txt, p_gender_txt, p_name_txt, p_reg_txt, p_token_txt;
    CardView crd_upload, crdadd, crd_record;
    RecyclerView prev_prescriptionoffline, prev_prescriptionoffline1;
    RecyclerView offline_images_recyclerview;
    CardView crdsmsReset;
    TextView txtstartsmsbottom, txtendsmsbottom;
    RelativeLayout rl_loader;
    /**
     * Empty strings rather than null, so string comparisons on these flags can run before any
     * value is set.
     */
    String scheduler_flag = "";
    int top_rec_open = 0;
    String current_folder_id = "";
    RecyclerView top_appoint;
    String flag_clip_scheduled = "",flag_clip_upload = "";
    /**
     * Both flags start false on each new instance.
     */
    boolean is_live = false, is_already_advance = false;
    String category, type,mode_type = "old";
    String permission_for_clipboard = "Other";
    int flag_reset = 0;

    /**
     * Static, so the status text and the device name are shared by every instance; bleStrName is
     * also public, so other classes can read or change it directly, while bleType is private and
     * starts with a fixed label.
     */
    private static String bleType = "未连接";
    public static String bleStrName = "";
    private ArrayAdapter<String> myAdapter;
    private ListView lv_lvBleData;
    private List<String> itemList;
    private LiveModeDeviceService liveModeDeviceService;
    private Paint mPaint;
    CardView crdslide;
    TextView txtmode_advance;
    /**
     * Both default to 0.0f until assigned.
     */
    float plus, minus;
    public TextView offline_data_not_found;
    TextView no_recent_patient;
    public LinearLayout patient_detail_layout;
    RelativeLayout patient_detail_main;
    boolean is_recent_patient_found = false;
    SmartPen_offline_image_list_adapter smartPen_offline_image_list_adapter;

    TextView txtstatus, txtpatient;
    DrawingView dv;
    String Originalfilename, penColor, penType;
    private InkView inkView;

    RelativeLayout rlmainfooter,rlmainmid;

    // Live mode
    private InkDevice inkDevice;
    private InkController inkController;

    Dialog SmartPenReportsDialog;
    RecyclerView pen_stats_list, pen_list_rec;
    TextView no_stats_found;
    TextView online1;
    /**
     * Created eagerly, like the other list fields below, so adding to it never meets a null list
     * on a new instance.
     */
    ArrayList<SmartpenStatsModel> pen_list_stats = new ArrayList<>();

    public LinearLayout disable_pen_list, disable_doc_list;
    String current_appointment_id = "";
    String current_appoint_status = "";
    String current_patient_type = "";
    String current_patient_id = "";

    String p_details;

    ImageView qrcode1;

    RelativeLayout rlheaderlogo, rlfooterimage, rlsideimg, rlscale, rlsignature;
    /**
     * All three flags start false.
     */
    boolean inc_flag = false, resume_backup = false,flag_attach = false;
    /**
     * Starts null rather than as an empty map, so reads before assignment need a null check.
     */
    HashMap<String, String> item_connected = null;

    RelativeLayout rescan_btn;

    ListView list;

    boolean is_bluetooth_alert_show = false, is_connected_device_add = false;
    /**
     * -1 is below every valid list index, so it can stand for no selected position, whereas 0
     * would name a real first item.
     */
    public int smartPenList_position = -1;
    int height_smartpen = 0;

    private PendingIntent alarmIntent;
    private AlarmManager alarmMgr;

    Dialog tags_dialog;
    ClipboardTagsAdapter tagsadapter;
    Dialog taggDialog;
    RecyclerView rectags;
    TagManagementAdapter tagsadapter2;
    /**
     * Both offsets default to 0.
     */
    private int _xDelta;
    private int _yDelta;
    CardView add_new;
    TextView txtadd;
    RecyclerView tags_list2;
    LinearLayout llAdd;
    TextView name;
    WebView txttags;
    EditText edt_message;
    TextView txtnotemp;

    private File tempImageHolder;
    /**
     * These three strings start empty rather than null, and flag_myscript_text starts false.
     */
    String global_json = "", global_text = "",global_number = "";
    boolean flag_myscript_text = false;
    int first_mode_flag = 0;

    GraphView CIRCUMFERENCEGraph;
    CardView MainSearch;
    Dialog MainSearchDialog;
    Dialog PenAssignDialog, RecordingDialog, RetrievingDialog, ScheduleSettingDialog;
    private AlertDialog _dialog;
    Clipboardadapter adapter;
    SmartPenAssignmentAdapter adapterassign;
    ClipboardAdapter2 adaptertop;
    CardView alphaminus, alphaplus;
    RecyclerView assigned_list_rec;
    private BluetoothDevice bleDevice;
    BluetoothAdapter bluetoothAdapter;
    /**
     * The annotation applies only to bluetoothManager and turns off Android lint's WrongConstant
     * check for this declaration; it has no effect at run time.
     */
    @SuppressLint("WrongConstant")
    BluetoothManager bluetoothManager;
    CardView bottom;
    ImageView btnSearch;
    RelativeLayout button_open;
    RelativeLayout cancel_edit_pres;
    private RelativeLayout change_pres;
    RelativeLayout clear_patient;
    ImageView clear_search;
    ImageView close, close_circle, closemilestone, closetag;
    Dialog conversion_dialog;
    TextView count_attached;
    RelativeLayout cover_layout;
    CardView crdAddpatient, crdDone;
    RelativeLayout crd_quick_access;
    CardView crdreset, crdsave, crdsave2;
    long currentprogress;
    RelativeLayout custom_layout;
    TextView detail_age, detail_date, detail_gender, detail_id, detail_mobile, detail_name;
    RecyclerView doc_list_rec;
    Dialog edit_dialog;
    ImageView editfooter, editheader;
    CardView editlayout;
    ImageView editsideimg;
    EditText edtSearch, edtage, edtage2;
    MaterialEditText edtname;
    EditText edtname2;
    MaterialEditText edtnumber;
    EditText edtnumber2, edtsearch, edtsearchauto;
    FloatingActionButton fab_list;
    private String filePath;
    File[] filesdialog;
    File[] filesraw;
    ImageView footer;
    String footerRealPath;
    Handler handler_smartpen;
    TextView head;
    ImageView header;
    String headerRealPath;
    ImageView headerlogo;
    GraphView heightgraph;
    ImageView hidecircle, hideheight, hideweight;
    int i;
    ImageView imgModifyPrescription, img_female, img_male, imgpreview, imgsign, imgsign2, imgslide, imgview;
    Dialog ipdDialog;
    ImageView ipdimg;
    CardView left;
    LinearLayout llSearch;
    RelativeLayout lladddialog;
    LinearLayout llclose, lllist;
    RelativeLayout llquick_access, lltopclick;
    LinearLayoutManager lmanager;
    ClipboardPatientModel local_model;
    RecyclerView mainRec;
    private LinearLayout menu_layout;
    TextView mobile;
    TextView modescale;
    LinearLayout multi_retrieve_dialog;
    TextView norecord1, norecord2;
    RelativeLayout offline_file;
    ClipboardPatientModel patientModel;
    TextView patient_id;
    RecyclerView patient_list;
    Dialog pres_dialog;
    RecyclerView prev_prescription;
    QuickAccessadapter quickAdapter;
    RecyclerView quicklist;
    RadioButton rad_all, rad_appoint, rad_child, rad_folder, radiochild, radiopatient;
    RecyclerView recPatient, rec_patient_history, rec_patient_history1, recimgs;
    RecyclerView recycler;
    private Parcelable recyclerViewState;
    RecyclerView recyclerdialog;
    FloatingActionButton restore;
    Dialog retreive_images_dialog;
    RelativeLayout retrieve_all;
    CardView right;
    RelativeLayout rlBoy, rlExistPatient, rlFemale, rlGirl, rlLoading, rlMainheader, rlMale, rlSelectGender;
    RelativeLayout rl_patient_history, rlattachments, rlexit_edit, rlmid;
    LinearLayout rlmilestones;
    RelativeLayout rlrecentpres, rlrecentpres1;
    LinearLayout rltags;
    Runnable runnable_smartPen;
    Dialog scanListDialog;
    SmartPenScheduleAdapter scheduleAdapter;
    ImageView search_stats, searchicon;
    String selected_gender;
    CardView setMatrix1, setMatrix2;
    Dialog setting_dialog;
    private RecyclerView setting_list_smartpen;
    RecyclerView settings_rec;
    ImageView sideimg;
    String sideimgRealPath;
    ImageView tag_alt;
    TextView textcircumf, textheight, textweight;
    long time_passed;
    CountDownTimer tmr;
    CardView top;
    TextView txtAddress, txtCategory, txtEducation, txtMobile, txtName, txtNomypersonalspace, txtNomypersonalspace2;
    TextView txtage, txtgender;
    WebView txtmilestones;
    TextView txtmode, txtoffon, txtpage_number, txtsave_label;
    ImageView undo;
    ImageView upload_text;
    RelativeLayout weight_list;
    GraphView weightgraph;
    /**
     * Every list field from here down is allocated with the object, so each starts empty, never
     * null.
     */
    ArrayList<ClipboardPatientModel> patientList = new ArrayList<>();
    ArrayList<MainSearchModel> searchList = new ArrayList<>();
    ArrayList<WeightListModel> setting_list = new ArrayList<>();
    ArrayList<ClipboardPatientModel> patientListTop = new ArrayList<>();
    ArrayList<ClipboardPatientModel> patientListToptemp = new ArrayList<>();
    ArrayList<ClipboardPreviewModel> historyList = new ArrayList<>();
    ArrayList<ClipboardPreviewModel> historyList2 = new ArrayList<>();
    ArrayList<ClipboardPatientModel> existingPatientList = new ArrayList<>();
    /**
     * Handler() binds to the Looper of the thread that runs this field initializer, which is the
     * thread constructing the object; on a thread without a Looper, construction would throw.
     * customHandler further down is made the same way, while mHandler1 starts null.
     */
    private Handler mHandler = new Handler();
    /**
     * Pagenumber starts at 1, while page_number and page further down start at 0; they are
     * separate counters, so changing one leaves the others where they were.
     */
    int Pagenumber = 1;
    /**
     * Starts true, unlike most boolean flags here, which default to false.
     */
    boolean enableLiveMode = true;
    ArrayList<ClipboardTagsModel> tagslist = new ArrayList<>();
    ArrayList<ClipboardTagsModel> announce_list = new ArrayList<>();
    ArrayList<IllnessTagsModel> illnesstagslist = new ArrayList<>();
    /**
     * These three id counters start at 0 on each new instance.
     */
    int relative_layout_id = 0, imageview_id = 0, textview_id = 0;
    List<ClipboardPreviewModel> preview_prescription = new ArrayList<>();
    List<RelativeLayout> prev_layout = new ArrayList<>();
    ArrayList<ChildrenListModel> childlist = new ArrayList<>();
    public int year = 12;
    int flag = 0;
    String tag_for = "";
    int HEADER_REQUEST = 1055, FOOTER_REQUEST = 1033, SIDEIMAGE_REQUEST = 1011;
    ArrayList<String> presArray = new ArrayList<>();
    /**
     * pre_count starts at 0, but the three stroke-phase counters start at 1.
     */
    int pre_count = 0, startCalled = 1, moveCalled = 1, endCalled = 1;
    int delete_id = 0, txt_id = 0, file_id = 0, latest_Position = 0, flag_clear_patient = 0;
    boolean is_modify = false;
    /**
     * Starts empty rather than null, unlike modifypath, so string calls on it cannot throw before
     * a path is set.
     */
    String offline_to_online_modify_path = "";
    String taggings = "disabled";
    int flagMultiple = 0, multipleFIlesCount = 0, offlineupload = 0;
    ArrayList<LocalPrescriptionModel> selected_list = new ArrayList<>();
    ArrayList<MultipleFilesModel> resultlist = new ArrayList<>();
    /**
     * Both flags start false.
     */
    boolean singleflag = false, is_history = false;
    int topFlag = 0, close_pos = 0;
    int dataflag = 0, closeflag = 0, closeflag2 = 0, showtoast = 0, firstAppointFlag = 0, nextAppoint = 0;
    int modeappointflag = 0, onlinefileflag = 0, openingflag = 0, closingflag = 0, hideloader = 0;
    /**
     * The header, mid and footer defaults add up to 10.0 (1.5 + 7.5 + 1.0), so the mid value is 75
     * percent of that total; the side-image default of 2.5 is not part of that sum.
     */
    float defaultheaderweight = 1.5F, defaultfooterweight = 1.0F, defaultmidweight = 7.5F, defaultsideimgweight = 2.5F;
    int resetrefresh = 0;
    int check = 0, weight_id = 0;
    String setting_name = "";
    /**
     * The defaults are 250 by 250 with zero margins, and top_margin and left_margin below start
     * equal to those zero defaults.
     */
    int defaultwidth = 250, defaultheight = 250, default_top_margin = 0, default_left_margin = 0;
    /**
     * 1.0F is the top of the usual 0 to 1 alpha range, meaning fully opaque.
     */
    float defaultalpha = 1.0F;
    int top_margin = 0, left_margin = 0;
    String change_flag = "", custom_image = "";
    /**
     * Starts null, so no recorder object exists until one is assigned.
     */
    MediaRecorder recorder = null;
    private Handler customHandler = new Handler();
    /**
     * Both start at 0L on each new instance.
     */
    private long startTime = 0L;
    long updatedTime = 0L;
    String running_version = "";
    boolean api_running = false;
    /**
     * Starts empty; because it is a plain list of Integer, the same number can appear twice unless
     * callers check before adding.
     */
    ArrayList<Integer> calledPages = new ArrayList<>();
    /**
     * offset and page start at 0 and count at 7; with these starting values, offset equals page
     * times count (0 = 0 × 7).
     */
    int offset = 0, count = 7, page = 0, lastitemcount = 0;
    ArrayList<DigitalPenModel> patient_array_list = new ArrayList<>();
    String permission_for = "";
    int page_number = 0;
    boolean smartpen_is_advance = false;
    /**
     * Each element is one array of RawPoint values, so the list holds groups of points rather than
     * single points; it starts empty.
     */
    ArrayList<RawPoint[]> saved_strokes = new ArrayList<>();
    /**
     * A plain, non-final field, so each instance can reassign this starting value; myscript_flag
     * starts false.
     */
    int myscript_folder_id = 102425;
    boolean myscript_flag = false;

}

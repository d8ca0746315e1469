/*
 * Hosts the doctor's live prescription screen in one of three setups: a UGEE tablet, a Bluetooth
 * smart pen, or an ink clipboard, chosen from the launching intent's extras. onCreate resets the
 * shared clipboard patient model in AppGlobals, reads the intent flags, and then builds the
 * matching layout. The smart pen setup restores saved page counts and stroke lists from the
 * "modes" preferences and routes toolbar taps to save, print, mode and retrieval actions. Server
 * calls are built as Cmd objects and sent through WSInteraction, with this activity passed as the
 * event listener for the replies. The signature and kiosk calls share signature_filename and
 * sign_flag, so the file name must be set before either is called.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.github.clans.fab.FloatingActionMenu;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.AppSetting;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.WeightListModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_doctor_prescription_signature;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_send_kiosk_notification;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_update_prescription_layout;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.smartPen.PenView;
import com.selnero.doctor.sixhundredthirtysix.smartPen.RecyclerTouchListner;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.smart.pen.core.services.BleDeviceScannerCallback;
import com.smart.pen.core.services.Offline_Images_Callback;
import com.smart.pen.core.services.PenService;
import com.smart.pen.core.services.SmartPenService;
import com.smart.pen.core.views.MultipleCanvasView;
import com.ugee.pentabletinterfacelibrary.IBleUsbDataReturnInterface;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class LiveModeActivity extends BaseActivity implements WSEventListener, BleDeviceScannerCallback, Offline_Images_Callback,
        IBleUsbDataReturnInterface, View.OnClickListener {
    /**
     * Set only by clipboard_main, so it stays null when the activity runs in the smart pen or UGEE
     * setup.
     */
    SharedPreferences.Editor editor;
    SharedPreferences sharedPref;
    int i;
    private PenView mPenView;
    private PenService mPenService;
    private FrameLayout mLineWindow;
    private MultipleCanvasView mPenCanvasView;
    MediaPlayer mediaPlayer;
    /**
     * Backs the horizontal smart pen toolbar; the click handler in smartpen_main treats item
     * positions 0 to 9 as fixed actions.
     */
    ArrayList<WeightListModel> setting_list = new ArrayList<>();
    /**
     * Replaced by a fresh Handler in smartpen_main, so any callbacks posted to the first instance
     * before that point are not reachable through this field afterwards.
     */
    private Handler mHandler = new Handler();
    boolean enableLiveMode = true;
    Dialog clipboard_mode_dialog;
    int textview_id = 0;
    int firstAppointFlag = 0;
    /**
     * permission_for_clipboard keeps "Other" unless the intent carries an ACTION extra, and any
     * value other than "UGEE" leads to the smart pen path.
     */
    String running_version = "", permission_for = "", permission_for_clipboard = "Other";
    private RelativeLayout mLineFrame, clear;
    FloatingActionMenu menu1;
    TextView set_mode_identify, no_recent_patient;
    RelativeLayout clear_patient, mode_identify;
    TextView p_reg_txt, p_name_txt, p_mobile_txt, p_date_txt, p_age_txt, p_gender_txt, p_token_txt, p_fee_txt;
    RecyclerView prev_prescriptionoffline, top_appoint, rec_patient_history, prev_prescriptionoffline1, rec_patient_history1;
    private LinearLayout menu_layout;
    RelativeLayout cover_layout, rlrecentpres, rlrecentpres1;
    RelativeLayout patient_detail_main;
    private RecyclerView setting_list_smartpen;
    public LinearLayout patient_detail_layout;
    /**
     * Visible window height in pixels, captured once in smartpen_main; the advance-mode toggle
     * compares it with 1848 to decide how much of the recent-patient area to hide.
     */
    int height_smartpen = 0;
    /**
     * True while the smart pen screen is in advance mode; toolbar items 4 to 6 refuse to run while
     * it is set.
     */
    boolean smartpen_is_advance = false;
    TransferUtility transferUtility;
    int first_mode_flag = 0;
    String mode_type = "old";
    boolean is_already_advance = false;
    String scheduler_flag = "", flag_clip_upload = "", flag_clip_scheduled = "", flag_smart_clinic = "no";
    int sign_flag = 0;
    /**
     * Holds the full signature address built by update_signature, kept after signature_filename is
     * cleared.
     */
    String newsign = "";
    /**
     * Must be set before update_signature or send_kiosk_notification runs; both clear it after
     * sending, so each file name is sent once.
     */
    String signature_filename = "";
    boolean flag_main_upload = false;
    int mTotal = 0, mAdvance = 0, mAudio = 0;
    boolean flag_dialog_offline = false;
    String advance_current_filname = "";
    String time_stamp_for_audio = "";
    boolean flag_auto_upload = false;
    boolean flag_myscript_offline = false;
    boolean flag_announcement = false;
    String flag_announce = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The shared clipboard patient model is reset to empty strings right after super.onCreate,
        // so later checks such as getFolder_id().equalsIgnoreCase("") read "no patient selected"
        // instead of failing on null.
        super.onCreate(savedInstanceState);
        mediaPlayer = new MediaPlayer();
        transferUtility = Util.getTransferUtility(LiveModeActivity.this);
        ClipboardPatientModel clipModel = new ClipboardPatientModel();
        clipModel.setFolder_id("");
        clipModel.setFolder_name("");
        clipModel.setName("");
        clipModel.setPatient_mobile("");
        clipModel.setAge("");
        clipModel.setGender("");
        clipModel.setQueue_number("");
        clipModel.setFees("");
        clipModel.setEdit_patient_id("");
        clipModel.setUhid("");
        AppGlobals.setClipGlobalmodel(clipModel);
        SharedPreferences settings = getSharedPreferences("MyPrefs", 0);
        flag_smart_clinic = settings.getString("smart_clinic", "");
        // A clip_retrieve extra also raises the global flag_clip_uploads, whatever value the extra
        // holds.
        if (getIntent().hasExtra("clip_retrieve")) {
            flag_clip_upload = getIntent().getStringExtra("clip_retrieve");
            AppGlobals.flag_clip_uploads = true;
        }
        if (getIntent().hasExtra("permission_for")) {
            permission_for = getIntent().getStringExtra("permission_for");
        }
        if (getIntent().hasExtra("scheduled")) {
            scheduler_flag = getIntent().getStringExtra("scheduled");
            // flag_clip_scheduled becomes "yes" only when the activity was both scheduled and
            // started with clip_retrieve "yes", because flag_clip_upload is read earlier in this
            // method.
            if (flag_clip_upload.equalsIgnoreCase("yes"))
                flag_clip_scheduled = "yes";
        }
        if (permission_for.equalsIgnoreCase("SmartPen")) {
            AppGlobals.pre_saving = false;
            if (getIntent().hasExtra("ACTION")) {
                permission_for_clipboard = getIntent().getStringExtra("ACTION");
            }
            // The ACTION extra picks the hardware: "UGEE" gets the tablet layout, and anything
            // else binds SmartPenService by class name before the smart pen layout is built.
            if (permission_for_clipboard.equalsIgnoreCase("UGEE")) {
                ugee_clipboard_main();
            } else {
                AppGlobals.getInstance().bindPenService("com.smart.pen.core.services.SmartPenService");
                smartpen_main();
            }
            firstAppointFlag = 1;
            // Appointment loading, and hiding the clear buttons, run for both pen setups after the
            // layout exists, because the views they touch come from that layout.
            get_all_patients_folders(0, "APPOINTMENT", 1);
            clear_patient.setVisibility(View.GONE);
            clear.setVisibility(View.GONE);
        } else {
            // In the clipboard setup the receiver listens for the app's "INTERNET_BACK_ONLINE"
            // broadcast. It is registered only on this branch, so the pen setups never receive it.
            AppGlobals.setMatrix = true;
            clipboard_main();
            registerReceiver(broadcastReceiver, new IntentFilter("INTERNET_BACK_ONLINE"));
        }
    }

    /**
     * Chooses text and colour from connectivity and the clipboard mode. For example, connected
     * while clip_flag is "offline" gives the white "you can switch mode" text with a "Go!" action,
     * and disconnected always gives red text. The check ignores case, so the lowercase "offline"
     * stored by clipboard_main matches "Offline" here.
     */
    private void showSnack(boolean isConnected) {
        String message;
        int color;
        if (isConnected) {
            if (AppGlobals.clip_flag.equalsIgnoreCase("Offline")) {
                message = "Internet working you can switch mode";
                color = Color.WHITE;
            } else {
                message = "Internet back online";
                color = Color.WHITE;
            }
        } else {
            message = "Sorry! Not connected to internet";
            color = Color.RED;
        }
        // The mode dialog is closed only when flag_dialog_offline is set, so that the snackbar,
        // and its "Go!" action that reopens the same dialog, are not hidden behind it.
        if (clipboard_mode_dialog != null && clipboard_mode_dialog.isShowing() && flag_dialog_offline)
            clipboard_mode_dialog.dismiss();
        final Snackbar snackbar = Snackbar
                .make(findViewById(R.id.menu1), message, Snackbar.LENGTH_LONG);

        // Changing message text color
        View sbView = snackbar.getView();
        // Snackbar text is recoloured through the support library's own snackbar_text view id,
        // because Snackbar has no direct text colour setter.
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(color);
        if (AppGlobals.clip_flag.equalsIgnoreCase("Offline")) {
            snackbar.setAction("Go!", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                    clipboard_mode_dialog(false, "yes");
                }
            });
        } else {
            snackbar.setAction("DISMISS", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                }
            });
        }
        snackbar.show();
    }

    /**
     * Builds a tappable notification that opens AppSetting. It always uses id 1, so each new
     * message replaces the previous one instead of stacking. setAutoCancel removes it once tapped.
     */
    private void notify(Context context, String msg) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, AppSetting.class), 0);

        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.gender_boy)
                .setContentTitle(context.getString(R.string.uploading))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setContentText(msg).setAutoCancel(true)
                .setContentIntent(pendingIntent).build();

        notificationManager.notify(1, notification);
    }

    private void smartpen_main() {
        // The layout must be set before any findViewById below; otherwise every lookup returns
        // null.
        setContentView(R.layout.smartpen_real_time);
        // When started by the scheduler, the window shows over the lock screen, dismisses the
        // keyguard and turns the screen on. Otherwise it only keeps the screen awake while the pen
        // is in use.
        if (scheduler_flag.equalsIgnoreCase("yes")) {
            // show full screen over the lock screen when launched by the scheduler
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        Rect rectangle = new Rect();
        Window window = getWindow();
        // Reads the decor view's visible frame, which leaves out system bars. The height is taken
        // once here and not updated on rotation or resize.
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        height_smartpen = rectangle.height();
        running_version = "new";
        rlrecentpres = findViewById(R.id.rlrecentpres);
        rlrecentpres1 = findViewById(R.id.rlrecentpres1);
        prev_prescriptionoffline1 = findViewById(R.id.prev_prescriptionoffline1);
        rec_patient_history1 = findViewById(R.id.rec_patient_history1);
        no_recent_patient = findViewById(R.id.no_recent_patient);
        set_mode_identify = findViewById(R.id.set_mode_identify);
        mode_identify = findViewById(R.id.mode_identify);
        patient_detail_main = findViewById(R.id.patient_detail_main);

        p_reg_txt = findViewById(R.id.p_reg_txt);
        p_name_txt = findViewById(R.id.p_name_txt);
        p_mobile_txt = findViewById(R.id.p_mobile_txt);
        p_date_txt = findViewById(R.id.p_date_txt);
        p_age_txt = findViewById(R.id.p_age_txt);
        p_gender_txt = findViewById(R.id.p_gender_txt);
        p_token_txt = findViewById(R.id.p_token_txt);
        p_fee_txt = findViewById(R.id.p_fee_txt);

        menu_layout = findViewById(R.id.menu_layout);
        cover_layout = findViewById(R.id.cover_layout_);

        mLineFrame = findViewById(R.id.lineFrame);
        mLineWindow = findViewById(R.id.lineWindow);
        mPenCanvasView = findViewById(R.id.penCanvasView);

        setting_list_smartpen = findViewById(R.id.setting_list);
        patient_detail_layout = findViewById(R.id.patient_detail_layout);
        RelativeLayout rl_dummy_retrieve = findViewById(R.id.rldummyretrieve);
        init_id();
        // Using setLayoutManager() and passing in the LinearLayoutManager
        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        setting_list_smartpen.setLayoutManager(mLayoutManager2);
        // The PenView is added into lineWindow by code rather than declared in the layout, so
        // mPenView is non-null only after this line.
        mPenView = new PenView(this);
        mLineWindow.addView(mPenView);
        mHandler = new Handler();
        // When a pen data retrieval is pending, the dummy retrieve overlay is shown and
        // connect_flag is cleared.
        if (AppGlobals.retrieve_pen_data.equalsIgnoreCase("yes")) {
            rl_dummy_retrieve.setVisibility(View.VISIBLE);
            AppGlobals.connect_flag = false;
        }
        isPenServiceReady();
        SharedPreferences pref = this.getSharedPreferences("modes", 0);
        // Page counters are stored as strings and parsed with Integer.parseInt, so the stored
        // values must be decimal integers; "0" is used when a key is absent.
        AppGlobals.total_page_number = Integer.parseInt(pref.getString("total_page", "0"));
        AppGlobals.complete_page = Integer.parseInt(pref.getString("complete_page", "0"));
        // Restores the offline page paths, selected paths, drawn coordinate lists and live strokes
        // from the "modes" preferences. The canvas is then handed the live stroke list so earlier
        // live drawing is shown again.
        AppGlobals.offline_smartPen_prescription_path = Util.convert_string_to_list_smartpen(pref.getString("smartpen_folder_path", ""), getApplicationContext());
        AppGlobals.offline_smartPen_prescription_path_selected = Util.convert_string_to_list_smartpen(pref.getString("smartpen_folder_path_selected", ""), getApplicationContext());
        AppGlobals.offline_smartPen_xy_cord_draw_path = Util.convert_string_to_list_smartpen_path(pref.getString("smartpen_folder_path_object", ""), getApplicationContext());
        AppGlobals.offline_smartPen_xy_cord_main = Util.convert_string_to_list_smartpen_path(pref.getString("offline_smartPen_xy_cord_main", ""), getApplicationContext());
        AppGlobals.live_smartPen_xy_cord = Util.convert_string_to_list_smartpen_path_live(pref.getString("live_smartPen_xy_cord", ""), getApplicationContext());
        mPenCanvasView.setArrayList(AppGlobals.live_smartPen_xy_cord, LiveModeActivity.this);
        setting_list_smartpen.addOnItemTouchListener(new RecyclerTouchListner(getApplicationContext(), setting_list_smartpen, new RecyclerTouchListner.OnTouchActionListener() {
            @Override
            public void onLeftSwipe(View view, int position) {

            }

            @Override
            public void onRightSwipe(View view, int position) {
            }

            @Override
            public void onClick(View view, int position) {
                // Position 0 uses a separate if rather than joining the else-if chain. After
                // opening the search dialog, it still walks the chain below, and no other branch
                // matches 0.
                if (position == 0)
                    main_search_dialog(0);
                if (position == 1) {
                    save_pen("save");
                } else if (position == 2) {
                    save_pen("print");
                } else if (position == 3) {
                    OPD_Mode();
                } else if (position == 4) {
                    // Items 4 to 6 need a selected patient (a non-empty folder id) and normal
                    // mode. Items 5 and 6 show the "select normal mode" message even when the only
                    // missing condition is the patient.
                    if (!AppGlobals.getClipGlobalmodel().getFolder_id().equalsIgnoreCase("") && !smartpen_is_advance)
                        get_folder_attachment_list();
                    else
                        Toast.makeText(LiveModeActivity.this, getString(R.string.please_select_patient), Toast.LENGTH_SHORT).show();

                } else if (position == 5) {
                    if (!AppGlobals.getClipGlobalmodel().getFolder_id().equalsIgnoreCase("") && !smartpen_is_advance)
                        Record_Mode();
                    else
                        Toast.makeText(LiveModeActivity.this, getString(R.string.select_normal_mode), Toast.LENGTH_SHORT).show();

                } else if (position == 6) {
                    if (!AppGlobals.getClipGlobalmodel().getFolder_id().equalsIgnoreCase("") && !smartpen_is_advance)
                        Select_tag_dialog(AppGlobals.clipGlobalmodel, "appoint");
                    else
                        Toast.makeText(LiveModeActivity.this, getString(R.string.select_normal_mode), Toast.LENGTH_SHORT).show();

                } else if (position == 7) {
                    setting();
                } else if (position == 8) {
                    ScanListDialog();
                } else if (position == 9) {
                    // Retrieval runs only while is_device_disconnected is true; otherwise a
                    // "device disconnected" toast is shown.
                    if (AppGlobals.is_device_disconnected) {
                        // Removes the first empty placeholder path and appends a new one unless
                        // the service is uploading, so at most one placeholder is added per tap.
                        // For example, ["a","","b"] becomes ["a","b",""], while during an upload
                        // it stays ["a","b"].
                        for (int m = 0; m < AppGlobals.offline_smartPen_prescription_path.size(); m++) {
                            if (AppGlobals.offline_smartPen_prescription_path.get(m).equalsIgnoreCase("")) {
                                AppGlobals.offline_smartPen_prescription_path.remove(m);
                                break;
                            }
                        }
                        // mPenService is cast to SmartPenService, so this branch depends on that
                        // concrete service type being bound.
                        if (!((SmartPenService) mPenService).isOnUpload)
                            AppGlobals.offline_smartPen_prescription_path.add("");

                        ((SmartPenService) mPenService).setArrayList(AppGlobals.offline_smartPen_prescription_path,
                                AppGlobals.offline_smartPen_xy_cord_main, cover_layout.getWidth(), cover_layout.getHeight(),
                                LiveModeActivity.this, AppGlobals.total_page_number, AppGlobals.offline_smartPen_prescription_path_selected,
                                AppGlobals.offline_smartPen_xy_cord_draw_path, false);
                        RetreiveImagesDialog();
                        retrieve();
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.device_disconnect, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }));

        mode_identify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label names the mode a tap switches to. "Advance" on the label means the
                // screen is in normal mode, so tapping enters advance mode and relabels it
                // "Normal".
                if (set_mode_identify.getText().toString().equalsIgnoreCase("Advance")) {
                    set_mode_identify.setText("Normal");
                    smartpen_is_advance = true;
                    is_already_advance = true;
                    top_appoint.setVisibility(View.GONE);
                    // Windows at most 1848 pixels tall hide every recent-patient view. Taller
                    // windows keep the recent-prescription container and the "no recent patient"
                    // text visible and hide only the secondary lists.
                    if (height_smartpen <= 1848) {
                        rec_patient_history.setVisibility(View.GONE);
                        prev_prescriptionoffline.setVisibility(View.GONE);
                        no_recent_patient.setVisibility(View.GONE);
                        rlrecentpres1.setVisibility(View.GONE);
                        prev_prescriptionoffline1.setVisibility(View.GONE);
                        rec_patient_history1.setVisibility(View.GONE);
                    } else {
                        prev_prescriptionoffline1.setVisibility(View.GONE);
                        rec_patient_history1.setVisibility(View.GONE);
                        no_recent_patient.setVisibility(View.VISIBLE);
                        rlrecentpres1.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Leaving advance mode shows the appointment list again and reloads recent
                    // patients through CallSmartPenRecentPatien.
                    set_mode_identify.setText("Advance");
                    smartpen_is_advance = false;
                    is_already_advance = false;
                    top_appoint.setVisibility(View.VISIBLE);
                    CallSmartPenRecentPatien();
                }
            }
        });
    }

    private void clipboard_main() {
        sharedPref = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        editor = sharedPref.edit();
        // Graph, canvas and preview state in AppGlobals is reset so that a previous clipboard
        // session's previews and bitmaps are not carried into this one.
        AppGlobals.graphChildId = "";
        AppGlobals.visiblegraphs = 0;
        AppGlobals.clip_backpressed = 1;
        AppGlobals.CanvasClipflag = 0;
        AppGlobals.enableGraph = false;
        AppGlobals.preview_clipboard_list.clear();
        AppGlobals.preview_clipboard_bitmap.clear();
        textview_id = 0;
        enableLiveMode = false;
        // Replaces the MediaPlayer created in onCreate, so the clipboard path keeps only this
        // second instance in the field.
        mediaPlayer = new MediaPlayer();
        transferUtility = Util.getTransferUtility(LiveModeActivity.this);
        SharedPreferences pref_mode = getSharedPreferences("mode_clip", MODE_PRIVATE);
        mode_type = "new";
        // A saved "modeoffline" value of "offline" forces the global clip_flag to offline before
        // the mode dialog check, and the offline branch stores "new" as the mode type.
        if (pref_mode.getString("modeoffline", "").equalsIgnoreCase("offline"))
            AppGlobals.clip_flag = "offline";
        if (AppGlobals.clip_flag.equalsIgnoreCase("offline")) {
            SharedPreferences.Editor editor1 = pref_mode.edit();
            editor1.putString("modetype", "new");
            mode_type = "new";
            editor1.commit();
        }
        if (mode_type.equalsIgnoreCase("") || mode_type.equalsIgnoreCase("old")) {
            first_mode_flag = 1;
        }
        // The mode selection dialog opens only when the clipboard is not in offline mode; in
        // offline mode the ink view is set up directly.
        if (!AppGlobals.clip_flag.equalsIgnoreCase("offline"))
            clipboard_mode_dialog(false, "yes");
        SharedPreferences pref_version = getSharedPreferences("version", MODE_PRIVATE);
        // Seeds the "version" preference with "NEW" only when it is missing or empty, so an
        // existing value is never overwritten.
        if (pref_version.getString("version", "").equalsIgnoreCase("")) {
            SharedPreferences.Editor editor2 = pref_version.edit();
            editor2.putString("version", "NEW");
            editor2.commit();
        }
        // Called last, after the mode flags and preferences above have been settled.
        initializeInkView();
        clear_temp_audio();
    }

    public void get_doctor_prescription_signature() {
        Cmd obj = new CMD_get_doctor_prescription_signature();
        // doctor_id is added only for the HOSPITAL app category; other categories send the command
        // without it.
        if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
            obj.addData("doctor_id", AppGlobals.doctor_id);
        }
        String action = obj.getCmd();
        String params = obj.getJsonData();

        // This activity is passed as the WSEventListener, so the server reply comes back through
        // this class's listener methods, not through a return value.
        WSInteraction b = WSInteraction.getInstance("post", params, action, null, this);
        b.execute();
    }

    public void update_signature() {
        try {
            String top = "", bottom = "", left = "", right = "", doctor_id = "";

            // The progress dialog is shown before the file name check, on both branches.
            Util.showProDialog(LiveModeActivity.this);
            if (!signature_filename.equalsIgnoreCase("")) {
                // newsign keeps the full file address, and sign_flag is set to 1 so that the reply
                // handler can tell a signature update from other replies.
                String signature = "https://clipboard-files.example/" + signature_filename;
                newsign = signature;
                sign_flag = 1;

                // Margins are sent as empty strings and prescription_id as "0", with type
                // SIGNATURE, so only the preview address carries new data.
                Cmd obj = new CMD_update_prescription_layout();
                obj.addData("top", top);
                obj.addData("bottom", bottom);
                obj.addData("left", left);
                obj.addData("right", right);
                obj.addData("preview", signature);
                obj.addData("type", "SIGNATURE");
                obj.addData("prescription_id", "0");
                // If adding AppGlobals.doctor_id throws, the command is sent with doctor_id "0"
                // instead.
                try {
                    obj.addData("doctor_id", AppGlobals.doctor_id);
                } catch (Exception e) {
                    doctor_id = "0";
                    obj.addData("doctor_id", doctor_id);
                }
                String action = obj.getCmd();
                String params = obj.getJsonData();

                WSInteraction b = WSInteraction.getInstance("post", params, action, null, this);
                b.execute();
                // Clearing the name after sending means a second call without a new file name
                // takes the error branch and shows the error_sign toast.
                signature_filename = "";
            } else {
                Toast.makeText(LiveModeActivity.this, "" + getString(R.string.error_sign), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any other failure is written to the app logger with its stack trace; the exception
            // is not rethrown.
            AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);
            e.printStackTrace();
        }
    }

    /**
     * Sends the current signature file address as the kiosk voice_url. Unlike update_signature, it
     * does not check for an empty file name first, and it also sets sign_flag to 1.
     */
    public void send_kiosk_notification() {
        Util.showProDialog(LiveModeActivity.this);
        String temp_signature = "https://clipboard-files.example/" + signature_filename;
        sign_flag = 1;
        Cmd obj = new CMD_send_kiosk_notification();
        obj.addData("voice_url", temp_signature);
        String action = obj.getCmd();
        String params = obj.getJsonData();
        WSInteraction b = WSInteraction.getInstance("post", params, action, null, this);
        b.execute();
        // The file name is cleared after the request is handed to WSInteraction, so the next
        // signature or kiosk call needs a new name.
        signature_filename = "";
    }
}

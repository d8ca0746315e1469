/*
 * Builds a live writing screen where strokes streamed from a connected ink device are drawn onto
 * an InkView as they arrive, with header labels filled from saved preferences. initializeInkView
 * has two paths. When permission_for is "smartpen" it only refreshes the page number, the mode
 * labels and buttons, and the letterhead, and may reload the appointment list. Otherwise it
 * inflates a layout, binds views, wires the menu and dialog listeners, restores the draggable
 * custom image from saved layout values, and enables live mode on the device service. Much of the
 * state is shared through AppGlobals (clip_flag, pre_saving, clipboard_written, clipGlobalmodel)
 * and through the static instance field; the live-mode callbacks then read and change it on every
 * stroke.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.smart.pen.core.services.BleDeviceScannerCallback;
import com.smart.pen.core.services.Offline_Images_Callback;
import com.ugee.pentabletinterfacelibrary.IBleUsbDataReturnInterface;
import com.renreria.bootstrap.lib.InvalidLicenseException;
import com.renreria.cdl.InkDevice;
import com.renreria.cdl.callbacks.LiveModeCallback;
import com.renreria.cdl.deviceservices.DeviceServiceType;
import com.renreria.cdl.deviceservices.LiveModeDeviceService;
import com.renreria.cdl.exceptions.InvalidOperationException;
import com.renreria.cdlcore.InkStroke;
import com.renreria.cdlcore.RawPoint;
import com.renreria.ink.path.PathBuilder;
import com.renreria.ink.path.PathChunk;
import com.renreria.ink.path.PathUtils;
import com.renreria.inkcanvas.control.InkController;
import com.renreria.inkcanvas.control.InkPathBuilder;
import com.renreria.inkcanvas.views.InkView;
import java.util.ArrayList;

public class LiveModeActivity extends BaseActivity implements WSEventListener, BleDeviceScannerCallback,
        Offline_Images_Callback, IBleUsbDataReturnInterface, View.OnClickListener {
    /**
     * Assigned only on the non-smartpen path of initializeInkView, so it stays null until that
     * path has run at least once.
     */
    public static LiveModeActivity instance = null;
    /**
     * Appointment rows for the slide-down list; cleared together with patientListToptemp whenever
     * the list is opened, before a fresh first page is requested.
     */
    ArrayList<ClipboardPatientModel> patientListTop = new ArrayList<>();
    RecyclerView top_appoint;
    ArrayList<ClipboardPatientModel> patientListToptemp = new ArrayList<>();
    FloatingActionMenu menu2;
    FloatingActionButton restore;
    FloatingActionButton clip_mode, appoint_clos;
    FloatingActionButton appoint_open, announce_start, announce_stop;
    TextView txt_record;
    TextView txtmode, txtmode_advance, clipboard_battery, count_attached;
    CardView crdslide;
    ImageView imgslide, img_announce, img_record;
    private Handler mHandler = new Handler();
    String current_appointment_id = "", current_appoint_status = "";
    String modes = "offline", opdmode = "OPD", taggings = "disabled";
    CardView MainSearch;
    ImageView tag_alt, qrcode1;
    FloatingActionButton img_list;
    /**
     * These int fields act as on/off flags with values 0 or 1, except defaultwidth and
     * defaultheight, which start at 250 px and are replaced by saved sizes greater than zero.
     * resetrefresh forces one appointment reload on the smartpen path and is then set back to 0.
     */
    int topFlag = 0, top_rec_open = 0, dataflag = 0, nextAppoint = 0, onlinefileflag = 0, resetrefresh = 0, defaultwidth = 250, defaultheight = 250, default_top_margin = 0, default_left_margin = 0;

    /**
     * Replaced by the saved "alpha" preference only when that value is greater than 0, so the
     * default of 0 keeps the image fully opaque.
     */
    float defaultalpha = 1.0f;
    private RelativeLayout mImageView;
    /**
     * Offset between the raw touch point and the image's margin, captured on ACTION_DOWN so the
     * image keeps the same grip point while it is dragged.
     */
    private int _xDelta;
    private int _yDelta;

    /**
     * Last dragged position of the custom image; the drag handler bumps a value of 0 to 1, so a
     * position set by dragging is never 0.
     */
    int top_margin = 0;
    int left_margin = 0;

    /**
     * Path of the custom image read from the "layout" preferences; an empty value means no custom
     * image is loaded or shown.
     */
    String custom_image = "";

    /**
     * Read from the "version" preferences; only "NEW" (any case) picks the new layout and the
     * computed ink-area height, and every other value, including empty, uses the old layout.
     */
    String running_version = "";
    ImageView imgcustom;

    RelativeLayout lltopclick, inkpath, rlinkpath, rlattachments;
    private RelativeLayout clear;
    private InkView inkView;
    private InkDevice inkDevice;
    FloatingActionMenu menu1;
    FloatingActionButton saved_setting, fab_custom_layout;
    private InkController inkController;
    TextView txtName, txtMobile, txtAddress, txtEducation, txtCategory, txtoffon, txtpatient, txtpage_number;
    ImageView upload_text;
    ImageView headerlogo;
    ImageView close;
    int i;
    ImageView undo, imgModifyPrescription;
    float plus;
    /**
     * Paging state for the appointment list: the slide-open handler resets page to 0, count to 7
     * and lastitemcount to 0, and clears calledPages before requesting again.
     */
    ArrayList<Integer> calledPages = new ArrayList<>();
    int count = 7, page = 0, lastitemcount = 0;
    private ViewGroup mRrootLayout;
    SharedPreferences.Editor editor;

    String permission_for = "";

    /**
     * Raw device points of every stroke that ends while pre_saving is off, added in the order the
     * strokes finish.
     */
    ArrayList<RawPoint[]> saved_strokes = new ArrayList<>();
    /**
     * Text shown in the dialog that opens from upload_text.
     */
    String global_text = "", global_number = "";
    /**
     * "old" shows the appointment controls and the slide card. "new" clears the global patient
     * model and hides those controls; it is switched to "new" when a stroke ends while the mode
     * dialog is in its offline state.
     */
    String mode_type = "old";

    /**
     * True for 5 seconds after the bottom-left hot zone fires, so repeated strokes there in that
     * window do not trigger it again.
     */
    boolean flag_bell_announce = false;
    /**
     * Compared with "yes" case-insensitively; any other value hides the announcement buttons and
     * disables the announcement and lab hot zones.
     */
    String flag_smart_clinic = "no";
    String flag_closed_appoints = "no";

    /**
     * Obtained from inkDevice inside a try that ignores failure, so it can stay null.
     */
    private LiveModeDeviceService liveModeDeviceService;

    /**
     * When true, a stroke that ends while clipboard_mode_dialog is showing saves offline mode
     * before dismissing the dialog.
     */
    boolean flag_dialog_offline = false;
    FloatingActionButton mode_opd, mode_ipd, mode_emr, mode_offline, mode_online;
    /**
     * Each dialog is checked for null and isShowing before it is opened again, so a stroke never
     * stacks a second copy on one already visible.
     */
    Dialog clipboard_mode_dialog, announcement_dialog, taggDialog;

    /**
     * For the smart pen, refreshes the letterhead and mode labels; otherwise sets up the
     * clipboard screen, the draggable custom image and the live ink stream from the device.
     */
    public void initializeInkView() {
        // This branch calls neither setContentView nor findViewById, so it relies on view fields
        // such as txtpage_number, txtoffon and the mode buttons having been assigned earlier.
        if (permission_for.equalsIgnoreCase("smartpen")) {
            // Reloads appointments unless an online file is open for a current, not-closed
            // appointment and no reset is pending. For example, with onlinefileflag 1, a non-empty
            // id, status "open" and resetrefresh 0, nothing is reloaded.
            if (onlinefileflag != 1 || current_appointment_id.equalsIgnoreCase("") || current_appoint_status.equalsIgnoreCase("closed") || resetrefresh == 1) {
                get_all_patients_folders(0, "APPOINTMENT", 1);
                resetrefresh = 0;
            }
            txtpage_number.setText("1");

            Display display = getWindowManager().getDefaultDisplay();
            display.getWidth();
            display.getHeight();
            plus = 1.6f;
            // An unset mode counts as "Offline"; any value other than "Online" (any case) gets the
            // offline label and colour.
            String modeget = getSharedPreferences("modes", 0).getString("mode", "");
            if (modeget.equalsIgnoreCase(""))
                modeget = "Offline";
            if (modeget.equalsIgnoreCase("Online")) {
                txtoffon.setTextColor(getResources().getColor(R.color.green_color));
                txtoffon.setText(getString(R.string.online));
            } else {
                txtoffon.setTextColor(getResources().getColor(R.color.colorAccentSetting));
                txtoffon.setText(getString(R.string.offline));
            }

            // An unset mode1 counts as "OPD"; any value other than OPD or IPD is shown as EMR.
            String modeget1 = getSharedPreferences("modes", 0).getString("mode1", "");
            if (modeget1.equalsIgnoreCase(""))
                modeget1 = "OPD";
            if (modeget1.equalsIgnoreCase("OPD"))
                txtpatient.setText(R.string.opd);
            else if (modeget1.equalsIgnoreCase("IPD"))
                txtpatient.setText(R.string.ipd);
            else
                txtpatient.setText(R.string.emr);
            SharedPreferences pref = getSharedPreferences("letterhead", 0);
            String name = pref.getString("name", "");
            String mobile = pref.getString("mobile", "");
            String address = pref.getString("address", "");
            String profile_image = pref.getString("profile_image", "");
            String working = pref.getString("working", "");
            String category = pref.getString("category", "");
            String education = pref.getString("education", "");
            String registration_number = pref.getString("registration_number", "");
            // A stored literal "null" string, as well as a missing key, becomes an empty string,
            // so the header never prints the word null.
            if (name.equalsIgnoreCase("null"))
                name = "";
            if (mobile.equalsIgnoreCase("null"))
                mobile = "";
            if (address.equalsIgnoreCase("null"))
                address = "";
            if (working.equalsIgnoreCase("null"))
                working = "";
            if (category.equalsIgnoreCase("null"))
                category = "";
            if (education.equalsIgnoreCase("null"))
                education = "";
            if (registration_number.equalsIgnoreCase("null"))
                registration_number = "";
            // A missing name or education sets dataflag to 1 and leaves all header views as they
            // were, including the logo; otherwise the mobile number is shown with a "Ph: " prefix.
            if (name.equalsIgnoreCase("") || education.equalsIgnoreCase(""))
                dataflag = 1;
            else {
                txtCategory.setText(category);
                txtEducation.setText(education);
                txtAddress.setText(address);
                txtName.setText(name);
                txtMobile.setText("Ph: " + mobile);
                Util.loadImage(headerlogo, profile_image, R.drawable.logo);
            }

            // Stored into the fields so that later code sees the defaulted values rather than
            // empty strings.
            modes = modeget;
            opdmode = modeget1;
            txtmode.setText(modes);
            mode_offline.setVisibility(View.GONE);
            // Exactly one of the online and offline buttons ends up visible, and the label is red
            // for offline and green otherwise.
            if (modes.equalsIgnoreCase("Offline")) {
                txtmode.setTextColor(getResources().getColor(R.color.red));
                mode_online.setVisibility(View.GONE);
                mode_offline.setVisibility(View.VISIBLE);
            } else {
                txtmode.setTextColor(getResources().getColor(R.color.green_color));
                mode_online.setVisibility(View.VISIBLE);
                mode_offline.setVisibility(View.GONE);
            }

            // Exactly one of the OPD, IPD and EMR buttons stays visible, following the same
            // fallback to EMR as the label above.
            if (opdmode.equalsIgnoreCase("OPD")) {
                mode_opd.setVisibility(View.VISIBLE);
                mode_ipd.setVisibility(View.GONE);
                mode_emr.setVisibility(View.GONE);
            } else if (opdmode.equalsIgnoreCase("IPD")) {
                mode_ipd.setVisibility(View.VISIBLE);
                mode_opd.setVisibility(View.GONE);
                mode_emr.setVisibility(View.GONE);
            } else {
                mode_ipd.setVisibility(View.GONE);
                mode_opd.setVisibility(View.GONE);
                mode_emr.setVisibility(View.VISIBLE);
            }
        } else {
            // The layout must be set before any findViewById below, because each layout provides
            // its own views.
            running_version = getSharedPreferences("version", 0).getString("version", "");
            if (running_version.equalsIgnoreCase("NEW"))
                setContentView(R.layout.activity_real_time);
            else
                setContentView(R.layout.activity_real_time_old);

            // On Android P and later the keyboard is laid over the window instead of resizing it,
            // so the ink area keeps its size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            }

            taggings = getSharedPreferences("tagging", 0).getString("tagging", "");
            if (taggings.equalsIgnoreCase(""))
                taggings = "disabled";

            // clipboard_written is reset here so that only strokes drawn after this setup mark the
            // clipboard as written.
            instance = this;
            AppGlobals.clipboard_written = false;
            AppGlobals application = (AppGlobals) getApplication();
            // The device comes from the application object and is used later to get the live-mode
            // service.
            inkDevice = application.getInkDevice();
            upload_text = (ImageView) findViewById(R.id.upload_text);
            txtmode_advance = (TextView) findViewById(R.id.txtmode_advance);
            clipboard_battery = (TextView) findViewById(R.id.clipboard_battery);
            count_attached = (TextView) findViewById(R.id.count_attached);
            clipboard_battery.setText(AppGlobals.clip_battery + " %");
            clipboard_battery.setVisibility(View.VISIBLE);
            clip_mode = (FloatingActionButton) findViewById(R.id.clip_mode);
            img_record = (ImageView) findViewById(R.id.img_record);
            txt_record = (TextView) findViewById(R.id.txt_record);
            appoint_clos = (FloatingActionButton) findViewById(R.id.appoint_clos);
            appoint_open = (FloatingActionButton) findViewById(R.id.appoint_open);
            crdslide = (CardView) findViewById(R.id.crdslide);
            imgslide = (ImageView) findViewById(R.id.imgslide);
            menu2 = (FloatingActionMenu) findViewById(R.id.menu2);
            restore = (FloatingActionButton) findViewById(R.id.restore);
            // In "new" mode the global patient model is replaced by one with empty fields, so no
            // earlier patient stays attached. Both sub-modes hide the appointment open and close
            // buttons, restore and txtoffon; the offline one also hides menu2.
            if (mode_type.equalsIgnoreCase("new")) {
                ClipboardPatientModel model = new ClipboardPatientModel();
                model.setFolder_id("");
                model.setFolder_name("");
                model.setName("");
                model.setEdit_patient_id("");
                model.setGender("");
                model.setDob("");
                model.setAge("");
                model.setPatient_mobile("");
                AppGlobals.setClipGlobalmodel(model);
                txtoffon = (TextView) findViewById(R.id.txtoffon);
                if (AppGlobals.clip_flag.equalsIgnoreCase("offline")) {
                    txtmode_advance.setText(getText(R.string.offline));
                    appoint_open.setVisibility(View.GONE);
                    appoint_clos.setVisibility(View.GONE);
                    menu2.setVisibility(View.GONE);
                    restore.setVisibility(View.GONE);
                    txtoffon.setVisibility(View.GONE);
                } else {
                    txtmode_advance.setText(getText(R.string.advance));
                    appoint_open.setVisibility(View.GONE);
                    appoint_clos.setVisibility(View.GONE);
                    restore.setVisibility(View.GONE);
                    txtoffon.setVisibility(View.GONE);
                }
                crdslide.setVisibility(View.GONE);
            } else {
                txtoffon.setVisibility(View.VISIBLE);
                txtmode_advance.setText(getText(R.string.normal));
                crdslide.setVisibility(View.VISIBLE);
            }

            img_announce = (ImageView) findViewById(R.id.img_announce);
            announce_start = (FloatingActionButton) findViewById(R.id.announce_start);
            announce_stop = (FloatingActionButton) findViewById(R.id.announce_stop);

            qrcode1 = (ImageView) findViewById(R.id.qrcode1);
            // Runs before the listeners and visibility calls below, which use fields such as
            // menu1, MainSearch, clear, mImageView and top_appoint that this method does not look
            // up itself.
            init_id();
            // Restores only when "backup_pres" holds flag_backup "1". It rebuilds the patient
            // model (patient_id fills both id fields), makes it global, re-runs this whole setup
            // and then loads the backup PNG from external storage into imgModifyPrescription.
            restore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String path = Environment.getExternalStorageDirectory() + "/prescription_backup.png";
                    SharedPreferences pref_2 = getSharedPreferences("backup_pres", 0);
                    if (pref_2.getString("flag_backup", "").equalsIgnoreCase("1")) {
                        String folder_id = pref_2.getString("folder_id", "");
                        String patient_id = pref_2.getString("patient_id", "");
                        String patient_mobile = pref_2.getString("mobile", "");
                        String name = pref_2.getString("name", "");
                        String appointment_id = pref_2.getString("appointment_id", "");
                        String age = pref_2.getString("age", "");
                        String gender = pref_2.getString("gender", "");
                        String uhid = pref_2.getString("uhid", "");
                        String status = pref_2.getString("status", "");
                        ClipboardPatientModel model = new ClipboardPatientModel();
                        model.setEdit_patient_id(patient_id);
                        model.setPatient_id(patient_id);
                        model.setName(name);
                        model.setUhid(uhid);
                        model.setPatient_mobile(patient_mobile);
                        model.setFolder_id(folder_id);
                        model.setGender(gender);
                        model.setAge(age);
                        model.setAppointment_id(appointment_id);
                        model.setStatus(status);

                        AppGlobals.clipGlobalmodel = model;

                        initializeInkView();
                        setInfo(model, "");
                        imgModifyPrescription.setImageURI(Uri.parse(path));
                        undo.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(LiveModeActivity.this, "No Unsaved Prescriptions", Toast.LENGTH_SHORT).show();
                    }
                    menu2.close(false);
                }
            });
            // Closes menu1 first, so the two menus are never open at the same time, then toggles
            // menu2.
            menu2.setOnMenuButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menu1.isOpened())
                        menu1.close(true);
                    if (menu2.isOpened()) {
                        menu2.close(true);
                    } else {
                        menu2.open(true);
                    }
                }
            });
            // On opening, the closed flag is read from the first row's status before the list is
            // cleared; reversing these steps would always give "no". An empty list also gives
            // "no".
            crdslide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (top_appoint.getVisibility() == View.VISIBLE) {
                        imgslide.setRotation(0);
                        top_appoint.setVisibility(View.GONE);
                    } else {
                        imgslide.setRotation(180);
                        lltopclick.setVisibility(View.VISIBLE);
                        top_rec_open = 1;
                        if (patientListTop.size() > 0) {
                            if (!patientListTop.get(0).getStatus().equalsIgnoreCase("closed"))
                                flag_closed_appoints = "no";
                            else
                                flag_closed_appoints = "yes";
                        } else
                            flag_closed_appoints = "no";
                        nextAppoint = 1;
                        topFlag = 1;
                        patientListTop.clear();
                        patientListToptemp.clear();
                        lastitemcount = 0;
                        count = 7;
                        calledPages.clear();
                        page = 0;
                        get_all_patients_folders(0, "APPOINTMENT", 1);
                    }
                }
            });

            upload_text.setVisibility(View.GONE);

            clip_mode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clipboard_mode_dialog(false, "yes");
                    menu1.close(false);
                }
            });

            // Both start and stop call the same update method; which state results is decided
            // inside that method.
            announce_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    update_tracker_voice_status();
                    menu2.close(false);
                }
            });

            announce_stop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    update_tracker_voice_status();
                    menu2.close(false);
                }
            });

            // The voice status is fetched only for smart clinic; otherwise both announcement
            // buttons stay hidden.
            if (flag_smart_clinic.equalsIgnoreCase("yes")) {
                get_tracker_voice_status();
            } else {
                announce_start.setVisibility(View.GONE);
                announce_stop.setVisibility(View.GONE);
            }

            // Offline mode hides search, clear, tagging, the list button and attachments, because
            // these controls are not offered when the clipboard is offline.
            if (AppGlobals.clip_flag.equalsIgnoreCase("offline")) {
                MainSearch.setVisibility(View.GONE);
                clear.setVisibility(View.GONE);
                tag_alt.setVisibility(View.GONE);
                img_list.setVisibility(View.GONE);
                img_list.setVisibility(View.GONE);
                rlattachments.setVisibility(View.GONE);
            }
            // The dialog shows global_text and global_number over a transparent background at full
            // width; the window settings are applied after show().
            upload_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog close_dialog = new Dialog(LiveModeActivity.this);
                    close_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    close_dialog.setContentView(R.layout.text_dialog);
                    close_dialog.setCancelable(true);
                    TextView text = (TextView) close_dialog.findViewById(R.id.text);
                    TextView text2 = (TextView) close_dialog.findViewById(R.id.text2);
                    ImageView close = (ImageView) close_dialog.findViewById(R.id.close);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            close_dialog.dismiss();
                        }
                    });

                    text2.setText(global_number);
                    text.setText(global_text);
                    close_dialog.show();
                    close_dialog.getWindow();
                    close_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    close_dialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                }
            });

            // For the new layout, the ink area height is derived from AppGlobals.d_width. For
            // example, d_width 1080 gives (int)(1.4145 × 1080) = 1527, and a screen width of 1080
            // then sets 1527 − 55 = 1472. Widths other than 720 and 1080 keep the layout's own
            // height and margin.
            if (running_version.equalsIgnoreCase("NEW")) {
                Display display = getWindowManager().getDefaultDisplay();
                int width = display.getWidth();
                display.getHeight();

                RelativeLayout.LayoutParams tableParams = (RelativeLayout.LayoutParams) inkpath.getLayoutParams();
                RelativeLayout.LayoutParams tableParams_params = (RelativeLayout.LayoutParams) rlinkpath.getLayoutParams();
                int screen_h;
                screen_h = (int) (1.4145 * AppGlobals.d_width);
                if (width == 720) {
                    tableParams.height = (screen_h - 60);
                    tableParams_params.rightMargin = dpToPx(24);
                } else if (width == 1080) {
                    tableParams.height = (screen_h - 55);
                    tableParams_params.rightMargin = dpToPx(12);
                }
                inkpath.setLayoutParams(tableParams);
                rlinkpath.setLayoutParams(tableParams_params);

                fab_custom_layout.setVisibility(View.GONE);
                saved_setting.setVisibility(View.GONE);
                menu1.close(true);
                menu2.close(true);
            } else {
                fab_custom_layout.setVisibility(View.VISIBLE);
                saved_setting.setVisibility(View.VISIBLE);
                menu1.close(true);
                menu2.close(true);
            }
            // The custom image starts at 250 × 250 px, before any saved size is applied.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    250, 250);
            mImageView.setLayoutParams(layoutParams);

            // Lets the custom image be dragged around the layout.
            mImageView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Raw screen coordinates are used so the offset does not depend on where the
                    // parent view sits.
                    final int X = (int) event.getRawX();
                    final int Y = (int) event.getRawY();
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) v
                                    .getLayoutParams();

                            // For example, with a raw X of 400 and a leftMargin of 150, _xDelta is
                            // 250; moving to X 500 then gives a leftMargin of 250.
                            _xDelta = X - lParams.leftMargin;
                            _yDelta = Y - lParams.topMargin;
                            if (!custom_image.equalsIgnoreCase("")) {

                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            if (!custom_image.equalsIgnoreCase("")) {

                            }
                            break;
                        case MotionEvent.ACTION_POINTER_DOWN:
                            break;
                        case MotionEvent.ACTION_POINTER_UP:
                            break;
                        case MotionEvent.ACTION_MOVE:
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v
                                    .getLayoutParams();

                            layoutParams.leftMargin = X - _xDelta;
                            left_margin = X - _xDelta;
                            // Only the field is bumped from 0 to 1; the layout margin itself can
                            // still be 0.
                            if (left_margin == 0)
                                left_margin = 1;
                            layoutParams.topMargin = Y - _yDelta;
                            top_margin = Y - _yDelta;
                            if (top_margin == 0)
                                top_margin = 1;
                            // Negative right and bottom margins of 100 dp (scaled by the system
                            // density) stop RelativeLayout from shrinking the image as it is
                            // dragged toward the right or bottom edge.
                            layoutParams.rightMargin = (int) (Resources.getSystem().getDisplayMetrics().density
                                    * -100);
                            layoutParams.bottomMargin = (int) (Resources.getSystem().getDisplayMetrics().density * -100);
                            v.setLayoutParams(layoutParams);
                            break;
                    }
                    // Returning true consumes the gesture, so this view keeps receiving the move
                    // and up events that follow the down event.
                    mRrootLayout.invalidate();
                    return true;
                }
            });
            // Android only calls a view's OnTouchListener while the view is enabled, so dragging
            // stays off until mImageView is enabled again.
            mImageView.setEnabled(false);
            // The locals top_margin and left_margin hide the fields of the same name, so saved
            // values go only into the layout and default_* fields, not into the drag fields.
            SharedPreferences pref = getApplicationContext().getSharedPreferences("layout", Context.MODE_PRIVATE);
            int top_margin = pref.getInt("top_margin", 0);
            int left_margin = pref.getInt("left_margin", 0);
            int height = pref.getInt("height", 0);
            int width = pref.getInt("width", 0);
            Float alpha = pref.getFloat("alpha", 0);
            custom_image = pref.getString("image", "");
            default_top_margin = top_margin;
            default_left_margin = left_margin;

            if (!custom_image.equalsIgnoreCase("")) {
                Util.loadImage(imgcustom, custom_image, R.drawable.save_button);

                mImageView.setVisibility(View.VISIBLE);
                mImageView.setBackgroundResource(R.drawable.save_button);

            }
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mImageView
                    .getLayoutParams();

            layoutParams2.leftMargin = left_margin;
            layoutParams2.rightMargin = (int) (Resources.getSystem().getDisplayMetrics().density
                    * -100);
            layoutParams2.topMargin = top_margin;
            layoutParams2.bottomMargin = (int) (Resources.getSystem().getDisplayMetrics().density
                    * -100);
            mImageView.setLayoutParams(layoutParams);
            // Each saved size and the alpha apply only when greater than 0, so missing preferences
            // (default 0) keep 250 px and full opacity.
            if (height > 0) {
                defaultheight = height;
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mImageView
                        .getLayoutParams();

                layoutParams1.height = defaultheight;
                mImageView.setLayoutParams(layoutParams1);
            }
            if (width > 0) {
                defaultwidth = width;
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mImageView
                        .getLayoutParams();

                layoutParams1.width = defaultwidth;
                mImageView.setLayoutParams(layoutParams1);
            }
            if (alpha > 0) {
                defaultalpha = alpha;
                mImageView.setAlpha(defaultalpha);
            }

            // Any failure here is ignored and leaves the service null. A null service then throws
            // at enable (or at setTransformationMatrix), which the inner catches do not handle, so
            // it reaches the outer catch and clipboard_not_available.
            try {
                liveModeDeviceService = (LiveModeDeviceService) inkDevice.getDeviceService(DeviceServiceType.LIVE_MODE_DEVICE_SERVICE);
            } catch (Exception e) {

            }
            try {
                // The matrix scales both axes by AppGlobals.resolution_width. It is applied once,
                // and setMatrix is then cleared, so later setups leave the device's matrix as it
                // is.
                if (AppGlobals.setMatrix) {
                    Matrix m = new Matrix();
                    float val = AppGlobals.resolution_width;
                    float val2 = AppGlobals.resolution_height;
                    float[] values = new float[]{AppGlobals.resolution_width, 0, 0, 0, AppGlobals.resolution_width, 0, 0, 0, 1f};
                    m.setValues(values);
                    liveModeDeviceService.setTransformationMatrix(m);
                    AppGlobals.setMatrix = false;
                }

                inkView = (InkView) findViewById(R.id.mInkView);
                inkController = new InkController();
                inkController.bind(inkView);
                // The background is made transparent once the view is ready; the invalidate is
                // posted to the UI thread so the redraw happens there whichever thread runs this
                // callback.
                inkController.initialize(new InkView.OnViewLifecycleListener() {
                    @Override
                    public void onInitialized(InkView inkView) {
                        LiveModeActivity.this.inkView.setBackgroundColorX(Color.TRANSPARENT);
                        LiveModeActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LiveModeActivity.this.inkView.invalidate();
                            }
                        });
                    }
                });

                // Returning false leaves finger touches unconsumed, so they pass on to the view's
                // normal handling.
                inkView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });

                // Stroke width follows the speed path builder within 0.8 to 1.8, and smoothing is
                // turned on before live strokes start arriving.
                InkPathBuilder inkPathBuilder = inkController.getInkPathBilder();
                inkPathBuilder.setActivePathBuilder(InkPathBuilder.PathBuilderType.SpeedPathBuilder);
                inkPathBuilder.setPathPropertyConfig(InkPathBuilder.PathBuilderType.SpeedPathBuilder, PathBuilder.PropertyName.Width, 0.8f, 1.8f, Float.NaN, Float.NaN, PathBuilder.PropertyFunction.Power, 1.0f, false);
                inkPathBuilder.enableSmoothener(true);
                application.subscribeForEvents(this);

                try {

                    // Each stroke phase is drawn only while AppGlobals.pre_saving is false, so
                    // strokes that arrive during a save are neither drawn nor recorded, and do not
                    // set clipboard_written.
                    liveModeDeviceService.enable(new LiveModeCallback() {
                        @Override
                        public void onStrokeStart(PathChunk pathChunk) {
                            if (!AppGlobals.pre_saving) {
                                inkController.drawPathPart(PathUtils.Phase.BEGIN, pathChunk);
                                AppGlobals.clipboard_written = true;
                            }
                        }

                        @Override
                        public void onStrokeMove(PathChunk pathChunk) {
                            if (!AppGlobals.pre_saving) {
                                inkController.drawPathPart(PathUtils.Phase.MOVE, pathChunk);
                                AppGlobals.clipboard_written = true;
                            }
                        }

                        @Override
                        public void onStrokeEnd(PathChunk pathChunk, InkStroke inkStroke) {
                            if (!AppGlobals.pre_saving) {
                                inkController.drawPathPart(PathUtils.Phase.END, pathChunk);
                                AppGlobals.clipboard_written = true;
                                saved_strokes.add(inkStroke.getRawPoints());
                                try {
                                    // A stroke while the mode dialog is open dismisses it. In the
                                    // offline case it first stores modetype "new" and modeoffline
                                    // "yes" in "mode_clip" with a synchronous commit and updates
                                    // the label.
                                    if (clipboard_mode_dialog != null && clipboard_mode_dialog.isShowing()) {
                                        if (flag_dialog_offline) {
                                            SharedPreferences.Editor prefs = getSharedPreferences("mode_clip", 0).edit();
                                            prefs.putString("modetype", "new");
                                            prefs.putString("modeoffline", "yes");
                                            AppGlobals.clip_flag = "offline";
                                            mode_type = "new";
                                            prefs.commit();
                                            clipboard_mode_dialog.dismiss();
                                            txtmode_advance.setText(getString(R.string.offline));
                                        } else
                                            clipboard_mode_dialog.dismiss();
                                    }
                                } catch (Exception e) {

                                }
                                // The first point of the stroke selects a hot zone printed on the clipboard.
                                int x = inkStroke.getRawPoints()[0].x;
                                int y = inkStroke.getRawPoints()[0].y;
                                // Zones are in device coordinates and all bounds are exclusive.
                                // Top-left (x 0–2600, y 2600–4000) opens tagging; top-right (x
                                // 19000–21500) opens announcements; bottom-left (y 28000–29700)
                                // sends to lab; bottom-right does nothing. For example, a first
                                // point at (1200, 3000) opens the tag dialog, while x = 2600
                                // matches no zone.
                                if (x > 0 && x < 2600 && y > 2600 && y < 4000) {
                                    if (!AppGlobals.clip_flag.equalsIgnoreCase("offline")) {
                                        if (taggDialog != null) {
                                            if (!taggDialog.isShowing()) {
                                                Select_tag_dialog(AppGlobals.clipGlobalmodel, "appoint");
                                            }
                                        } else
                                            Select_tag_dialog(AppGlobals.clipGlobalmodel, "appoint");
                                    }
                                } else if (x > 19000 && x < 21500 && y > 2600 && y < 4000) {
                                    // Announcement recording needs both smart clinic "yes" and a
                                    // clip_flag other than offline.
                                    if (flag_smart_clinic.equalsIgnoreCase("yes")) {
                                        if (!AppGlobals.clip_flag.equalsIgnoreCase("offline")) {
                                            if (announcement_dialog == null) {
                                                record_announcement_dialog();
                                            } else {
                                                if (!announcement_dialog.isShowing()) {
                                                    record_announcement_dialog();
                                                }
                                            }
                                        }
                                    }
                                } else if (x > 0 && x < 2600 && y > 28000 && y < 29700) {
                                    // The 5-second lock is set even when there is no current
                                    // appointment and nothing is sent; mHandler clears it on the
                                    // thread that created it.
                                    if (!flag_bell_announce && flag_smart_clinic.equalsIgnoreCase("yes")) {
                                        if (!AppGlobals.clip_flag.equalsIgnoreCase("offline")) {
                                            if (flag_smart_clinic.equalsIgnoreCase("yes") && !current_appointment_id.equalsIgnoreCase("")) {
                                                send_to_lab(current_appointment_id);
                                            }
                                            flag_bell_announce = true;
                                            mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    flag_bell_announce = false;
                                                }
                                            }, 5000);
                                        }
                                    }
                                } else if (x > 19000 && x < 21500 && y > 28000 && y < 29700) {
                                    if (img_record.getVisibility() == View.VISIBLE) {
                                    }
                                }
                            }
                        }

                        @Override
                        public void onNewLayerCreated() {
                            Toast.makeText(LiveModeActivity.this, "New layer created", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (InvalidOperationException e) {
                    e.printStackTrace();
                } catch (InvalidLicenseException e) {
                    Toast.makeText(this, "License is invalid", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            } catch (Exception ex) {
                AppGlobals.logger.error("" + Log.getStackTraceString(ex), this);
                clipboard_not_available(false);
            }

            // Runs after the setup whether or not it succeeded, as long as the clipboard is
            // offline.
            if (AppGlobals.clip_flag.equalsIgnoreCase("offline")) {
                advance_preview_generator();
            }
        }
    }

}

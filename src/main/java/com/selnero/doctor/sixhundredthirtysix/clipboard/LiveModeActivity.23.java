/*
 * Runs the live-consultation screen. Confirm dialogs switch the consultation type (OPD, IPD,
 * EMERGENCY) or the online/offline mode. Each one stores its choice in the "modes"
 * SharedPreferences, rebuilds the ink view and refreshes the patient header from AppGlobals'
 * clipboard model. setInfo makes a patient model global, re-marks which appointment in the top
 * RecyclerView is selected and fills the patient labels. Pen start-up goes through
 * isPenServiceReady, which switches Bluetooth on and waits for it and for the shared PenService by
 * re-posting itself every 200 ms on mHandler. It then opens a pen assign dialog, keeps the current
 * connection, reconnects the last pen or opens a scan list, depending on the shared flag fields.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import com.github.clans.fab.FloatingActionMenu;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.smart.pen.core.services.BleDeviceScannerCallback;
import com.smart.pen.core.services.Offline_Images_Callback;
import com.smart.pen.core.services.PenService;
import com.smart.pen.core.services.SmartPenService;
import com.ugee.pentabletinterfacelibrary.IBleUsbDataReturnInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class LiveModeActivity extends BaseActivity implements WSEventListener, BleDeviceScannerCallback, Offline_Images_Callback  ,IBleUsbDataReturnInterface, View.OnClickListener {

    /**
     * Shared pen service, read from AppGlobals on every isPenServiceReady pass. While it is null,
     * that method keeps re-posting itself.
     */
    private PenService mPenService;
    /**
     * Created along with the activity, so its runnables run on the thread whose Looper that is. It
     * carries both 200 ms retry loops.
     */
    private Handler mHandler = new Handler();
    /**
     * The one progress dialog for pen start-up. It is null whenever nothing is showing, which lets
     * isPenServiceReady avoid stacking a second one.
     */
    private ProgressDialog mProgressDialog = null;



    /**
     * Every mode dialog collapses this menu with animation once the dialog is shown.
     */
    FloatingActionMenu menu1;

    /**
     * Shows the online/offline mode text. Only the SmartPen branches of the mode dialogs update
     * it.
     */
    TextView set_mode_identify;
    TextView head;
    TextView p_name_txt, p_mobile_txt, p_date_txt, p_age_txt, p_gender_txt, p_reg_txt, p_token_txt, p_fee_txt;
    ImageView cancel, close;

    RecyclerView top_appoint;

    SharedPreferences.Editor editor;
    /**
     * Kept as fields so isPenServiceReady can check whether a pen assign dialog is already
     * showing, and can cancel an old scan list before opening a new one.
     */
    Dialog PenAssignDialog, scanListDialog;
    @SuppressLint("WrongConstant")
    BluetoothManager bluetoothManager;
    BluetoothAdapter bluetoothAdapter;
    public static LiveModeActivity instance;

    int i;

    /**
     * Appointments shown in top_appoint. setInfo rewrites each item's selection, open and
     * populated flags, then binds a new adapter over this same list.
     */
    ArrayList<ClipboardPatientModel> patientListTop = new ArrayList<>();


    ClipboardAdapter2 adaptertop;


    /**
     * Context of the patient last passed to setInfo. The appointment id and status are either both
     * set or both left empty.
     */
    String current_folder_id = "", current_appointment_id = "", current_appoint_status = "", current_patient_type = "", current_patient_id = "";

    /**
     * Online/offline mode, starting as lowercase "offline". Confirmed dialogs store it capitalised
     * under key "mode" of the "modes" preferences, and all comparisons on it ignore case.
     */
    String modes = "offline";
    /**
     * Consultation type: OPD, IPD or EMERGENCY. The dialogs store it under key "mode1" of the
     * "modes" preferences.
     */
    String opdmode = "OPD";
    /**
     * Set to 1 by every confirmed mode or type change; nothing here resets it.
     */
    int modeappointflag = 0;


    /**
     * When this equals "SmartPen" in any case, the type dialogs refresh the header instead of
     * loading a prescription layout, and the online/offline dialogs set a fixed mode instead of
     * toggling.
     */
    String permission_for = "";
    /**
     * Cleared once Bluetooth is found enabled after being switched on.
     */
    boolean is_bluetooth_alert_show = false;

    /**
     * When "yes", isPenServiceReady only opens the pen assign dialog. When empty, initSceneType
     * also runs after pen data retrieval.
     */
    String flag_clip_upload = "";


    /**
     * Asks to switch away from IPD, using the shared close_clipboard_dialog layout. The middle
     * card is labelled emergency and sets EMERGENCY, the yes card sets OPD and the no card only
     * dismisses. The dialog is not cancelable, so a back press or an outside tap cannot close it.
     */
    public void Ipd_dialog() {

        final Dialog close_dialog = new Dialog(LiveModeActivity.this);
        close_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        close_dialog.setContentView(R.layout.close_clipboard_dialog);
        close_dialog.setCancelable(false);

        CardView crdyes = (CardView) close_dialog.findViewById(R.id.crdyes);
        CardView crd = (CardView) close_dialog.findViewById(R.id.crd);
        CardView crdNo = (CardView) close_dialog.findViewById(R.id.crdNo);

        TextView head = (TextView) close_dialog.findViewById(R.id.head);

        TextView subhead = (TextView) close_dialog.findViewById(R.id.subhead);

        TextView yes = (TextView) close_dialog.findViewById(R.id.yes);


        TextView no = (TextView) close_dialog.findViewById(R.id.no);


        TextView txt = (TextView) close_dialog.findViewById(R.id.txt);


        // Shows the third choice. Mode_Online and Mode_Offline never touch this card.
        crd.setVisibility(View.VISIBLE);

        yes.setText(getString(R.string.opd));
        no.setText(getString(R.string.cancel));

        txt.setText(getString(R.string.emergency_caps));


        head.setText(getString(R.string.change_from_ipd));

        subhead.setText(getString(R.string.change_from_ipd_to));


        crdNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                close_dialog.dismiss();
            }
        });

        crd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // On choosing EMERGENCY the steps run in this order: store the type, set the flag,
                // rebuild the ink view, refresh the header from the global patient model, dismiss
                // the dialog. Only then is the layout or header loaded.
                opdmode = "EMERGENCY";

                SharedPreferences.Editor editor = getSharedPreferences("modes", 0).edit();

                editor.putString("mode1", opdmode);

                // commit writes synchronously, so the new type is already stored before the ink
                // view is rebuilt.
                editor.commit();


                modeappointflag = 1;

                initializeInkView();


                setInfo(AppGlobals.getClipGlobalmodel(), "");

                close_dialog.dismiss();

                // SmartPen users only get a header refresh; everyone else reloads the prescription
                // layout for the new type.
                if (!permission_for.equalsIgnoreCase("SmartPen")) {
                    get_doctor_prescription_layout(opdmode);
                }else{
                    setHeader();
                }
            }
        });
        crdyes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Same sequence as the emergency card, with OPD as the type.
                opdmode = "OPD";

                SharedPreferences.Editor editor = getSharedPreferences("modes", 0).edit();

                editor.putString("mode1", opdmode);

                editor.commit();


                modeappointflag = 1;

                initializeInkView();


                setInfo(AppGlobals.getClipGlobalmodel(), "");

                close_dialog.dismiss();


                if (!permission_for.equalsIgnoreCase("SmartPen")) {
                    get_doctor_prescription_layout(opdmode);
                }else{
                    setHeader();
                }

            }
        });


        close_dialog.show();


        close_dialog.getWindow();


        // Gives the window a transparent background and a full-width, content-height size; this is
        // applied after show().
        close_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        close_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        // Collapses the floating action menu with animation.
        menu1.close(true);


    }


    /**
     * Mirror of Ipd_dialog for leaving EMERGENCY. Here the middle card is labelled IPD and sets
     * that type, the yes card sets OPD and the no card only dismisses.
     */
    public void Emergency_Dialog() {

        final Dialog close_dialog = new Dialog(LiveModeActivity.this);
        close_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        close_dialog.setContentView(R.layout.close_clipboard_dialog);
        close_dialog.setCancelable(false);

        CardView crdyes = (CardView) close_dialog.findViewById(R.id.crdyes);
        CardView crd = (CardView) close_dialog.findViewById(R.id.crd);
        CardView crdNo = (CardView) close_dialog.findViewById(R.id.crdNo);

        TextView head = (TextView) close_dialog.findViewById(R.id.head);

        TextView subhead = (TextView) close_dialog.findViewById(R.id.subhead);

        TextView yes = (TextView) close_dialog.findViewById(R.id.yes);


        TextView no = (TextView) close_dialog.findViewById(R.id.no);


        TextView txt = (TextView) close_dialog.findViewById(R.id.txt);


        crd.setVisibility(View.VISIBLE);

        yes.setText(getString(R.string.opd));
        no.setText(getString(R.string.cancel));

        txt.setText(getString(R.string.ipd));


        head.setText(getString(R.string.change_from_emr));

        subhead.setText(getString(R.string.change_from_emr_to));


        crdNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                close_dialog.dismiss();
            }
        });

        crd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Same order as in Ipd_dialog: persist, set the flag, rebuild the ink view,
                // refresh the header, dismiss, then load the layout or header according to
                // permission_for.
                opdmode = "IPD";

                SharedPreferences.Editor editor = getSharedPreferences("modes", 0).edit();

                editor.putString("mode1", opdmode);

                editor.commit();


                modeappointflag = 1;

                initializeInkView();


                setInfo(AppGlobals.getClipGlobalmodel(), "");

                close_dialog.dismiss();


                if (!permission_for.equalsIgnoreCase("SmartPen")) {
                    get_doctor_prescription_layout(opdmode);
                }else{
                    setHeader();
                }
            }
        });
        crdyes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                opdmode = "OPD";

                SharedPreferences.Editor editor = getSharedPreferences("modes", 0).edit();

                editor.putString("mode1", opdmode);

                editor.commit();


                modeappointflag = 1;

                initializeInkView();


                setInfo(AppGlobals.getClipGlobalmodel(), "");

                close_dialog.dismiss();

                if (!permission_for.equalsIgnoreCase("SmartPen")) {
                    get_doctor_prescription_layout(opdmode);
                }else{
                    setHeader();
                }
            }
        });


        close_dialog.show();


        close_dialog.getWindow();


        close_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        close_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        menu1.close(true);


    }

    /**
     * Confirms an online/offline switch. For SmartPen the title reads offline-to-online and yes
     * always sets Online. Otherwise yes toggles the current mode, so it flips whichever mode is
     * active.
     */
    public void Mode_Online() {

        final Dialog close_dialog = new Dialog(LiveModeActivity.this);
        close_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        close_dialog.setContentView(R.layout.close_clipboard_dialog);
        close_dialog.setCancelable(false);

        CardView crdyes = (CardView) close_dialog.findViewById(R.id.crdyes);
        CardView crdNo = (CardView) close_dialog.findViewById(R.id.crdNo);

        TextView head = (TextView) close_dialog.findViewById(R.id.head);


        TextView subhead = (TextView) close_dialog.findViewById(R.id.subhead);


        head.setText(getString(R.string.change_online_to_offline));

        subhead.setText(getString(R.string.sure_change_mode));

        // For SmartPen the title is swapped to match the fixed Online result below.
        if (permission_for.equalsIgnoreCase("SmartPen")) {
            head.setText(getString(R.string.change_offline_to_online));
        }

        crdNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                close_dialog.dismiss();
            }
        });


        crdyes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // SmartPen path: the mode is always Online, and the mode label is updated here.
                if (permission_for.equalsIgnoreCase("SmartPen")) {
                    modes = "Online";

                    SharedPreferences.Editor editor = getSharedPreferences("modes", 0).edit();

                    editor.putString("mode", modes);

                    editor.commit();

                    modeappointflag = 1;


                    initializeInkView();


                    set_mode_identify.setText(modes);
                } else {

                    // Toggle: "offline" in any case becomes "Online", and anything else becomes
                    // "Offline". Example: modes "offline" becomes "Online", and a second confirm
                    // turns it into "Offline".
                    if (modes.equalsIgnoreCase("offline")) {
                        modes = "Online";

                        SharedPreferences.Editor editor = getSharedPreferences("modes", 0).edit();

                        editor.putString("mode", modes);

                        editor.commit();


                        modeappointflag = 1;

                        initializeInkView();


                    } else {
                        modes = "Offline";

                        SharedPreferences.Editor editor = getSharedPreferences("modes", 0).edit();

                        editor.putString("mode", modes);

                        editor.commit();

                        modeappointflag = 1;


                        initializeInkView();


                    }

                }
                // Runs after every branch, once the ink view has been rebuilt.
                setInfo(AppGlobals.getClipGlobalmodel(), "");


                close_dialog.dismiss();
            }
        });


        close_dialog.show();


        close_dialog.getWindow();


        close_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        close_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        menu1.close(true);


    }

    /**
     * Counterpart of Mode_Online. For SmartPen, yes always sets Offline and updates the label;
     * otherwise yes runs the same toggle as Mode_Online.
     */
    public void Mode_Offline() {

        final Dialog close_dialog = new Dialog(LiveModeActivity.this);
        close_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        close_dialog.setContentView(R.layout.close_clipboard_dialog);
        close_dialog.setCancelable(false);

        CardView crdyes = (CardView) close_dialog.findViewById(R.id.crdyes);
        CardView crdNo = (CardView) close_dialog.findViewById(R.id.crdNo);

        TextView head = (TextView) close_dialog.findViewById(R.id.head);

        TextView subhead = (TextView) close_dialog.findViewById(R.id.subhead);


        head.setText(getString(R.string.change_offline_to_online));

        subhead.setText(getString(R.string.sure_change_mode));


        if (permission_for.equalsIgnoreCase("SmartPen")) {
            head.setText(getString(R.string.change_online_to_offline));
        }


        crdNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                close_dialog.dismiss();
            }
        });

        crdyes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (permission_for.equalsIgnoreCase("SmartPen")) {
                    modes = "Offline";

                    SharedPreferences.Editor editor = getSharedPreferences("modes", 0).edit();

                    editor.putString("mode", modes);

                    editor.commit();

                    modeappointflag = 1;


                    initializeInkView();


                    set_mode_identify.setText(modes);


                } else {
                    // Same case-insensitive toggle as in Mode_Online.
                    if (modes.equalsIgnoreCase("offline")) {
                        modes = "Online";

                        SharedPreferences.Editor editor = getSharedPreferences("modes", 0).edit();

                        editor.putString("mode", modes);

                        editor.commit();


                        modeappointflag = 1;

                        initializeInkView();

                    } else {
                        modes = "Offline";

                        SharedPreferences.Editor editor = getSharedPreferences("modes", 0).edit();

                        editor.putString("mode", modes);

                        editor.commit();

                        modeappointflag = 1;

                        initializeInkView();
                    }
                }
                setInfo(AppGlobals.getClipGlobalmodel(), "");

                close_dialog.dismiss();
            }
        });


        close_dialog.show();


        close_dialog.getWindow();
        close_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        close_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        menu1.close(true);


    }



    /**
     * Makes t the global clipboard patient, records its ids, re-marks the appointment list and
     * fills the detail labels. Any exception, such as a null t, is logged through
     * AppGlobals.logger and ends the update at that point.
     */
    public void setInfo(ClipboardPatientModel t) {
        try {
            AppGlobals.clipGlobalmodel = t;

            current_folder_id = t.getFolder_id();
            // Appointment id and status are reset first. They are copied only when both are
            // non-null and non-empty, so a model with an id but a blank status counts as having no
            // appointment.
            current_appointment_id = "";
            current_appoint_status = "";
            current_patient_type = t.getType();
            current_patient_id = t.getEdit_patient_id();

            if (t.getAppointment_id() != null) {
                if (t.getStatus() != null) {
                    if (!t.getAppointment_id().equalsIgnoreCase("") && !t.getStatus().equalsIgnoreCase("")) {
                        current_appointment_id = t.getAppointment_id();
                        current_appoint_status = t.getStatus();
                    }
                }
            }


            // An empty list skips all list work, including any pending AppGlobals.scrollposition.
            if (patientListTop.size() > 0) {
                int scroll_position = 0;

                // No current appointment: every item is unselected, and the list scrolls to the
                // first item that is not closed. Example: statuses closed, closed, open give
                // scroll_position 2.
                if (current_appointment_id.equalsIgnoreCase("")) {

                    for (int i = 0; i < patientListTop.size(); i++) {


                        patientListTop.get(i).setIs_open("close");
                        patientListTop.get(i).setIs_populated("no");
                        patientListTop.get(i).setSelected_appoint("NO");

                        // remember the first appointment that is not closed
                        if (!patientListTop.get(i).getStatus().equalsIgnoreCase("closed")) {
                            if (scroll_position == 0) {
                                scroll_position = i;
                            }
                        }
                    }

                    // Binding a new adapter redraws every row with the flags that were just reset.
                    adaptertop = new ClipboardAdapter2(LiveModeActivity.this, patientListTop, "Appointment", 1);

                    top_appoint.setAdapter(adaptertop);


                    // AppGlobals.scrollposition is one-based, and 0 means unset. It wins over the
                    // computed position and is used only once. Example: 4 scrolls to index 3, then
                    // the value resets to 0.
                    if (AppGlobals.scrollposition > 0) {
                        top_appoint.scrollToPosition(AppGlobals.scrollposition - 1);

                        AppGlobals.scrollposition = 0;
                    } else if (scroll_position > 0) {
                        top_appoint.scrollToPosition(scroll_position);
                    }
                } else {
                    // With a current appointment, only the item whose appointment id matches,
                    // ignoring case, is selected, and all items are closed and unpopulated. Only a
                    // pending global scroll applies here.
                    for (int i = 0; i < patientListTop.size(); i++) {


                        if (patientListTop.get(i).getAppointment_id().equalsIgnoreCase(current_appointment_id)) {

                            patientListTop.get(i).setSelected_appoint("YES");
                            patientListTop.get(i).setIs_open("close");
                            patientListTop.get(i).setIs_populated("no");


                        } else {
                            patientListTop.get(i).setSelected_appoint("NO");
                            patientListTop.get(i).setIs_open("close");
                            patientListTop.get(i).setIs_populated("no");

                        }
                    }

                    adaptertop = new ClipboardAdapter2(LiveModeActivity.this, patientListTop, "Appointment", 1);

                    top_appoint.setAdapter(adaptertop);


                    if (AppGlobals.scrollposition > 0) {
                        top_appoint.scrollToPosition(AppGlobals.scrollposition - 1);

                        AppGlobals.scrollposition = 0;
                    }

                }


            }

            Calendar c = Calendar.getInstance();


            p_name_txt.setText(": " + t.getName());
            p_mobile_txt.setText(": " + t.getPatient_mobile());
            // The date label shows the device's current date as day-month-year, not an appointment
            // date.
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
            String formattedDate = df.format(c.getTime());
            p_date_txt.setText(": " + formattedDate);

            if (t.getAge() != null && t.getGender() != null) {
                if (!t.getAge().equalsIgnoreCase("")) {
                    p_age_txt.setText(": " + t.getAge());
                }
                if (!t.getGender().equalsIgnoreCase("")) {
                    p_gender_txt.setText(": " + t.getGender());
                }
            }

            // The registration label falls back to the folder id when the patient id is null or
            // empty.
            if (t.getPatient_id() != null) {
                if (t.getPatient_id().equalsIgnoreCase("")) {
                    p_reg_txt.setText(": " + t.getFolder_id());
                } else {
                    p_reg_txt.setText(": " + t.getPatient_id());
                }
            } else {
                p_reg_txt.setText(": " + t.getFolder_id());
            }
            if (t.getFees() != null) {
                if (!t.getFees().equalsIgnoreCase("")) {
                    // Fee and token are written without the ": " prefix the other labels use, and
                    // stay unchanged when blank.
                    p_fee_txt.setText(t.getFees());
                }
            }
            if (t.getQueue_number() != null) {
                if (!t.getQueue_number().equalsIgnoreCase("")) {
                    p_token_txt.setText(t.getQueue_number());
                }
            }
            if (t.getAge() != null) {
                if (!t.getAge().equalsIgnoreCase("")) {
                    p_age_txt.setText(": " + t.getAge());
                }
            }
            if (t.getGender() != null) {
                if (!t.getGender().equalsIgnoreCase("")) {
                    p_gender_txt.setText(": " + t.getGender());

                }
            }

            // Preview failures are only printed, so the labels filled above stay as they are.
            try {
                generateofflinepreview();

            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);
            e.printStackTrace();
        }
    }


    // Polls every 200 ms until the adapter reports Bluetooth as enabled.
    private void isBluetoothEnable(final BluetoothAdapter bluetoothAdapter) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // There is no retry limit: while the adapter stays off, this re-posts every 200
                // ms. Once it is on, isPenServiceReady is re-entered, now passes its enabled
                // check, and the alert flag is cleared.
                if (bluetoothAdapter.isEnabled()) {
                    isPenServiceReady();

                    is_bluetooth_alert_show = false;
                } else {
                    isBluetoothEnable(bluetoothAdapter);
                }
            }
        }, 200);
    }


    /**
     * Entry point for pen start-up, re-entered from both retry loops. With flag_clip_upload "yes"
     * it only opens the pen assign dialog. Otherwise it shows one progress dialog, makes sure
     * Bluetooth is on and waits for the shared PenService. It then handles retrieved pen data,
     * keeps an existing connection, reconnects the last pen or opens a scan list.
     */
    private void isPenServiceReady() {
        if (flag_clip_upload.equalsIgnoreCase("yes")) {
            // Guards against opening a second pen assign dialog when this method is re-entered.
            if (PenAssignDialog == null || !PenAssignDialog.isShowing()) {
                try {
                    pen_assign_dialog();

                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);
                    e.printStackTrace();
                }

            }
        } else {


            mPenService = AppGlobals.getInstance().getPenService();


            // Reused across retries, so the 200 ms loops do not stack progress dialogs.
            if (mProgressDialog == null || !mProgressDialog.isShowing()) {
                mProgressDialog = ProgressDialog.show(this, "", getString(R.string.service_ble_start), true);
            }


            bluetoothManager =
                    (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();


            // enable() only starts switching Bluetooth on; the polling loop carries on once the
            // adapter reports it is enabled.
            if (!bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.enable();
                isBluetoothEnable(bluetoothAdapter);


            } else if (mPenService != null) {
                // Retrieved pen data path: the progress dialog closes and the pen assign dialog
                // opens at most once. initSceneType runs only when flag_clip_upload is empty.
                if (AppGlobals.retrieve_pen_data.equalsIgnoreCase("yes")) {
                    dismissProgressDialog();


                    if (PenAssignDialog == null || !PenAssignDialog.isShowing()) {
                        try {
                            pen_assign_dialog();

                        } catch (Exception e) {
                            AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);
                            e.printStackTrace();
                        }
                    }


                    if (flag_clip_upload.equalsIgnoreCase("")) {

                        initSceneType();
                    }
                } else {
                    // Normal path: initSceneType always runs before the connection check.
                    initSceneType();

                    if (mPenService.getConnectDevice() != null) {
                        dismissProgressDialog();
                    } else {
                        // An empty last device means no earlier pen, so any previous scan list is
                        // cancelled and a new one opens. While a reconnect to the last device is
                        // under way, the progress dialog stays up.
                        if (!((SmartPenService) mPenService).getLastDevice().equalsIgnoreCase("")) {

                            connectDevice(((SmartPenService) mPenService).getLastDevice());

                        } else {
                            dismissProgressDialog();
                            if (scanListDialog != null) {
                                scanListDialog.cancel();
                            }
                            ScanListDialog();


                        }
                    }
                }
            } else {
                // pen service not available yet, retry shortly
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isPenServiceReady();
                    }
                }, 200);
            }
        }
    }

    /**
     * Can be called repeatedly: it dismisses only a dialog that is showing and always clears the
     * reference, so the next isPenServiceReady creates a new one.
     */
    protected void dismissProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
        }
    }

}

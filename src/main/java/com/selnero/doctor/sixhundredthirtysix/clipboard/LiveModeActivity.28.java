/*
 * Runs the smart-pen assignment screen and its upload-history dialog inside the live-mode
 * activity. pen_assign_dialog builds a full-screen dialog and, depending on flag_clip_upload,
 * either resets and restarts the BLE pen scan or keeps the current pens. It also requests the
 * doctor list and wires buttons for rescanning, retrieving every pen's stored pages, opening
 * offline files and closing. set_pen_list rebuilds the adapter kept in adapterassign, which the
 * bulk retrieve later consults. reports_dialog loads unfiltered upload history, then re-queries it
 * with start and end dates that setdate validates, and set_pen_stats_list fills that list. State
 * is shared between these fields and AppGlobals collections such as smartPenList and
 * offline_smartPen_prescription_path.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.SmartpenStatsModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.smart.pen.core.model.DeviceObject;
import com.smart.pen.core.services.BleDeviceScanner;
import com.smart.pen.core.services.BleDeviceScannerCallback;
import com.smart.pen.core.services.Offline_Images_Callback;
import com.smart.pen.core.services.PenService;
import com.smart.pen.core.services.SmartPenService;
import com.smart.pen.core.utils.BlePenUtil;
import com.ugee.pentabletinterfacelibrary.IBleUsbDataReturnInterface;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

// This file is an excerpt of LiveModeActivity. It holds the pen assignment and
// reports dialogs, their list setup and the date picking logic. Members used here
// but declared elsewhere in the class:
//   public void check_internet(int show_pres_or_recording)
//   public void connectDevice(String current_device_address)
//   void stopPercentChecker()
//   public void starScan()
//   public void pen_get_doctor_list()
//   void showPopupWindow(View view)
//   public void get_pen_prescription_upload_history(String s, String s1)
//   public void retrieving_dialog()
//   public void RetreiveImagesDialog()
public class LiveModeActivity extends BaseActivity implements WSEventListener, BleDeviceScannerCallback, Offline_Images_Callback, IBleUsbDataReturnInterface, View.OnClickListener {

    /**
     * Rebuilt on every pen_assign_dialog call, so it always refers to the most recently built
     * assignment dialog.
     */
    Dialog PenAssignDialog;
    Dialog SmartPenReportsDialog;
    /**
     * Button containers found in the assignment dialog's layout; they are reassigned each time
     * pen_assign_dialog runs.
     */
    RelativeLayout reports, retrieve_all, offline_file, rescan_btn;
    LinearLayout disable_doc_list, disable_pen_list;
    RecyclerView assigned_list_rec, doc_list_rec, pen_list_rec;
    /**
     * Adapter behind pen_list_rec. retrieve_all calls check_assigned() on it, so it must be set by
     * set_pen_list before that button can be tapped.
     */
    SmartPenAssignmentAdapter adapterassign;
    /**
     * Created when the activity object is built, so postDelayed callbacks such as the rescan
     * unlock run on that thread's looper.
     */
    private Handler mHandler = new Handler();
    /**
     * Shows the number of files in the two prescription folders; it is only made visible in the
     * upload and scheduled modes.
     */
    TextView txtcount_off_pres;

    private RelativeLayout clear;
    ImageView close;
    File file;
    int i;

    private ArrayList<DeviceObject> mPenDevices;
    private PenService mPenService;
    BleDeviceScanner scanner;

    EditText edt_start_date, edt_end_date;
    ListView list;
    ImageView search_stats;
    TextView txtstartsmsbottom, txtendsmsbottom;
    CardView crdsmsReset;
    RecyclerView pen_stats_list;
    TextView no_stats_found;

    public static LiveModeActivity instance;

    /**
     * Reset to false wherever the pen list is cleared: on a fresh dialog, on rescan and on close.
     */
    boolean is_connected_device_add = false;

    /**
     * An empty value means a fresh session, in which the pen list is wiped and scanning starts.
     * "yes" switches the dialog to the upload layout and keeps the existing scan state.
     */
    String flag_clip_upload = "";
    /**
     * When "yes", the dialog opens in upload layout and immediately calls check_internet(5), as
     * the upload button does.
     */
    String flag_clip_scheduled = "";
    String current_macs = "";

    /**
     * Pen addresses without duplicates, rebuilt from AppGlobals.smartPenList each time a bulk
     * retrieve starts.
     */
    ArrayList<String> device_list1 = new ArrayList<>();

    /**
     * Set true when a bulk retrieve starts; while true, both retrieve_all and offline_file ignore
     * taps.
     */
    boolean flag_multi_retrieve = false;

    /**
     * All three lists are cleared at the start of pen_assign_dialog, so a reopened dialog never
     * shows stale rows.
     */
    ArrayList<DoctorAssignModel> assign_list = new ArrayList<>();
    ArrayList<DoctorAssignModel> doc_list = new ArrayList<>();
    ArrayList<DoctorAssignModel> pen_list = new ArrayList<>();

    /**
     * Debounce flag for the rescan button; it stays true for 1000 ms after a tap.
     */
    boolean scanned = false;
    boolean showretrievefiles = false;

    /**
     * Builds, wires and shows the full-screen, non-cancelable pen assignment dialog. The order
     * matters: scan state is reset before the doctor list is requested and before the scan starts,
     * and the adapter is attached only after the RecyclerViews have layout managers.
     */
    public void pen_assign_dialog() {
        PenAssignDialog = new Dialog(this);
        PenAssignDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        PenAssignDialog.setContentView(R.layout.smartpen_assign_dialog);
        PenAssignDialog.setCancelable(false);

        // Fresh session only: drop every known pen, both from the global list and from the
        // service's buffer, and stop any running scan so that starScan below begins from an empty
        // state.
        if (flag_clip_upload.equalsIgnoreCase("")) {

            is_connected_device_add = false;
            AppGlobals.smartPenList.clear();
            ((SmartPenService) mPenService).mBufferDevices.clear();
            mPenDevices = new ArrayList<DeviceObject>();
            if (scanner != null) {
                scanner.stopScan();
            }

        }

        assign_list.clear();
        doc_list.clear();
        pen_list.clear();

        // Asks for the doctor list before the adapter exists. doc_list is the same object that
        // set_pen_list hands to the adapter, so rows filled into it later are visible to that
        // adapter.
        pen_get_doctor_list();

        if (flag_clip_upload.equalsIgnoreCase("")) {

            starScan();
        }

        ImageView textView = (ImageView) PenAssignDialog.findViewById(R.id.close);

        assigned_list_rec = (RecyclerView) PenAssignDialog.findViewById(R.id.assigned_list);
        doc_list_rec = (RecyclerView) PenAssignDialog.findViewById(R.id.doc_list);
        pen_list_rec = (RecyclerView) PenAssignDialog.findViewById(R.id.pen_list);
        disable_doc_list = (LinearLayout) PenAssignDialog.findViewById(R.id.disable_doc_list);
        disable_pen_list = (LinearLayout) PenAssignDialog.findViewById(R.id.disable_pen_list);
        retrieve_all = (RelativeLayout) PenAssignDialog.findViewById(R.id.retrieve_all);
        offline_file = (RelativeLayout) PenAssignDialog.findViewById(R.id.offline_file);
        rescan_btn = (RelativeLayout) PenAssignDialog.findViewById(R.id.rescan_btn);
        reports = (RelativeLayout) PenAssignDialog.findViewById(R.id.reports);
        TextView txt_offline_bubble = (TextView) PenAssignDialog.findViewById(R.id.offline_count);

        txtcount_off_pres = (TextView) PenAssignDialog.findViewById(R.id.txtcount);

        LinearLayout llbottom = (LinearLayout) PenAssignDialog.findViewById(R.id.llbottom);
        RelativeLayout rlnotify = (RelativeLayout) PenAssignDialog.findViewById(R.id.rlnotify);
        TextView txthead = (TextView) PenAssignDialog.findViewById(R.id.txthead);
        TextView txtsubhead = (TextView) PenAssignDialog.findViewById(R.id.txtsubhead);
        ImageView img_set = (ImageView) PenAssignDialog.findViewById(R.id.setting);
        ImageView cross = (ImageView) PenAssignDialog.findViewById(R.id.close_new);
        CardView crd_upload_prescriptions = (CardView) PenAssignDialog.findViewById(R.id.crd_upload_prescriptions);

        // The bubble counts pending offline paths held in memory; the upload count below counts
        // files on disk instead.
        txt_offline_bubble.setText("" + AppGlobals.offline_smartPen_prescription_path.size());

        rescan_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap within the 1000 ms window is ignored, which stops scans from
                // overlapping while the old results are cleared.
                if (!scanned) {
                    scanned = true;
                    try {

                        is_connected_device_add = false;
                        AppGlobals.smartPenList.clear();
                        ((SmartPenService) mPenService).mBufferDevices.clear();
                        // current_macs and pen_list are emptied, and the adapter is rebuilt with
                        // the empty list so the screen clears before new scan results arrive.
                        mPenDevices = new ArrayList<DeviceObject>();
                        current_macs = "";
                        pen_list.clear();
                        set_pen_list(pen_list);
                        starScan();
                    } catch (Exception e) {

                    }

                    // Allow another rescan only after a short delay
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scanned = false;
                        }
                    }, 1000);
                }


            }
        });

        img_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindow(view);
            }
        });


        // Upload mode: hides the notification row and bottom bar and shows the upload card with a
        // count of files waiting on external storage.
        if (flag_clip_upload.equalsIgnoreCase("yes")) {

            try {
                crd_upload_prescriptions.setVisibility(View.VISIBLE);
                txtcount_off_pres.setVisibility(View.VISIBLE);
                llbottom.setVisibility(View.GONE);
                rlnotify.setVisibility(View.GONE);
                txthead.setText("Upload Clipboard Prescriptions");
                txtsubhead.setText("Schedule Uploads");
                cross.setVisibility(View.VISIBLE);


                // Both folders are created if absent, so listFiles is expected to return an array.
                // If it returns null, for example when storage is unavailable, the length sum
                // throws and the catch block logs it.
                File file_offline = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "offlinemyscript" + File.separator);

                if (!file_offline.exists()) {
                    file_offline.mkdirs();
                }

                File[] files_offline = file_offline.listFiles();

                String renreria_path = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "prescription_renreria" + File.separator;

                File file_renreria = new File(renreria_path);
                if (!file_renreria.exists()) {
                    file_renreria.mkdirs();
                }
                File[] files_renreria = file_renreria.listFiles();

                // Example: 3 files in offlinemyscript and 2 in prescription_renreria show "5".
                int total = files_offline.length + files_renreria.length;

                txtcount_off_pres.setText("" + total);


            } catch (Exception e) {

                AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);

                e.printStackTrace();

            }
        }


        // Same layout and count as upload mode, but it also starts the upload check at once. If
        // both flags are "yes", both blocks run and the count is set twice.
        if (flag_clip_scheduled.equalsIgnoreCase("yes")) {


            try {
                crd_upload_prescriptions.setVisibility(View.VISIBLE);
                txtcount_off_pres.setVisibility(View.VISIBLE);
                llbottom.setVisibility(View.GONE);
                rlnotify.setVisibility(View.GONE);
                txthead.setText("Upload Clipboard Prescriptions");
                txtsubhead.setText("Schedule Uploads");
                cross.setVisibility(View.VISIBLE);


                File file_offline = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "offlinemyscript" + File.separator);

                if (!file_offline.exists()) {
                    file_offline.mkdirs();
                }

                File[] files_offline = file_offline.listFiles();

                String renreria_path = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + "prescription_renreria" + File.separator;

                File file_renreria = new File(renreria_path);
                if (!file_renreria.exists()) {
                    file_renreria.mkdirs();
                }
                File[] files_renreria = file_renreria.listFiles();

                int total = files_offline.length + files_renreria.length;

                txtcount_off_pres.setText("" + total);

                check_internet(5);


            } catch (Exception e) {

                AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);

                e.printStackTrace();

            }
        }


        // Tears down the pen session and ends the activity. The two try blocks are separate, so a
        // failure while resetting the pen mode still lets the scan stop and the disconnect run.
        // finish() is reached whatever either block throws.
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    ((SmartPenService) mPenService).dialog = null;

                    // Switches the pen back to pen mode through the service's command
                    // characteristic and empties the shared BLE data buffer before disconnecting.
                    mPenService.modeSelect(((SmartPenService) mPenService).mCMDDataCharacteristic2, SmartPenService.MODE_PEN);
                    BlePenUtil.clearDataBuffer();
                    pen_list_rec.setVisibility(View.INVISIBLE);

                } catch (Exception e) {

                }
                try {

                    stopPercentChecker();

                    is_connected_device_add = false;
                    AppGlobals.smartPenList.clear();
                    if (scanner != null) {
                        scanner.stopScan();
                    }
                    ((SmartPenService) mPenService).mBufferDevices.clear();
                    ((SmartPenService) mPenService).disconnectDevice();

                } catch (Exception e) {

                }

                finish();

            }
        });

        crd_upload_prescriptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_internet(5);
            }
        });


        reports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reports_dialog();
            }
        });

        // Starts retrieving from every discovered pen, one after another. The guards run in order:
        // no offline paths may be pending, no retrieve may already be running, at least one pen
        // must be known, and the adapter must report that pens are assigned.
        retrieve_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    if (AppGlobals.offline_smartPen_prescription_path.size() == 0) {

                        if (!flag_multi_retrieve) {

                            if (AppGlobals.smartPenList.size() > 0) {

                                if (adapterassign.check_assigned()) {

                                    device_list1.clear();

                                    // Collects unique addresses; for example, pens listed as A, B,
                                    // A give device_list1 = [A, B].
                                    for (int i = 0; i < AppGlobals.smartPenList.size(); i++) {
                                        if (!device_list1.contains(AppGlobals.smartPenList.get(i).get("SmartPenAddress"))) {
                                            device_list1.add(AppGlobals.smartPenList.get(i).get("SmartPenAddress"));
                                        }
                                    }
                                    retrieving_dialog();
                                    // Counters are zeroed and connect_flag set before the first
                                    // connection, so the connection flow starts counting from the
                                    // first pen in smartPenList.
                                    AppGlobals.retrieve_current_count = 0;
                                    flag_multi_retrieve = true;
                                    AppGlobals.connect_flag = true;
                                    connectDevice(AppGlobals.smartPenList.get(0).get("SmartPenAddress"));
                                    AppGlobals.retrieve_count = 0;
                                } else {

                                    Toast.makeText(LiveModeActivity.this, "Assign doctor to device first", Toast.LENGTH_SHORT).show();
                                }
                            } else {

                                Toast.makeText(LiveModeActivity.this, "No Pen Available", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {

                        Toast.makeText(LiveModeActivity.this, "Please upload offline files first", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {

                    AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);

                    e.printStackTrace();

                }
            }
        });
        // Opens the offline images dialog unless a bulk retrieve is in progress, first marking
        // that retrieved files should be shown.
        offline_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    if (!flag_multi_retrieve) {

                        showretrievefiles = true;
                        // Removes only the first empty path and then stops; the break also avoids
                        // skipping an element when indices shift after a removal.
                        for (int i = 0; i < AppGlobals.offline_smartPen_prescription_path.size(); i++) {

                            if (AppGlobals.offline_smartPen_prescription_path.get(i).equalsIgnoreCase("")) {
                                AppGlobals.offline_smartPen_prescription_path.remove(i);
                                break;
                            }
                        }

                        RetreiveImagesDialog();
                    }
                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);

                    e.printStackTrace();
                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        assigned_list_rec.setLayoutManager(linearLayoutManager);
        doc_list_rec.setLayoutManager(linearLayoutManager1);
        pen_list_rec.setLayoutManager(linearLayoutManager2);

        // Attaches an adapter over the just-cleared pen_list, so adapterassign is non-null before
        // any retrieve tap.
        set_pen_list(pen_list);

        // The top close icon performs the same teardown as the cross icon in upload mode.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    ((SmartPenService) mPenService).dialog = null;

                    mPenService.modeSelect(((SmartPenService) mPenService).mCMDDataCharacteristic2, SmartPenService.MODE_PEN);
                    BlePenUtil.clearDataBuffer();
                    pen_list_rec.setVisibility(View.INVISIBLE);
                } catch (Exception e) {

                }
                try {


                    stopPercentChecker();

                    is_connected_device_add = false;
                    AppGlobals.smartPenList.clear();
                    if (scanner != null) {
                        scanner.stopScan();
                    }
                    ((SmartPenService) mPenService).mBufferDevices.clear();
                    ((SmartPenService) mPenService).disconnectDevice();

                } catch (Exception e) {

                }
                finish();
            }
        });

        // The transparent background and match-parent size are applied to the dialog's window
        // right after it is shown, so the layout fills the screen without a default frame.
        PenAssignDialog.show();
        PenAssignDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        PenAssignDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Replaces the pen list adapter with a new one over the given list, passing mode 3 and the
     * shared doc_list. The parameter shadows the assign_list field, so the field itself is not
     * used here.
     */
    public void set_pen_list(ArrayList<DoctorAssignModel> assign_list) {
        adapterassign = new SmartPenAssignmentAdapter(LiveModeActivity.this, assign_list, 3, doc_list);
        pen_list_rec.setAdapter(adapterassign);
    }

    /**
     * Builds the non-cancelable upload-history dialog. It loads history with empty start and end
     * values, which this code treats as no date filter, and lets the user narrow the range with
     * the date rows, reset, or search.
     */
    public void reports_dialog() {
        SmartPenReportsDialog = new Dialog(this);
        SmartPenReportsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        SmartPenReportsDialog.setContentView(R.layout.smart_pen_upload_stats_dialog);
        SmartPenReportsDialog.setCancelable(false);

        final LinearLayout click_from_date_sms = (LinearLayout) SmartPenReportsDialog.findViewById(R.id.clickstart);
        final LinearLayout click_to_date_sms = (LinearLayout) SmartPenReportsDialog.findViewById(R.id.clickend);
        final View view_sms_st_date = (View) SmartPenReportsDialog.findViewById(R.id.view_sms_st_date);
        final View view_sms_end_date = (View) SmartPenReportsDialog.findViewById(R.id.view_sms_end_date);
        edt_start_date = (EditText) SmartPenReportsDialog.findViewById(R.id.edt_start_date);
        edt_end_date = (EditText) SmartPenReportsDialog.findViewById(R.id.edt_end_date);
        txtstartsmsbottom = (TextView) SmartPenReportsDialog.findViewById(R.id.txtstartsmsbottom);
        txtendsmsbottom = (TextView) SmartPenReportsDialog.findViewById(R.id.txtendsmsbottom);
        crdsmsReset = (CardView) SmartPenReportsDialog.findViewById(R.id.crdsmsReset);
        search_stats = (ImageView) SmartPenReportsDialog.findViewById(R.id.smsdone);
        pen_stats_list = (RecyclerView) SmartPenReportsDialog.findViewById(R.id.pen_stats_list);
        ImageView close = (ImageView) SmartPenReportsDialog.findViewById(R.id.close);
        no_stats_found = (TextView) SmartPenReportsDialog.findViewById(R.id.no_stats_found);

        click_from_date_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The marker view doubles as the "date chosen" state. Tapping a chosen row clears
                // it back to the placeholder text; tapping an empty row opens the picker.
                if (view_sms_st_date.getVisibility() == View.VISIBLE) {
                    edt_start_date.setText(getResources().getString(R.string.start_date));
                    view_sms_st_date.setVisibility(View.GONE);
                    txtstartsmsbottom.setText(getResources().getString(R.string.tap_to_pick));
                } else {
                    setdate(view_sms_st_date, "from");
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SmartPenReportsDialog.dismiss();
            }
        });



        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        pen_stats_list.setLayoutManager(linearLayoutManager2);


        get_pen_prescription_upload_history("", "");


        click_to_date_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view_sms_end_date.getVisibility() == View.VISIBLE) {
                    edt_end_date.setText(getResources().getString(R.string.end_date));
                    view_sms_end_date.setVisibility(View.GONE);
                    txtendsmsbottom.setText(getResources().getString(R.string.tap_to_pick));
                } else {
                    setdate(view_sms_end_date, "end");
                }

            }
        });


        // Reset clears both fields to empty strings and hides both markers, then reloads the
        // unfiltered history exactly as on opening.
        crdsmsReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view_sms_st_date.setVisibility(View.GONE);
                view_sms_end_date.setVisibility(View.GONE);
                edt_start_date.setText("");
                edt_end_date.setText("");
                txtstartsmsbottom.setText(getResources().getString(R.string.tap_to_pick));
                txtendsmsbottom.setText(getResources().getString(R.string.tap_to_pick));
                get_pen_prescription_upload_history("", "");
            }
        });


        search_stats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the field texts as they are; setdate writes them as day-month-year with no
                // zero padding.
                get_pen_prescription_upload_history(edt_start_date.getText().toString(), edt_end_date.getText().toString());
            }
        });


        SmartPenReportsDialog.show();

        SmartPenReportsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        SmartPenReportsDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);


    }

    /**
     * Replaces the stats adapter on every call and shows the empty-state text only when the list
     * has no rows.
     */
    public void set_pen_stats_list(ArrayList<SmartpenStatsModel> stats_models) {
        SmartpenStatsAdapter statsAdapter = new SmartpenStatsAdapter(this, stats_models);
        pen_stats_list.setAdapter(statsAdapter);

        if (stats_models.size() > 0) {
            no_stats_found.setVisibility(View.GONE);
        } else {
            no_stats_found.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens a date picker set to today. The chosen date is accepted only within the rules below.
     * view is the marker shown once a date is accepted, and flag selects the start ("from") or end
     * ("end") field.
     */
    public void setdate(final View view, final String flag) {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_DARK,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view1, int year1,
                                          int monthOfYear, int dayOfMonth) {

                        try {
                            // Upper bound: tomorrow, so today itself counts as a past date
                            final Calendar today = Calendar.getInstance();
                            // Day plus one may run past the month's end; Calendar's default
                            // lenient mode rolls it into the next month, so on the last day of a
                            // month the bound becomes the first of the next.
                            int i = today.get(Calendar.DAY_OF_MONTH) + 1;
                            today.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), i);

                            // Only year, month and day are set, so both calendars keep the current
                            // time of day and compare effectively by date. Today is therefore
                            // before the bound and accepted, while tomorrow equals the bound and
                            // is rejected.
                            final Calendar selected_date = Calendar.getInstance();
                            selected_date.set(year1, monthOfYear, dayOfMonth);

                            if (flag.equalsIgnoreCase("from")) {

                                if (selected_date.before(today)) {

                                    // DatePicker months are zero-based, hence the +1. For example,
                                    // day 5 with monthOfYear 2 is stored as "5-3-" followed by the
                                    // year.
                                    edt_start_date.setText(dayOfMonth + "-"
                                            + (monthOfYear + 1) + "-" + year1);
                                    view.setVisibility(View.VISIBLE);
                                    txtstartsmsbottom.setText(getResources().getString(R.string.start_date));
                                } else {
                                    Toast.makeText(LiveModeActivity.this, "Please select past date", Toast.LENGTH_SHORT).show();
                                }

                            } else if (flag.equalsIgnoreCase("end")) {

                                if (edt_start_date.getText().toString().equalsIgnoreCase("")) {

                                    Toast.makeText(LiveModeActivity.this, "Select start date first", Toast.LENGTH_SHORT).show();

                                } else {
                                    // Parses the stored start text back into a calendar. Index 2
                                    // is the year, index 1 the one-based month (hence -1) and
                                    // index 0 the day, the reverse of the order used when writing
                                    // it.
                                    String g = edt_start_date.getText().toString();
                                    String date2[] = g.split("-");
                                    Calendar cal = Calendar.getInstance();
                                    cal.set(Integer.parseInt(date2[2]), Integer.parseInt(date2[1]) - 1, Integer.parseInt(date2[0]));
                                    // An end date is accepted only if it falls after the start
                                    // date and before tomorrow; otherwise the field keeps its
                                    // previous value.
                                    if (selected_date.after(cal) && selected_date.before(today)) {

                                        edt_end_date.setText(dayOfMonth + "-"
                                                + (monthOfYear + 1) + "-" + year1);
                                        view.setVisibility(View.VISIBLE);
                                        txtendsmsbottom.setText(getResources().getString(R.string.end_date));
                                    } else {
                                        Toast.makeText(LiveModeActivity.this, "Please select valid date", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                        } catch (Exception e) {
                            // A start text that does not split into three numeric parts makes
                            // parseInt or the array access throw. The failure is only printed
                            // here, and the end date stays unchanged.
                            e.printStackTrace();
                        }
                    }
                }, mYear, mMonth, mDay);


        datePickerDialog.show();
    }

}

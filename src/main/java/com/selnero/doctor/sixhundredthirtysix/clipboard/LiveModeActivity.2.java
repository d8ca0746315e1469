/*
 * Runs a live smart-pen screen in which listener objects react to the pen service's connection,
 * point and scan events, and handlers repeat work on fixed delays. The first device a scan finds
 * is connected, and once the pen reports init complete the activity either switches it to live pen
 * mode or, when AppGlobals.retrieve_pen_data is "yes", hands offline page paths and coordinate
 * lists to the service and retrieves from one or several pens in turn. During retrieval,
 * upload_percent is polled into the assignment adapter. Connection state is shared through
 * AppGlobals and the "is_connected" key of the smartPenList maps. Cropped images are saved as PNG
 * and passed to uploadData.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.LocalPrescriptionModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MultiPresModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.SchedularModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.smartPen.PenView;
import com.selnero.doctor.sixhundredthirtysix.smartPen.SmartPenListAdapter;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.smart.pen.core.common.Listeners;
import com.smart.pen.core.model.AutoFindConfig;
import com.smart.pen.core.model.DeviceObject;
import com.smart.pen.core.model.PointObject;
import com.smart.pen.core.services.BleDeviceScanner;
import com.smart.pen.core.services.BleDeviceScannerCallback;
import com.smart.pen.core.services.Offline_Images_Callback;
import com.smart.pen.core.services.PenService;
import com.smart.pen.core.services.SmartPenService;
import com.smart.pen.core.symbol.BatteryState;
import com.smart.pen.core.symbol.ConnectState;
import com.smart.pen.core.utils.BlePenUtil;
import com.smart.pen.core.views.MultipleCanvasView;
import com.ugee.pentabletinterfacelibrary.IBleUsbDataReturnInterface;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/*
 * Live pen-mode screen: pen connection, point input, device scanning,
 * image cropping and retrieval of offline pen data.
 */
public class LiveModeActivity extends BaseActivity implements WSEventListener, BleDeviceScannerCallback, Offline_Images_Callback, IBleUsbDataReturnInterface, View.OnClickListener {

    /**
     * Dismissed when a retrieval ends or its connection fails; null checks guard the cases where
     * it was never shown.
     */
    Dialog RetrievingDialog;
    Clipboardadapter adapter;
    /**
     * Receives the retrieval progress strings: a number followed by " %", or "!" for a failed pen,
     * per pen in multi mode or for the single pen otherwise.
     */
    SmartPenAssignmentAdapter adapterassign;
    /**
     * Its current width and height are handed to the pen service as the area for retrieved pages,
     * so the layout must be measured before retrieval starts.
     */
    RelativeLayout cover_layout;
    Dialog cropDialog;
    CropImageView cropImageView;
    int i;
    /**
     * Shows AppGlobals.smartPenList; a disconnect rebuilds its adapter only while this is
     * non-null, so the rows show every pen as not connected.
     */
    ListView list;

    private PenView mPenView;
    private MultipleCanvasView mPenCanvasView;
    /**
     * Filled by onScanDeviceListener.find during a scan; complete only ever reads the entry at
     * index 0.
     */
    private ArrayList<DeviceObject> mPenDevices;

    Dialog retreive_images_dialog;
    RelativeLayout retrieve_all;
    /**
     * Dismissed together with scanner.stopScan() once a pen finishes initialising, so scanning
     * stops when the dialog closes.
     */
    Dialog scanListDialog;

    private PenService mPenService;

    TextView txt_record;

    BleDeviceScanner scanner;

    /**
     * Drives mStatusChecker and the delayed snack from broadcastReceiver.
     */
    private Handler mHandler = new Handler();

    /**
     * Drives updateTimerThread, kept apart from mHandler and checkHandler.
     */
    private Handler customHandler = new Handler();

    /**
     * Baseline in SystemClock.uptimeMillis() from which updateTimerThread measures elapsed time.
     */
    private long startTime = 0L;

    long updatedTime = 0L;

    /**
     * Index into AppGlobals.smartPenList of the pen being connected; -1 means none was chosen, and
     * then connection events leave the list flags and the saved last device alone.
     */
    public int smartPenList_position = -1;

    boolean flag_bookmarked = false;
    boolean flag_set_health_tip = false;
    boolean flag_bell_announce = false;
    boolean flag_next_page = false;
    String flag_smart_clinic = "no";

    /**
     * Any broadcast received schedules showSnack(true) two seconds later; exceptions from it are
     * swallowed so a late call cannot crash the activity.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        showSnack(true);
                    } catch (Exception e) {
                    }
                }
            }, 2000);
        }
    };

    int sign_flag = 0;
    String newsign = "";
    int flag_preview = 0;
    String sign_api_flag = "";
    String signature_filename = "";
    String prefixName = null;

    String current_macs = "";

    ArrayList<ClipboardPatientModel> patientListTopbackup = new ArrayList<>();
    int backup_pos = 0;
    int backup_offset = 0;

    // Re-applies the canvas dimensions every 100 ms.
    Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            try {
                // Any exception from change_dimension still passes through finally, so the next
                // run is always scheduled and the loop keeps going until its callbacks are removed
                // from mHandler.
                change_dimension();
            } finally {
                mHandler.postDelayed(mStatusChecker, 100L);
            }
        }
    };

    File current_file = null;
    File current_file_myscript = null;

    String current_barcode = "";
    String new_barcode = "";
    boolean flag_advance_modify = false;
    String attachmentss = "";
    boolean already_closed = false;
    int show_pres_or_recording = 0;
    boolean check_internet_called = false;
    ClipboardPatientModel editedmodel = new ClipboardPatientModel();
    String flag_closed_appoints = "no";
    String tag_flag = "";
    String cycle_type = "Minutes";
    String duration_type = "Minutes";
    int last_appoint_closed = 0;
    long time = 300000L;

    // Shows the elapsed recording time as m:ss.
    private Runnable updateTimerThread = new Runnable() {
        @Override
        public void run() {
            // Example: 125300 ms elapsed gives 125 seconds, so minutes is 2 and seconds is 5,
            // shown as "2:05" with the seconds padded to two digits.
            updatedTime = SystemClock.uptimeMillis() - startTime;
            int totalSeconds = (int) (updatedTime / 1000L);
            int minutes = totalSeconds / 60;
            int seconds = totalSeconds % 60;
            long milliseconds = updatedTime % 1000L;
            txt_record.setText(minutes + ":" + String.format("%02d", Integer.valueOf(seconds)));
            customHandler.postDelayed(this, 0L);
        }
    };

    boolean recording = false;
    ArrayList<MultiPresModel> prescriptionList = new ArrayList<>();
    String offline_data = "";
    String tracker_status = "";
    ArrayList<LocalPrescriptionModel> listdialog = new ArrayList<>();
    boolean flag_clip_adv_upload = false;
    boolean flag_stop_uploading = false;
    String upload_type = "";
    int total_size = 0;
    int successcount = 0;
    int failedcount = 0;
    int local = 0;
    int position = 0;
    String seleted_mode = "";
    String list_action = "";
    ArrayList<String> advance_attach_url = new ArrayList<>();

    /**
     * Format used when the cropped bitmap is saved in mCropCallback.
     */
    private Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.PNG;

    private final LoadCallback mLoadCallback = new LoadCallback() {
        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onSuccess() {
        }
    };

    /**
     * First step of the crop flow: the cropped bitmap is saved to the Uri from createSaveUri(),
     * and mSaveCallback then takes over.
     */
    private final CropCallback mCropCallback = new CropCallback() {
        @Override
        public void onSuccess(Bitmap cropped) {
            cropImageView.save(cropped).compressFormat(mCompressFormat).execute(createSaveUri(), mSaveCallback);
        }

        @Override
        public void onError(Throwable e) {
        }
    };

    String flagpres = "";

    private final SaveCallback mSaveCallback = new SaveCallback() {
        @Override
        public void onSuccess(Uri uri) {
            // The crop dialog must still be set here, since dismissing it comes before the upload.
            cropDialog.dismiss();
            headerPath = Util.getRealPathFromURI(uri, LiveModeActivity.this);
            ArrayList<String> paths = new ArrayList<>();
            paths.add(headerPath);
            // Marks the upload as a prescription header before uploadData runs, so it must be set
            // first.
            flagpres = "yes";
            // The upload always gets a one-element list holding the resolved header path.
            uploadData(paths);
        }

        @Override
        public void onError(Throwable e) {
        }
    };

    String compressedRealPath = "";
    ArrayList<String> attach_advance_list = new ArrayList<>();
    String headerPath = "";
    String footerpath = "";
    String sideimagepath = "";
    int search_main_flag = 0;
    String gender = "MALE";
    String ptype = "CUSTOMER";
    String search_category = "all";
    String search_text = "";
    String skipped = "";
    boolean camera_alert_showing = false;
    int attach_folder_id = 0;
    int full_img_flag = 0;
    String saved_attach_path = "";
    String attach_id1 = "";
    boolean top_left = true;
    boolean top_right = true;
    boolean bottom_left = true;
    boolean bottom_right = true;
    ArrayList<LocalPrescriptionModel> list_advance_preview = new ArrayList<>();
    String offline_modify_filename = "";
    String recording_flag = "";
    String recording_dialog_flag = "";
    ArrayList<LocalPrescriptionModel> Recordinglist = new ArrayList<>();
    ArrayList<LocalPrescriptionModel> Recordinglistonline = new ArrayList<>();

    ArrayList<String> upload_list = new ArrayList<>();
    ArrayList<String> upload_list_offline = new ArrayList<>();
    String record_type = "";
    String count_attach = "";

    String current_device_address = "";
    private Listeners.OnConnectStateListener onConnectStateListener = new Listeners.OnConnectStateListener() {

        @Override
        public void stateChange(String address, ConnectState state) {
            switch (state) {
                case PEN_INIT_COMPLETE:
                    // Two paths: without retrieve mode the pen is set up for live drawing; in
                    // retrieve mode the init only starts an offline retrieval when connect_flag
                    // was raised beforehand.
                    if (AppGlobals.retrieve_pen_data.equalsIgnoreCase("yes") == false) {

                        // Auto-find uses scanTime 5000 and gapTime 10000 and must be configured
                        // before initFindTimerThread starts its timer.
                        AutoFindConfig config = new AutoFindConfig();
                        config.isAutoFind = true;
                        config.scanTime = 5000;
                        config.gapTime = 10000;
                        ((SmartPenService) mPenService).setAutoFindConfig(config);
                        ((SmartPenService) mPenService).initFindTimerThread();
                        mPenService.modeSelect(((SmartPenService) mPenService).mCMDDataCharacteristic2, SmartPenService.MODE_PEN);
                        // Clearing the buffer after the mode switch keeps earlier bytes out of the
                        // live stroke data.
                        BlePenUtil.clearDataBuffer();

                        AppGlobals.is_device_disconnected = true;
                        dismissProgressDialog();

                        if (scanListDialog != null) {
                            scanListDialog.dismiss();
                            scanner.stopScan();
                        }

                        if (smartPenList_position > -1) {

                            // Every pen is marked "NO" before the chosen one gets "YES", so at
                            // most one entry shows as connected, and that pen is also saved as the
                            // last device.
                            for (int i = 0; i < AppGlobals.smartPenList.size(); i++) {
                                AppGlobals.smartPenList.get(i).put("is_connected", "NO");
                            }

                            AppGlobals.smartPenList.get(smartPenList_position).put("is_connected", "YES");
                            ((SmartPenService) mPenService).saveLastDevice(AppGlobals.smartPenList.get(smartPenList_position).get("SmartPenName"), AppGlobals.smartPenList.get(smartPenList_position).get("SmartPenAddress"), "YES");
                        }

                        dismissProgressDialog();
                        Toast.makeText(LiveModeActivity.this, R.string.connected, Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            if (AppGlobals.connect_flag) {
                                // The flag is reset at once, so a repeated init event does not
                                // start the same retrieval twice; CONNECT_FAIL raises it again
                                // before connecting the next pen.
                                AppGlobals.connect_flag = false;
                                AutoFindConfig config = new AutoFindConfig();
                                config.isAutoFind = true;
                                config.scanTime = 5000;
                                config.gapTime = 10000;
                                ((SmartPenService) mPenService).setAutoFindConfig(config);
                                ((SmartPenService) mPenService).initFindTimerThread();
                                mPenService.modeSelect(((SmartPenService) mPenService).mCMDDataCharacteristic2, SmartPenService.MODE_PEN);
                                BlePenUtil.clearDataBuffer();
                                AppGlobals.is_device_disconnected = true;
                                if (AppGlobals.is_device_disconnected) {
                                    // Drop the first empty placeholder path before retrieving
                                    for (int i = 0; i < AppGlobals.offline_smartPen_prescription_path.size(); i++) {
                                        if (AppGlobals.offline_smartPen_prescription_path.get(i).equalsIgnoreCase("")) {
                                            AppGlobals.offline_smartPen_prescription_path.remove(i);
                                            break;
                                        }
                                    }
                                    if (!((SmartPenService) mPenService).isOnUpload) {
                                        AppGlobals.offline_smartPen_prescription_path.add("");
                                    }
                                    ((SmartPenService) mPenService).setArrayList(AppGlobals.offline_smartPen_prescription_path, AppGlobals.offline_smartPen_xy_cord_main, cover_layout.getWidth(), cover_layout.getHeight(),LiveModeActivity.this,AppGlobals.total_page_number,AppGlobals.offline_smartPen_prescription_path_selected,AppGlobals.offline_smartPen_xy_cord_draw_path,true);
                                    RetreiveImagesDialog();
                                    // While a prescription upload is running the dialog is shown
                                    // but no new retrieval starts; otherwise the page counter is
                                    // reset to 0 first, so page counting restarts from zero.
                                    if (!AppGlobals.is_pres_uploading) {
                                        ((SmartPenService) mPenService).total_page = 0;
                                        retrieve();
                                    }
                                } else {

                                    if (RetrievingDialog != null) {
                                        RetrievingDialog.dismiss();
                                    }

                                    Toast.makeText(getApplicationContext(), R.string.device_disconnect, Toast.LENGTH_SHORT).show();
                                }

                                if (scanListDialog != null) {
                                    scanListDialog.dismiss();
                                    scanner.stopScan();
                                }

                                if (smartPenList_position > -1) {
                                    for (int i = 0; i < AppGlobals.smartPenList.size(); i++) {
                                        AppGlobals.smartPenList.get(i).put("is_connected", "NO");
                                    }

                                    AppGlobals.smartPenList.get(smartPenList_position).put("is_connected", "YES");
                                    ((SmartPenService) mPenService).saveLastDevice(AppGlobals.smartPenList.get(smartPenList_position).get("SmartPenName"), AppGlobals.smartPenList.get(smartPenList_position).get("SmartPenAddress"), "YES");
                                }

                                dismissProgressDialog();
                                Toast.makeText(LiveModeActivity.this, R.string.connected2, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);
                            e.printStackTrace();
                        }
                    }
                    break;
                case DISCONNECTED:
                    // A disconnect clears every "is_connected" flag and the saved last device, so
                    // no pen is treated as current afterwards.
                    AppGlobals.is_device_disconnected = false;

                    for (int i = 0; i < AppGlobals.smartPenList.size(); i++) {
                        AppGlobals.smartPenList.get(i).put("is_connected", "NO");
                    }

                    if (list != null) {
                        SmartPenListAdapter adapter = new SmartPenListAdapter(getApplicationContext(), AppGlobals.smartPenList, LiveModeActivity.this);
                        list.setAdapter(adapter);
                    }

                    ((SmartPenService) mPenService).saveLastDevice("", "", "NO");

                    Toast.makeText(LiveModeActivity.this, R.string.disconnected, Toast.LENGTH_SHORT).show();
                    break;
                case SERVICES_FAIL:
                    dismissProgressDialog();
                    alertError("The pen service discovery failed.");
                    AppGlobals.is_device_disconnected = false;
                    break;
                case CONNECT_FAIL:

                    ((SmartPenService) mPenService).saveLastDevice("", "", "NO");

                    // A failed connection forgets the saved device and the current address before
                    // deciding whether to try another pen.
                    current_device_address = "";
                    if (AppGlobals.retrieve_pen_data.equalsIgnoreCase("yes")) {
                        try {
                            // The count is raised before comparing, so it counts pens already
                            // attempted. Example: with three entries in device_list1, counts 1 and
                            // 2 connect the next pen and count 3 ends the multi retrieval.
                            AppGlobals.retrieve_count++;

                            if ((AppGlobals.retrieve_count < device_list1.size()) && flag_multi_retrieve) {
                                // Move on to the next pen of a multi-pen retrieval
                                adapterassign.update_percent_multi("!");
                                retreive_images_dialog.dismiss();
                                AppGlobals.connect_flag = true;
                                // The next address is taken from AppGlobals.smartPenList at the
                                // same index, so that list and device_list1 must stay in the same
                                // order.
                                connectDevice(AppGlobals.smartPenList.get(AppGlobals.retrieve_count).get("SmartPenAddress"));
                            } else if ((AppGlobals.retrieve_count == device_list1.size()) && flag_multi_retrieve) {
                                adapterassign.update_percent_multi("!");
                                stopPercentChecker();
                                // After the last pen the progress polling stops, and the collected
                                // coordinates are converted if any exist; otherwise the pen is
                                // disconnected.
                                flag_upload_retrieved = true;
                                flag_multi_retrieve = false;
                                if (RetrievingDialog != null) {
                                    RetrievingDialog.dismiss();
                                }
                                adapterassign.reset_flag();
                                if (AppGlobals.offline_smartPen_xy_cord_main.size() > 0) {
                                    convert_offline_x_y_to_json();
                                } else {
                                    ((SmartPenService) mPenService).disconnectDevice();
                                }

                            } else {
                                if (RetrievingDialog != null) {
                                    RetrievingDialog.dismiss();
                                }

                                try {
                                    adapterassign.update_percent("!");
                                    Toast.makeText(LiveModeActivity.this, "Connection Failed", Toast.LENGTH_SHORT).show();
                                    retrieve_all.setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                }
                            }
                        } catch (Exception e) {
                            AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);
                            e.printStackTrace();
                        }
                    } else {
                        // Outside retrieve mode a failed connection goes back to
                        // isPenServiceReady.
                        isPenServiceReady();
                    }
                    AppGlobals.is_device_disconnected = false;
                    break;
                default:
                    break;
            }
        }

    };

    private Listeners.OnPointChangeListener onPointChangeListener = new Listeners.OnPointChangeListener() {

        @Override
        public void change(PointObject point) {
            // The low-battery toast can be shown for every point that reports a low battery.
            if (point.battery == BatteryState.LOW) {
                Toast.makeText(LiveModeActivity.this, R.string.battery_low, Toast.LENGTH_LONG).show();
            }
            // Pen coordinates are scaled to the canvas window size, so the cursor and the stroke
            // use the same scene coordinates.
            short sceneX = point.getSceneX(mPenCanvasView.getWindowWidth());
            short sceneY = point.getSceneY(mPenCanvasView.getWindowHeight());

            mPenView.bitmapX = sceneX;
            mPenView.bitmapY = sceneY;
            mPenView.isRoute = point.isRoute;
            mPenView.invalidate();
            // isRoute tells the canvas whether this point continues the current stroke.
            mPenCanvasView.drawLine(sceneX, sceneY, point.isRoute);
        }
    };

    private Listeners.OnScanDeviceListener onScanDeviceListener = new Listeners.OnScanDeviceListener() {

        @Override
        public void find(DeviceObject device) {
            mPenDevices.add(device);
        }

        @Override
        public void complete(HashMap<String, DeviceObject> list) {
            // Only the first device found is used; any others are ignored.
            if (mPenDevices.size() > 0) {
                String address = mPenDevices.get(0).address;
                if (address == null || address.isEmpty()) {
                    // An empty address is accepted only when the intent's "value" extra names the
                    // USB pen service, and then the scene type is set up instead of a connection.
                    String action = getIntent().getStringExtra("value");
                    if (action != null && !action.isEmpty()
                            && action.equals("com.smart.pen.core.services.UsbPenService")) {
                        initSceneType();
                    } else {
                        alertError("IP address error.");
                    }
                } else {
                    // In retrieve mode scanning never connects by itself; connections come from
                    // the retrieval flow.
                    if (AppGlobals.retrieve_pen_data.equalsIgnoreCase("yes") == false) {
                        connectDevice(address);
                    }

                }
            } else {
                // Nothing found yet: scan again
                mPenService.scanDevice(onScanDeviceListener);
            }
        }
    };

    /**
     * Its size sets how many pens a multi-pen retrieval tries before it finishes.
     */
    ArrayList<String> device_list1 = new ArrayList<>();

    String status_checker = "";
    String status_checker_old = "";
    /**
     * Set when the service reports the failure code 999 during retrieval.
     */
    boolean retrieve_fail = false;

    /**
     * Drives percentChecker, every 200 ms.
     */
    private Handler checkHandler = new Handler();

    // Polls the pen service every 200 ms and shows the retrieval progress; 999 means failure.
    Runnable percentChecker = new Runnable() {

        @Override
        public void run() {

            // A raised restart flag is simply cleared on each poll.
            if (((SmartPenService) mPenService).restart_flag == 1) {
                ((SmartPenService) mPenService).restart_flag = 0;
            }

            if (((SmartPenService) mPenService).upload_percent == 999) {

                stopPercentChecker();
                retrieve_fail = true;

                ((SmartPenService) mPenService).upload_percent = 0;

                if (flag_multi_retrieve) {
                    adapterassign.update_percent_multi("!");

                } else {
                    adapterassign.update_percent("!");

                }
            } else {
                if (flag_multi_retrieve) {
                    // In multi mode 100 is not shown, so a pen that has just finished keeps its
                    // last smaller value.
                    if (((SmartPenService) mPenService).upload_percent != 100) {
                        adapterassign.update_percent_multi(((SmartPenService) mPenService).upload_percent + " %");

                    }
                } else {
                    adapterassign.update_percent(((SmartPenService) mPenService).upload_percent + " %");
                }
            }
            checkHandler.postDelayed(percentChecker, 200);

        }
    };

    boolean flag_upload_retrieved = false;
    /**
     * True while several pens are retrieved in turn; it selects the per-pen adapter updates and
     * CONNECT_FAIL's advance-to-next-pen branch.
     */
    boolean flag_multi_retrieve = false;

    int flag_refresh = 0;

    ArrayList<SchedularModel> schedule_list = new ArrayList<>();
    ArrayList<SchedularModel> saved_schedule_list = new ArrayList<>();
    ArrayList<DoctorAssignModel> assign_list = new ArrayList<>();
    ArrayList<DoctorAssignModel> doc_list = new ArrayList<>();
    ArrayList<DoctorAssignModel> pen_list = new ArrayList<>();
    boolean scanned = false;
    int is_showing = 0;
    boolean showretrievefiles = false;

    private int sendOrderCount = 0;
    private int dMaxX = 50800;
    private int dMaxY = 30480;
    private int dMaxPressure = 8191;

    private boolean configFlag = false;
    private boolean bleConnectFlag = true;

    Runnable runs = new Runnable() {
        @Override
        public void run() {
        }
    };
}

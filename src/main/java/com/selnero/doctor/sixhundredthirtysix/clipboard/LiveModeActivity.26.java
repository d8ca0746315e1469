/*
 * Drives a Bluetooth LE smart pen from a prescription screen. It builds a scanner for the pen,
 * shows the list of found pens, and retrieves the notes stored on one pen or on every listed pen
 * in turn. It also switches the recent-prescription panels by screen height, shows Bluetooth and
 * GPS alerts, calls the pen and doctor web commands, and keeps a schedule list. Retrieval state is
 * shared through AppGlobals (retrieve_pen_data, smartPenList, retrieve_count, connect_flag) and
 * the flag_multi_retrieve and retrieve_fail flags. The upload callback in retrieve() reads these
 * flags to decide whether to connect the next pen or finish.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPreviewModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponsePenDocList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.SchedularModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_pen_get_doctor_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_pen_update_doctor_mac_address;
import com.selnero.doctor.sixhundredthirtysix.smartPen.SmartPen_offline_image_list_adapter;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.smart.pen.core.model.DeviceObject;
import com.smart.pen.core.services.BleDeviceScanner;
import com.smart.pen.core.services.BleDeviceScanner18;
import com.smart.pen.core.services.BleDeviceScanner21;
import com.smart.pen.core.services.BleDeviceScannerCallback;
import com.smart.pen.core.services.Offline_Images_Callback;
import com.smart.pen.core.services.PenService;
import com.smart.pen.core.services.SmartPenService;
import com.smart.pen.core.utils.BlePenUtil;
import com.ugee.pentabletinterfacelibrary.IBleUsbDataReturnInterface;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Implements the web-service, BLE scanner, offline-image, tablet-data and click callbacks, so
 * results from the scanner, pen service and network calls all come back to this activity.
 */
public class LiveModeActivity extends BaseActivity implements WSEventListener, BleDeviceScannerCallback, Offline_Images_Callback, IBleUsbDataReturnInterface, View.OnClickListener {
    /**
     * Cleared on the UI thread once the pen reports that its stored notes have been uploaded.
     */
    boolean isUploading;
    private PenService mPenService;
    /**
     * Replaced with a new empty list each time the scan dialog opens.
     */
    private ArrayList<DeviceObject> mPenDevices;
    /**
     * Used to post the short delayed hide of the multi-retrieve panel after a single-pen
     * retrieval.
     */
    private Handler mHandler = new Handler();
    RelativeLayout rlrecentpres1;
    RecyclerView rec_patient_history1;
    RecyclerView prev_prescriptionoffline1;
    RecyclerView rec_patient_history;
    RecyclerView prev_prescriptionoffline;
    TextView no_recent_patient;
    BluetoothAdapter bluetoothAdapter;
    BleDeviceScanner scanner;
    Dialog scanListDialog;
    ListView list;
    ImageView cancel;
    private RelativeLayout clear;
    int i;
    Button scan_again;
    SmartPenScheduleAdapter scheduleAdapter;
    SmartPen_offline_image_list_adapter smartPen_offline_image_list_adapter;
    RecyclerView rec_schedule;
    SharedPreferences.Editor editor;
    ArrayList<ClipboardPreviewModel> historyList = new ArrayList<>();


    /**
     * Chooses whether the offline prescription lists are shown alongside the recent-patient
     * history in CallSmartPenRecentPatien.
     */
    boolean is_recent_patient_found = false;
    /**
     * Compared with 1848 to choose between the compact views (no suffix) and the wide views
     * (suffix 1).
     */
    int height_smartpen = 0;
    boolean is_connected_device_add = false;
    /**
     * Holds the distinct pen addresses counted at the last completed upload.
     */
    ArrayList<String> device_list1 = new ArrayList<>();
    /**
     * When set, the next upload completion skips the percent update and clears the flag, so one
     * failure suppresses only one update.
     */
    boolean retrieve_fail = false;
    Dialog retreive_images_dialog;
    /**
     * Carries the repeated posts of percentChecker; stopPercentChecker removes any that are
     * pending from this handler.
     */
    private Handler checkHandler = new Handler();

    /**
     * Set once the last pen of a retrieval has finished uploading.
     */
    boolean flag_upload_retrieved = false;
    /**
     * True while every scanned pen is being retrieved in sequence; set by the scan dialog's
     * retrieve button and cleared when the last pen finishes.
     */
    boolean flag_multi_retrieve = false;
    void stopPercentChecker() {
        checkHandler.removeCallbacks(percentChecker);
    }

    void startPercentChecker() {
        // Runs the checker once, directly on the calling thread; any later runs depend on what it
        // posts to checkHandler.
        percentChecker.run();
    }
    Dialog RetrievingDialog;
    SmartPenAssignmentAdapter adapterassign;
    LinearLayout multi_retrieve_dialog;
    /**
     * Asks the pen service to upload the notes stored on the connected pen. The string resource is
     * passed along as the disconnect message. All completion work goes through runOnUiThread
     * because it touches views and adapters.
     */
    private void retrieve() {
        mPenService.uploadNotes(new PenService.OnUploadedListener() {
            @Override
            public void onUploaded(final BluetoothGattCharacteristic characteristic) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isUploading = false;

                        AlertDialog.Builder builder = new AlertDialog.Builder(LiveModeActivity.this);
                        builder.setTitle(R.string.upload);
                        TextView tv = new TextView(LiveModeActivity.this);
                        tv.setText(R.string.upload_success);
                        tv.setPadding(20, 20, 20, 20);
                        builder.setView(tv);
                        builder.setPositiveButton(R.string.delete, new DeleteNotesResetListener());
                        builder.setNegativeButton(R.string.OK, new ReturnToPenModeListener());
                        AppGlobals.is_pres_uploading = false;
                        Toast.makeText(getApplicationContext(), R.string.upload_success, Toast.LENGTH_SHORT).show();
                        // For a single-pen retrieval, the progress checker is stopped and the
                        // multi-retrieve panel hidden after 100 ms.
                        if (AppGlobals.retrieve_pen_data.equalsIgnoreCase("yes") && !flag_multi_retrieve) {
                            try {
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        stopPercentChecker();
                                        multi_retrieve_dialog.setVisibility(View.GONE);
                                    }
                                }, 100);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // In retrieval mode, the uploaded notes are deleted from the pen and the
                        // count of finished pens goes up by one before the next step is chosen.
                        if (AppGlobals.retrieve_pen_data.equalsIgnoreCase("yes")) {
                            mPenService.deleteNotes(characteristic);
                            AppGlobals.retrieve_count++;
                            ArrayList<String> device_list = new ArrayList<String>();
                            device_list1.clear();
                            // Counts each pen address once, even if smartPenList holds it more
                            // than once. The contains check on the list makes this quadratic in
                            // the list size.
                            for (int i = 0; i < AppGlobals.smartPenList.size(); i++) {
                                if (!device_list.contains(AppGlobals.smartPenList.get(i).get("SmartPenAddress"))) {
                                    device_list.add(AppGlobals.smartPenList.get(i).get("SmartPenAddress"));
                                }
                            }
                            device_list1 = device_list;
                            // Example with pens A, B and C: after the first upload the count is 1,
                            // which is less than 3, so the entry at index 1 (B) is connected next.
                            // After C the count is 3, which equals the size, so the branch below
                            // finishes. The next pen is taken from smartPenList by index, not from
                            // the deduplicated list.
                            if ((AppGlobals.retrieve_count < device_list.size()) && flag_multi_retrieve) {

                                if (!retrieve_fail) {

                                    adapterassign.update_percent_multi(((SmartPenService) mPenService).upload_percent + " %");
                                } else {
                                    retrieve_fail = false;
                                }

                                // The retrieving dialog is closed and connect_flag raised before
                                // the next pen's connect call is issued.
                                retreive_images_dialog.dismiss();
                                AppGlobals.connect_flag = true;
                                connectDevice(AppGlobals.smartPenList.get(AppGlobals.retrieve_count).get("SmartPenAddress"));


                            } else if ((AppGlobals.retrieve_count == device_list.size()) || !flag_multi_retrieve) {//update live status of pen on completion of its pen data download
                                if (!retrieve_fail) {
                                    adapterassign.update_percent(((SmartPenService) mPenService).upload_percent + " %");
                                } else {
                                    retrieve_fail = false;
                                }

                                // Resets the assignment adapter and the retrieval flags, stops the
                                // checker, and closes the retrieving dialog if it exists. Only
                                // then are the offline coordinates handed to
                                // convert_offline_x_y_to_json.
                                adapterassign.reset_flag();
                                flag_upload_retrieved = true;

                                flag_multi_retrieve = false;
                                stopPercentChecker();
                                if (RetrievingDialog != null) {
                                    RetrievingDialog.dismiss();

                                }

                                convert_offline_x_y_to_json();
                            }
                        }
                        // Removes only the first empty path entry. The loop must break after the
                        // removal because remove shifts the later indices down by one.
                        for (int i = 0; i < AppGlobals.offline_smartPen_prescription_path.size(); i++) {
                            if (AppGlobals.offline_smartPen_prescription_path.get(i).equalsIgnoreCase("")) {
                                AppGlobals.offline_smartPen_prescription_path.remove(i);
                                break;
                            }
                        }
                        if (smartPen_offline_image_list_adapter != null) {
                            smartPen_offline_image_list_adapter.notifyDataSetChanged();
                        }
                    }

                    // Deletes the uploaded notes, puts the pen back in pen mode and empties the
                    // shared data buffer. It then resets the "modes" preferences: page counts go
                    // to "0" and the folder path to empty. commit writes these synchronously, and
                    // any failure is only printed.
                    class DeleteNotesResetListener implements DialogInterface.OnClickListener {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            try {
                                mPenService.deleteNotes(characteristic);
                                mPenService.modeSelect(characteristic, SmartPenService.MODE_PEN);
                                BlePenUtil.clearDataBuffer();

                                SharedPreferences clip_data = getSharedPreferences("modes", MODE_PRIVATE);
                                SharedPreferences.Editor editor = clip_data.edit();
                                editor.putString("total_page", "0");
                                editor.putString("complete_page", "0");
                                editor.putString("smartpen_folder_path", "");
                                editor.commit();

                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    }

                    // Puts the pen back in pen mode and clears the buffer without deleting the
                    // notes stored on the pen.
                    class ReturnToPenModeListener implements DialogInterface.OnClickListener {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            try {
                                mPenService.modeSelect(characteristic, SmartPenService.MODE_PEN);
                                BlePenUtil.clearDataBuffer();
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    }
                });

            }
        }, getString(R.string.device_disconnect));
    }


    /**
     * Sets which history and offline-prescription views are visible, based on whether history
     * exists, whether a recent patient was found, and whether height_smartpen is above 1848.
     * Example: with empty history, no recent patient and a height of 1900, only no_recent_patient
     * and rlrecentpres1 stay visible.
     */
    public void CallSmartPenRecentPatien() {

        if (historyList.size() == 0) {
            if (!is_recent_patient_found) {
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
                if (height_smartpen <= 1848) {
                    rec_patient_history.setVisibility(View.GONE);
                    prev_prescriptionoffline.setVisibility(View.VISIBLE);
                    prev_prescriptionoffline1.setVisibility(View.GONE);
                    rec_patient_history1.setVisibility(View.GONE);
                    no_recent_patient.setVisibility(View.GONE);
                    rlrecentpres1.setVisibility(View.GONE);

                } else {
                    prev_prescriptionoffline1.setVisibility(View.VISIBLE);
                    rec_patient_history1.setVisibility(View.GONE);
                    rec_patient_history.setVisibility(View.GONE);
                    prev_prescriptionoffline.setVisibility(View.GONE);
                    no_recent_patient.setVisibility(View.VISIBLE);
                    rlrecentpres1.setVisibility(View.VISIBLE);
                }
            }

        } else {
            if (!is_recent_patient_found) {
                if (height_smartpen <= 1848) {
                    rec_patient_history.setVisibility(View.VISIBLE);
                    prev_prescriptionoffline.setVisibility(View.GONE);
                    rec_patient_history1.setVisibility(View.GONE);
                    prev_prescriptionoffline1.setVisibility(View.GONE);
                    no_recent_patient.setVisibility(View.GONE);
                    rlrecentpres1.setVisibility(View.GONE);
                } else {
                    rlrecentpres1.setVisibility(View.VISIBLE);
                    rec_patient_history1.setVisibility(View.VISIBLE);
                    prev_prescriptionoffline1.setVisibility(View.GONE);
                    rec_patient_history.setVisibility(View.GONE);
                    prev_prescriptionoffline.setVisibility(View.GONE);
                    no_recent_patient.setVisibility(View.GONE);

                }
            } else {
                if (height_smartpen <= 1848) {
                    rec_patient_history.setVisibility(View.VISIBLE);
                    prev_prescriptionoffline.setVisibility(View.VISIBLE);
                    rec_patient_history1.setVisibility(View.GONE);
                    prev_prescriptionoffline1.setVisibility(View.GONE);
                    no_recent_patient.setVisibility(View.GONE);
                    rlrecentpres1.setVisibility(View.GONE);

                } else {
                    rlrecentpres1.setVisibility(View.VISIBLE);
                    rec_patient_history1.setVisibility(View.VISIBLE);
                    prev_prescriptionoffline1.setVisibility(View.VISIBLE);
                    rec_patient_history.setVisibility(View.GONE);
                    prev_prescriptionoffline.setVisibility(View.GONE);
                    no_recent_patient.setVisibility(View.GONE);

                }
            }
        }

        // One adapter is shared by both history views, so whichever one is visible shows the same
        // data.
        RecentPrescriptionAdapter rsa_latest = new RecentPrescriptionAdapter(LiveModeActivity.this, historyList, 1);
        rec_patient_history.setAdapter(rsa_latest);
        rec_patient_history1.setAdapter(rsa_latest);
    }

    public void bluetooth_alert() {

        android.support.v7.app.AlertDialog.Builder builder = null;
        // The Material alert theme is applied only on Lollipop and above; older versions get the
        // default dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new android.support.v7.app.AlertDialog.Builder(LiveModeActivity.this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new android.support.v7.app.AlertDialog.Builder(LiveModeActivity.this);
        }
        builder.setTitle("Turn On BlueTooth")
                .setMessage("SmartPen required to access gps location and bluetooth")
                .setPositiveButton("Turn On", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        try {
                            // Only on API 23 and above does the button check the allowed location
                            // providers. If "gps" is absent it shows the GPS alert instead of
                            // turning on Bluetooth. Below 23 the button just closes the dialog,
                            // and any exception is shown as a toast.
                            if (Build.VERSION.SDK_INT >= 23) {
                                String provider = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                                if (!provider.contains("gps")) { //if gps is disabled
                                    gps_alert();
                                } else {
                                    bluetoothAdapter.enable();
                                    isBluetoothEnable(bluetoothAdapter);
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "" + e, Toast.LENGTH_SHORT).show();
                        }

                        dialog.cancel();

                    }
                })
                .setNegativeButton("Cancel Screen", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Declining Bluetooth closes the whole activity.
                        finish();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();

    }

    /**
     * Offers to open the system location settings through the LOCATION_SOURCE_SETTINGS action; if
     * the launch throws, the exception text is shown in a toast.
     */
    public void gps_alert() {

        android.support.v7.app.AlertDialog.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new android.support.v7.app.AlertDialog.Builder(LiveModeActivity.this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new android.support.v7.app.AlertDialog.Builder(LiveModeActivity.this);
        }
        builder.setTitle("Turn On Gps")
                .setMessage("SmartPen required to access gps location and bluetooth")
                .setPositiveButton("Turn On", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        try {
                            Intent gpsIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                            startActivity(gpsIntent);
                        } catch (Exception e) {
                            Toast.makeText(getApplication(), "" + e, Toast.LENGTH_SHORT).show();
                        }


                        dialog.cancel();

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                        dialog.cancel();

                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();

    }

    //code for smart pen scaning view

    public void starScan() {

        // Builds a new scanner each call, choosing the API 21 scanner (which also receives a
        // content resolver) or the API 18 scanner. Passing this as the callback means results
        // arrive through the BleDeviceScannerCallback methods. The old scanner is not stopped
        // here.
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scanner = new BleDeviceScanner21(this, bluetoothManager.getAdapter(), getApplicationContext().getContentResolver());
        } else {
            scanner = new BleDeviceScanner18(this, bluetoothManager.getAdapter());
        }
    }

    /**
     * Clears the global pen list and the service's device buffer, stops any previous scan and
     * starts a new one before showing the list. The cast assumes mPenService is a SmartPenService.
     */
    public void ScanListDialog() {
        is_connected_device_add = false;
        AppGlobals.smartPenList.clear();
        ((SmartPenService) mPenService).mBufferDevices.clear();
        scanListDialog = new Dialog(LiveModeActivity.this);
        scanListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        scanListDialog.setContentView(R.layout.smartpen_scan_list_dialog_layout);
        mPenDevices = new ArrayList<>();
        if (scanner != null) {
            scanner.stopScan();
        }
        starScan();
        list = (ListView) scanListDialog.findViewById(R.id.smartPen_list);
        final RelativeLayout retrieve_btn = (RelativeLayout) scanListDialog.findViewById(R.id.retrieve_btn);
        RelativeLayout register_device = (RelativeLayout) scanListDialog.findViewById(R.id.register_device);
        // The retrieve and register buttons are shown only when pen-data retrieval is enabled.
        if (AppGlobals.retrieve_pen_data.equalsIgnoreCase("yes")) {
            retrieve_btn.setVisibility(View.VISIBLE);
            register_device.setVisibility(View.VISIBLE);
        }
        register_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        retrieve_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Needs at least one scanned pen. It starts the chain at index 0, and
                // retrieve_count is reset to 0 only after the connect call is issued.
                if (AppGlobals.smartPenList.size() > 0) {
                    flag_multi_retrieve = true;
                    retrieve_btn.setVisibility(View.INVISIBLE);
                    AppGlobals.connect_flag = true;
                    connectDevice(AppGlobals.smartPenList.get(0).get("SmartPenAddress"));
                    AppGlobals.retrieve_count = 0;


                } else {
                    Toast.makeText(LiveModeActivity.this, "No Pen Available", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Stops focusable child views in the rows from taking focus, so the list rows themselves
        // receive item clicks.
        list.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        scan_again = (Button) scanListDialog.findViewById(R.id.scan_again);
        scan_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starScan();

            }
        });

        scanListDialog.show();
        // The window background and size are set after show, so the dialog fills the screen with
        // only its content layout drawn.
        scanListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        scanListDialog.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Shows a progress dialog and posts the command. The response is parsed as ResponsePenDocList
     * and delivered back to this activity as the event listener.
     */
    public void pen_get_doctor_list() {
        Util.showProDialog(this);

        CMD_pen_get_doctor_list pgdl = new CMD_pen_get_doctor_list();
        WSInteraction.getInstance("post", pgdl.getJsonData(), pgdl.getCmd(), ResponsePenDocList.class, this).execute();
    }

    public void pen_update_doctor_mac_address(String doctor_id, String pen_name, String mac_address, String pen_assigned_id) {
        Util.showProDialog(this);

        CMD_pen_update_doctor_mac_address pudm = new CMD_pen_update_doctor_mac_address();
        // With a MAC address, stores the mapping in the "assignpen" preferences and sends
        // doctor_id; without one, sends only pen_assigned_id. Example: MAC "X", doctor "7" and
        // assignment "3" store key "X" with the value "7,3".
        if (!mac_address.equalsIgnoreCase("")) {
            SharedPreferences pres_details = getSharedPreferences("assignpen", MODE_PRIVATE);
            SharedPreferences.Editor editor = pres_details.edit();
            editor.putString(mac_address, doctor_id + "," + pen_assigned_id);
            editor.commit();
            pudm.addData("doctor_id", doctor_id);
            flag_refresh = 1;
        } else {
            pudm.addData("pen_assigned_id", pen_assigned_id);
            flag_refresh = 0;
        }

        pudm.addData("pen_name", pen_name);

        pudm.addData("mac_address", mac_address);
        WSInteraction.getInstance("post", pudm.getJsonData(), pudm.getCmd(), ResponsePenDocList.class, this).execute();
    }

    /**
     * Set to 1 after an update that carried a MAC address and to 0 after one that did not.
     */
    int flag_refresh = 0;
    ArrayList<SchedularModel> schedule_list = new ArrayList<>();

    void showPopupWindow(View view) {
        PopupMenu popup = new PopupMenu(LiveModeActivity.this, view);

        // force the popup menu to show item icons
        try {
            // Looks up the popup's private mPopup helper and calls setForceShowIcon(true) on it by
            // reflection. If any step fails, the error is only printed and the menu still shows,
            // just without icons.
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.weight_menu, popup.getMenu());
        final MenuItem hide_keyboard = popup.getMenu().findItem(R.id.edit);
        final MenuItem edit = popup.getMenu().findItem(R.id.delete);
        final MenuItem setting = popup.getMenu().findItem(R.id.setting);


        // Of the inflated menu only the setting item stays visible; it is retitled as the
        // scheduler and opens schedule_setting_dialog.
        edit.setVisible(false);
        hide_keyboard.setVisible(false);
        setting.setVisible(true);

        setting.setTitle(getString(R.string.scheduler));

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {


                int id = item.getItemId();
                if (item == setting) {
                    schedule_setting_dialog();
                }

                return true;
            }
        });

        popup.show();//showing popup menu
        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
            public void onDismiss(PopupMenu menu) {

            }
        });
    }

    /**
     * The position must be a valid index in schedule_list, or remove throws. The list is then
     * rebound through a new adapter.
     */
    public void delete_sched(int position) {
        schedule_list.remove(position);
        set_schedule_list(schedule_list);
    }

    public void set_schedule_list(ArrayList<SchedularModel> schedule_list) {
        // A new adapter is created on every call instead of notifying the existing one.
        // delete_sched passes the field itself, so the adapter holds the same list object.
        scheduleAdapter = new SmartPenScheduleAdapter(LiveModeActivity.this, schedule_list);
        rec_schedule.setAdapter(scheduleAdapter);

    }

}

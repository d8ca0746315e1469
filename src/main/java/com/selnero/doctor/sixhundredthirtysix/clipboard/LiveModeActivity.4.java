/*
 * Handles a pen-capture screen with three jobs. It discovers Bluetooth smart pens through scan
 * callbacks and lists them. In retrieve mode it schedules an automatic run that connects the
 * listed pens to pull their data. It also lets the doctor draw a signature in a dialog, renders it
 * to a PNG and uploads it to S3 through TransferUtility, and it chooses the prescription header,
 * footer and side images from stored preferences. Scan results pass through onDeviceFound into the
 * pen service's device buffer, AppGlobals.smartPenList and the list adapters, and onDestroy resets
 * the shared AppGlobals state and the ink device service.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.smartPen.SmartPenListAdapter;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.smart.pen.core.model.DeviceObject;
import com.smart.pen.core.services.BleDeviceScannerCallback;
import com.smart.pen.core.services.Offline_Images_Callback;
import com.smart.pen.core.services.PenService;
import com.smart.pen.core.services.SmartPenService;
import com.smart.pen.core.symbol.ConnectState;
import com.squareup.picasso.Picasso;
import com.ugee.pentabletinterfacelibrary.IBleUsbDataReturnInterface;
import com.renreria.cdl.InkDevice;
import com.renreria.cdl.deviceservices.LiveModeDeviceService;
import com.renreria.cdl.exceptions.InvalidOperationException;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The activity implements the scanner, offline-image, tablet-data and click interfaces itself, so
 * it can pass this as the callback, as it does to each SmartPenListAdapter it builds.
 */
public class LiveModeActivity extends BaseActivity implements WSEventListener, BleDeviceScannerCallback, Offline_Images_Callback, IBleUsbDataReturnInterface, View.OnClickListener {


    /**
     * Static handle to the running screen that onDestroy sets back to null, so any code holding it
     * must check for null once the screen is gone.
     */
    public static LiveModeActivity instance;
    ListView list;
    DrawingView dv;
    /**
     * Recreated by every init() call with a 2px black stroke, so the 5px blue settings applied by
     * the dialog only hold if they come after init().
     */
    private Paint mPaint;
    /**
     * 当前用于接收Ink数据并显示的LiveModeDeviceService类
     */
    private LiveModeDeviceService liveModeDeviceService;
    private InkDevice inkDevice;
    RelativeLayout rltopper, rlfooterimage, rlsideimg, rlsignature;
    ImageView footer, imgsign, ipdimg, header, sideimg, close, imgsign2;
    Dialog confirm_dialog;
    CardView saveSign, signclear, add_new;
    SmartPenAssignmentAdapter adapterassign;
    Button scan_again;
    private RelativeLayout clear;
    Clipboardadapter adapter;
    TransferObserver observer;
    TextView txtsave;
    /**
     * presArray, pre_count and singleflag are reset by beginUpload2 before each upload starts, so
     * a signature upload never carries over earlier prescription entries.
     */
    ArrayList<String> presArray = new ArrayList<String>();
    int pre_count = 0;
    String opdmode = "OPD";
    boolean singleflag = false;
    String running_version = "";
    String Originalfilename;
    File file;
    TransferUtility transferUtility;
    String permission_for = "";
    /**
     * Guards the restore of the last-connected pen from preferences, so that pen is added to
     * smartPenList once no matter how many scan callbacks arrive.
     */
    boolean is_connected_device_add = false;
    HashMap<String, String> item_connected = null;
    String fileName;
    double filesize;

    String scheduler_flag = "";
    int flag_preview = 0;
    String sign_api_flag = "";
    String signature_filename = "";
    Handler handler_smartpen;

    Runnable runnable_smartPen;
    private PenService mPenService;
    String prefixName = null;
    /**
     * Holds the MAC addresses seen in retrieve mode, joined as " , AA , BB", and onDeviceFound
     * checks it with String.contains so a pen is not added twice.
     */
    String current_macs = "";
    /**
     * When true, onDestroy skips the device teardown and the reset of the global clipboard state.
     */
    boolean already_closed = false;
    String upload_type = "";
    ArrayList<String> device_list1 = new ArrayList<String>();
    /**
     * Set when the automatic retrieve run starts, so the delayed check posted from onDeviceFound
     * cannot start a second run while one is going.
     */
    boolean flag_multi_retrieve = false;


    /**
     * Runs the 10-second delayed retrieve check on the thread that created the activity, which
     * lets that check touch views and show toasts.
     */
    private Handler mHandler = new Handler();

    /**
     * Pens found in retrieve mode, handed to set_pen_list so the doctor-assignment adapter can
     * show them.
     */
    ArrayList<DoctorAssignModel> pen_list = new ArrayList<DoctorAssignModel>();

    /**
     * New pens are buffered and listed only while this is 0. Any other value makes onDeviceFound
     * skip devices it has not seen before.
     */
    int is_showing = 0;

    //*******************Add Signature Dialog*************************//

    private void add_signature_dialog() {
        // Builds the signature dialog. The order matters: rlsignature is looked up before init()
        // runs, because init() adds a fresh DrawingView into it.
        Util.hideKeyBordOnStartup(LiveModeActivity.this);

        confirm_dialog = new Dialog(LiveModeActivity.this);
        confirm_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirm_dialog.setContentView(R.layout.add_signature_dialog);
        confirm_dialog.setCancelable(false);
        saveSign = (CardView) confirm_dialog.findViewById(R.id.save);
        txtsave = (TextView) confirm_dialog.findViewById(R.id.txtsave);
        signclear = (CardView) confirm_dialog.findViewById(R.id.clear);
        add_new = (CardView) confirm_dialog.findViewById(R.id.add_new);
        CardView delete_sign = (CardView) confirm_dialog.findViewById(R.id.delete_sign);
        rlsignature = (RelativeLayout) confirm_dialog.findViewById(R.id.rlsignature);
        ImageView close = (ImageView) confirm_dialog.findViewById(R.id.close);
        imgsign2 = (ImageView) confirm_dialog.findViewById(R.id.imgsign);


        // Save renders the drawn area to a PNG and starts the upload before the dialog closes, so
        // the views are still attached when the bitmap is drawn.
        saveSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePresciption();
                confirm_dialog.dismiss();
            }
        });
        // Asks for the doctor's stored signature as the dialog opens, so an existing one can be
        // shown in imgsign2.
        get_doctor_prescription_signature();

        add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the dialog from viewing an existing signature to drawing a new one. The
                // clear and save controls and the drawing area appear, and the add button is
                // hidden.
                imgsign2.setImageDrawable(getResources().getDrawable(R.drawable.save_button));
                signclear.setVisibility(View.VISIBLE);
                saveSign.setVisibility(View.VISIBLE);
                rlsignature.setVisibility(View.VISIBLE);
                add_new.setVisibility(View.GONE);
            }
        });


        delete_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting resets a detached DrawingView and runs init() again, which stacks a new
                // blank DrawingView on top of the old strokes. The empty result is then saved and
                // uploaded in place of the stored signature.
                DrawingView d = new DrawingView(LiveModeActivity.this);
                d.reset();
                init();
                mPaint.setStrokeWidth(5);
                mPaint.setColor(getResources().getColor(R.color.blue));
                savePresciption();
                confirm_dialog.dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm_dialog.dismiss();
            }
        });
        signclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear uses the same steps without saving: it adds a new blank drawing layer and
                // reapplies the 5px blue stroke. init() replaces mPaint, so the stroke settings
                // must be set again afterwards.
                DrawingView d = new DrawingView(LiveModeActivity.this);
                d.reset();
                init();
                mPaint.setStrokeWidth(5);
                mPaint.setColor(getResources().getColor(R.color.blue));
            }
        });

        // The first drawing layer is created here. The stroke is widened to 5 only after init(),
        // because init() rebuilds mPaint with a 2px black stroke.
        init();
        mPaint.setStrokeWidth(5);
        mPaint.setColor(getResources().getColor(R.color.blue));
        confirm_dialog.show();
        // The window is styled after show(). Background, animation and the full-width, wrap-height
        // layout are applied to the window the dialog now owns.
        confirm_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        confirm_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme2;
        confirm_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    private void savePresciption() {
        try {
            // A transparent background keeps the exported PNG limited to the strokes, with no
            // panel fill behind them.
            rlsignature.setBackgroundColor(getResources().getColor(R.color.transparent));
            // Takes the size of rlsignature as laid out on screen. If the view has not been
            // measured, its width or height is 0, createBitmap throws, and the outer catch only
            // logs the error.
            Bitmap bitmap = Bitmap.createBitmap(rlsignature.getWidth(),
                    rlsignature.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            rlsignature.draw(canvas);
            File sdCard = Environment.getExternalStorageDirectory();
            // The folder is built under external storage as <app_name>/prescription_sign and
            // created together with any missing parent folders.
            File dir = new File(sdCard.getAbsolutePath() + File.separator + getResources().getString(R.string.app_name) + File.separator + "prescription_sign" + File.separator);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The file is named after the doctor id, so each save overwrites that doctor's
            // previous local signature, for example Sign_42.png.
            File myFile = new File(sdCard.getAbsolutePath() + File.separator + getResources().getString(R.string.app_name) + File.separator + "prescription_sign" + File.separator + "Sign_" + AppGlobals.doctor_id + ".png");
            try {
                // The PNG is written at quality 100, which PNG ignores because it is lossless. The
                // upload is tagged "sign" so the shared upload state marks it as a signature.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(myFile));
                beginUpload2(myFile.getPath(), "sign");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);
            e.printStackTrace();
        }

    }

    /**
     * Prepares the shared fields the upload listener reads (flag_preview, upload_type,
     * sign_api_flag and the prescription counters), then uploads the file under a fresh unique
     * key.
     */
    private void beginUpload2(String filePath, String sign_flag) {

        try {
            flag_preview = 1;
            upload_type = "";
            sign_api_flag = sign_flag;
            pre_count = 0;
            presArray.clear();
            singleflag = true;
            Originalfilename = null;
            file = new File(filePath);
            // The size is divided by 1,000,000, so it is in decimal megabytes. A 300,000-byte PNG
            // gives 0.3 and is accepted, while an empty file gives 0 and is rejected by the check
            // below.
            filesize = LiveModeActivity.getFolderSize(file);
            filesize /= 1000000;
            // Only files larger than 0 and up to 25 MB are uploaded. Anything else shows the
            // not-supported toast and starts no transfer.
            if (filesize <= 25 && filesize > 0) {
                Util.showProDialog(LiveModeActivity.this);
                String filename[] = filePath.split("/");
                // Originalfilename is the last path segment. For
                // ".../prescription_sign/Sign_42.png" it is "Sign_42.png".
                Originalfilename = filename[filename.length - 1];
                String timeStamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss")
                        .format(new Date());
                String tim = String.valueOf(Math.random());
                // The extension is the last dot-separated part of the local name. For
                // "Sign_42.png" that gives "png".
                String filen[] = file.getName().split("\\.");

                // The key is <dd_MM_yyyy_HH_mm_ss>_<Math.random()>.<ext>, for example
                // "…_0.4821…png". The random part contains its own dot, but the extension still
                // comes last. The key is also stored in signature_filename for later steps.
                fileName = timeStamp + "_" + tim + "." + filen[filen.length - 1];

                signature_filename = fileName;
                if (fileName == null) {
                    Toast.makeText(LiveModeActivity.this, "Not Valid File", Toast.LENGTH_LONG).show();
                    return;
                }
                ObjectMetadata myObjectMetadata = new ObjectMetadata();
                // The generated key is copied into user metadata under "key", so the uploaded
                // object carries its own name.
                myObjectMetadata.addUserMetadata("key", fileName);
                System.out.println("Content type is========" + myObjectMetadata.getContentType());
                // The upload runs in the background under the generated key. Progress and
                // completion are reported to UploadListener, which is attached right after.
                observer = transferUtility.upload("selnero",
                        fileName, file, myObjectMetadata.clone());
                observer.setTransferListener(new UploadListener());


            } else {
                Toast.makeText(LiveModeActivity.this, "" + getString(R.string.file_not_supported), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);
            e.printStackTrace();
        }
    }

    /**
     * Adds a new DrawingView into rlsignature on every call and rebuilds mPaint with round joins
     * and caps, anti-aliasing and dither. Views added by earlier calls stay in place under the new
     * one.
     */
    private void init() {
        dv = new DrawingView(LiveModeActivity.this);
        rlsignature.addView(dv);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(0xFF000000);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // The marker search starts at byte 20 and looks for the byte pair 0x44, 0x50. The loop
        // stops one byte before the end so that startByte + 1 stays in range.
        int startByte = 20;
        boolean connectable = false;
        if (scanRecord.length > startByte) {
            while (startByte < scanRecord.length - 1) {

                // Once the pair is found, startByte holds the marker's index. The version bytes
                // are read at +2 and +3 from it: a marker at 25 gives verMajor from byte 27 and
                // verMinor from byte 28.
                if (scanRecord[startByte] == (byte) 0x44 && (byte) scanRecord[startByte + 1] == (byte) 0x50) {
                    connectable = true;
                    break;
                }
                startByte++;
            }
        }
        // without the marker the version bytes are read from the start of the record
        if (!connectable) {
            startByte = 0;
        }
        if (connectable) {
            // When prefixName is set, pens whose name does not start with it are dropped. A null
            // prefixName accepts every name.
            if (prefixName != null && !device.getName().startsWith(prefixName)) {
                return;
            }
            String macAddr = device.getAddress();
            // The pen service's buffer is keyed by MAC address, so a pen already buffered is not
            // listed again.
            if (!((SmartPenService) mPenService).mBufferDevices.containsKey(macAddr)) {
                if (is_showing == 0) {
                    ArrayList<DeviceObject> listobj = new ArrayList<DeviceObject>();
                    DeviceObject obj = new DeviceObject(device);
                    // get the version number
                    if (scanRecord.length > startByte + 3) {
                        obj.verMajor = Integer.valueOf(scanRecord[startByte + 2]);
                        obj.verMinor = Integer.valueOf(scanRecord[startByte + 3]);
                    }

                    HashMap<String, String> item = new HashMap<String, String>();
                    item.put("SmartPenName", device.getName());
                    item.put("SmartPenAddress", device.getAddress());
                    item.put("is_connected", "NO");


                    // Outside retrieve mode every new pen goes straight into the list and the
                    // buffer. The device list UI is rebuilt further down.
                    if (!AppGlobals.retrieve_pen_data.equalsIgnoreCase("yes")) {
                        AppGlobals.smartPenList.add(item);
                        ((SmartPenService) mPenService).mBufferDevices.put(macAddr, obj);
                    } else {
                        // In retrieve mode a pen is accepted only if its MAC is not already in
                        // current_macs. The accepted pen is appended to current_macs, buffered,
                        // and added to pen_list for the assignment adapter.
                        if (!current_macs.contains(device.getAddress()) || current_macs.equalsIgnoreCase("")) {
                            AppGlobals.smartPenList.add(item);
                            current_macs = current_macs + " , " + AppGlobals.smartPenList.get(AppGlobals.smartPenList.size() - 1).get("SmartPenAddress");
                            ((SmartPenService) mPenService).mBufferDevices.put(macAddr, obj);
                            DoctorAssignModel assign_model = new DoctorAssignModel();
                            assign_model.setPen_name(device.getName());
                            assign_model.setPen_mac(device.getAddress());
                            pen_list.add(assign_model);
                            set_pen_list(pen_list);
                            // Only the first pen found while scheduler_flag is "yes" posts the
                            // delayed auto-retrieve check, because the flag is cleared at once.
                            if (scheduler_flag.equalsIgnoreCase("yes")) {
                                scheduler_flag = "";

                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // After 10 seconds the auto-retrieve starts only if four
                                        // conditions hold: no offline prescriptions are waiting to
                                        // upload, no run is in progress, at least one pen is
                                        // listed, and the assignment adapter reports the pens as
                                        // assigned. Each failing condition shows its own toast,
                                        // except the run-in-progress case, which stays silent.
                                        if (AppGlobals.offline_smartPen_prescription_path.size() == 0) {
                                            if (!flag_multi_retrieve) {
                                                if (AppGlobals.smartPenList.size() > 0) {
                                                    if (adapterassign.check_assigned()) {
                                                        // Rebuilds device_list1 as the distinct MACs in
                                                        // smartPenList order, then resets the counters,
                                                        // raises the run flags and connects the first pen.
                                                        device_list1.clear();
                                                        for (int i = 0; i < AppGlobals.smartPenList.size(); i++) {
                                                            if (!device_list1.contains(AppGlobals.smartPenList.get(i).get("SmartPenAddress"))) {
                                                                device_list1.add(AppGlobals.smartPenList.get(i).get("SmartPenAddress"));
                                                            }
                                                        }

                                                        retrieving_dialog();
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
                                    }
                                }, 10000);


                            }

                        }
                    }
                }

            }

            // The list adapter is rebuilt on every callback for a marked pen outside retrieve
            // mode, and the rescan button is hidden because a pen was seen.
            if (!AppGlobals.retrieve_pen_data.equalsIgnoreCase("yes")) {
                SmartPenListAdapter adapter = new SmartPenListAdapter(getApplicationContext(), AppGlobals.smartPenList, this);
                list.setAdapter(adapter);
                scan_again.setVisibility(View.GONE);
            }


        } else if (mPenService != null) {
            // A record without the marker can still restore the pen that is already connected. The
            // values come from the saved default-device preferences, and the restore happens only
            // if MAC and name are present and the saved flag is "YES".
            if (((SmartPenService) mPenService).checkDeviceConnect() == ConnectState.CONNECTED) {

                if (!AppGlobals.retrieve_pen_data.equalsIgnoreCase("yes")) {
                    scan_again.setVisibility(View.GONE);
                }

                SharedPreferences pres = getSharedPreferences("SMART_PEN_DEFAULT_SETTING_KEY", 0);
                String last_mac = pres.getString("DEFAULT_LAST_DEVICE_KEY", "");
                String last_name = pres.getString("name", "");
                String last_flag = pres.getString("is_connected", "");
                if (!last_mac.equalsIgnoreCase("") && !last_name.equalsIgnoreCase("") && last_flag.equalsIgnoreCase("YES") && !is_connected_device_add) {
                    DeviceObject obj = new DeviceObject(last_name, last_mac);
                    // get the version number
                    if (scanRecord.length > startByte + 3) {
                        obj.verMajor = Integer.valueOf(scanRecord[startByte + 2]);
                        obj.verMinor = Integer.valueOf(scanRecord[startByte + 3]);
                    }

                    item_connected = new HashMap<String, String>();
                    item_connected.put("SmartPenName", last_name);
                    item_connected.put("SmartPenAddress", last_mac);
                    item_connected.put("is_connected", last_flag);
                    // The restored pen is listed with is_connected taken from the saved flag, so
                    // the adapter can show it as connected. is_connected_device_add stops it from
                    // being added again.
                    AppGlobals.smartPenList.add(item_connected);
                    is_connected_device_add = true;
                    ((SmartPenService) mPenService).mBufferDevices.put(last_mac, obj);

                    SmartPenListAdapter adapter = new SmartPenListAdapter(getApplicationContext(), AppGlobals.smartPenList, this);
                    if (list != null) {
                        list.setAdapter(adapter);
                    }
                } else {
                    if (!AppGlobals.retrieve_pen_data.equalsIgnoreCase("yes")) {
                        SmartPenListAdapter adapter = new SmartPenListAdapter(getApplicationContext(), AppGlobals.smartPenList, this);
                        list.setAdapter(adapter);
                    }
                }
            } else {
                if (!AppGlobals.retrieve_pen_data.equalsIgnoreCase("yes")) {
                    // With no connection, the rescan button is shown only when the pen list is
                    // empty.
                    if (AppGlobals.smartPenList.size() == 0 || AppGlobals.smartPenList == null) {
                        scan_again.setVisibility(View.VISIBLE);
                    } else {
                        scan_again.setVisibility(View.GONE);
                    }
                }
            }


        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        // errorCode is ignored. Outside retrieve mode, any scan failure just offers the rescan
        // button.
        if (!AppGlobals.retrieve_pen_data.equalsIgnoreCase("yes")) {
            scan_again.setVisibility(View.VISIBLE);
        }
    }

    public void setHeader() {
        try {
            // Reads the header, footer, side-image and signature URLs saved under "clippres". An
            // empty string means nothing is saved for that slot.
            SharedPreferences pres = getSharedPreferences("clippres", 0);
            String top = pres.getString("TOP_HEADER", "");
            String bottom = pres.getString("BOTTOM_FOOTER", "");
            String side = pres.getString("SIDE_IMAGE", "");
            String sign = pres.getString("SIGNATURE", "");

            // When no signature URL is stored, it is requested from the server. The image view
            // shows the save_button drawable until a URL exists.
            if (sign.equalsIgnoreCase("")) {
                get_doctor_prescription_signature();
            }
            Util.loadImage(imgsign, sign, R.drawable.save_button);
            // Smart-pen mode uses one full prescription image chosen by opdmode. A non-empty top
            // header only enables that choice, and an empty per-mode URL falls back to the default
            // drawable.
            if (permission_for.equalsIgnoreCase("smartpen")) {
                String opd = pres.getString("Smart_OPD", "");
                String ipd = pres.getString("Smart_IPD", "");
                String emergency = pres.getString("Smart_EMERGENCY", "");
                if (top.equalsIgnoreCase("")) {
                    // Whenever the default drawable is used, the rltopper overlay is shown. It is
                    // hidden only once a remote image has been loaded.
                    ipdimg.setImageDrawable(getResources().getDrawable(R.drawable.smartpen_default_prescription));
                    rltopper.setVisibility(View.VISIBLE);
                } else {
                    // opdmode is compared without case against OPD, IPD and EMERGENCY. Any other
                    // value leaves ipdimg and rltopper as they were.
                    if (opdmode.equalsIgnoreCase("OPD")) {
                        if (opd.equalsIgnoreCase("")) {
                            ipdimg.setImageDrawable(getResources().getDrawable(R.drawable.smartpen_default_prescription));
                            rltopper.setVisibility(View.VISIBLE);
                        } else {
                            Picasso.with(LiveModeActivity.this).load(opd).fit().placeholder(R.drawable.smartpen_default_prescription).into(ipdimg);
                            rltopper.setVisibility(View.GONE);
                        }
                    } else if (opdmode.equalsIgnoreCase("IPD")) {
                        if (ipd.equalsIgnoreCase("")) {
                            ipdimg.setImageDrawable(getResources().getDrawable(R.drawable.smartpen_default_prescription));
                            rltopper.setVisibility(View.VISIBLE);
                        } else {
                            Picasso.with(LiveModeActivity.this).load(ipd).fit().placeholder(R.drawable.smartpen_default_prescription).into(ipdimg);
                            rltopper.setVisibility(View.GONE);
                        }
                    } else if (opdmode.equalsIgnoreCase("EMERGENCY")) {
                        if (emergency.equalsIgnoreCase("")) {
                            ipdimg.setImageDrawable(getResources().getDrawable(R.drawable.smartpen_default_prescription));
                            rltopper.setVisibility(View.VISIBLE);
                        } else {
                            Picasso.with(LiveModeActivity.this).load(emergency).fit().placeholder(R.drawable.smartpen_default_prescription).into(ipdimg);
                            rltopper.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                // The "NEW" layout loads the top header URL as the full prescription image. Any
                // other running_version loads header, footer and side image separately.
                if (running_version.equalsIgnoreCase("NEW")) {
                    if (top.equalsIgnoreCase("")) {
                        ipdimg.setImageDrawable(getResources().getDrawable(R.drawable.smartpen_default_prescription));
                        rltopper.setVisibility(View.VISIBLE);
                    } else {
                        Picasso.with(LiveModeActivity.this).load(top).fit().placeholder(R.drawable.smartpen_default_prescription).into(ipdimg);
                        rltopper.setVisibility(View.GONE);
                    }
                } else {

                    if (top.equalsIgnoreCase("")) {
                        rltopper.setVisibility(View.VISIBLE);
                    } else {
                        Picasso.with(LiveModeActivity.this).load(top).placeholder(R.drawable.mathuria_header).fit().into(header);
                        rltopper.setVisibility(View.GONE);
                    }
                    if (bottom.equalsIgnoreCase("")) {
                        rlfooterimage.setVisibility(View.VISIBLE);
                    } else {
                        Picasso.with(LiveModeActivity.this).load(bottom).placeholder(R.drawable.mathuria_footer).fit().into(footer);
                        rlfooterimage.setVisibility(View.GONE);
                    }
                    // The side image works the other way round from header and footer. Its
                    // container is hidden when no URL is stored and shown when one loads, with
                    // user_placeholder on load errors.
                    if (side.equalsIgnoreCase("")) {
                        rlsideimg.setVisibility(View.GONE);
                    } else {
                        Picasso.with(LiveModeActivity.this).load(side).placeholder(R.drawable.mathuria_sideimage).error(R.drawable.user_placeholder).fit().into(sideimg);
                        rlsideimg.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), LiveModeActivity.this);
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        // The clip-upload flag is cleared before anything else, so it does not stay set if a later
        // teardown step throws.
        AppGlobals.flag_clip_uploads = false;
        if (scheduler_flag.equalsIgnoreCase("yes")) {
            try {
                // Any pending scheduler setup is applied while the screen closes, and its failures
                // are ignored so the rest of the teardown still runs.
                set_scheduler();
            } catch (Exception e) {

            }
        }

        if (handler_smartpen != null) {
            // Removing the pending smart-pen runnable stops it from firing after the screen is
            // gone.
            handler_smartpen.removeCallbacks(runnable_smartPen);
        }

        instance = null;
        // The ink device and the global clipboard state are torn down only outside retrieve mode
        // and only when already_closed is false.
        if (!AppGlobals.retrieve_pen_data.equalsIgnoreCase("yes")) {
            if (!already_closed) {
                try {
                    Util.closeDeviceNotify();
                    try {
                        AppGlobals.live_flag = 0;
                        AppGlobals.close_flag = 0;
                        AppGlobals.clip_backpressed = 0;
                        AppGlobals.path_start.clear();
                        AppGlobals.path_move.clear();
                        AppGlobals.path_end.clear();
                        AppGlobals.clip_flag = "";
                        // A blank ClipboardPatientModel replaces the global one, so the next
                        // screen starts with no folder or patient selected.
                        ClipboardPatientModel model = new ClipboardPatientModel();
                        model.setFolder_id("");
                        model.setFolder_name("");
                        model.setName("");
                        model.setPatient_mobile("");

                        AppGlobals.setClipGlobalmodel(model);

                        // The live-mode service is disabled before the ink device is disposed. If
                        // disabling throws InvalidOperationException, dispose is skipped and the
                        // activity still finishes.
                        liveModeDeviceService.disable();
                        this.finish();
                        inkDevice.dispose();
                    } catch (InvalidOperationException e) {
                        e.printStackTrace();
                        this.finish();
                    }
                } catch (Exception e) {
                }
            }
        }
        super.onDestroy();
        try {
            // unregisterReceiver throws if the receiver was never registered, so the call is
            // wrapped to let onDestroy complete either way.
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
        }
    }



}

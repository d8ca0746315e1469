/*
 * Drives a live smart-pen writing screen. It sizes a drawing canvas from the A4 scene and the
 * display, then restores pen weight, pen color and the patient-detail overlay from the "modes"
 * preferences. Its dialogs change those settings and write them back to the same preferences.
 * initSceneType needs mPenService, mPenCanvasView, mLineWindow, patient_detail_layout and the
 * settings list set first; it ends by starting a self-reposting 200 ms poller. That poller records
 * height_smartpen, which setting() and initSceneType use to decide whether the
 * prescription-history option and panel apply (heights up to 1848).
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.print.PrintHelper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPreviewModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.smartPen.MyScaleGestures;
import com.selnero.doctor.sixhundredthirtysix.smartPen.Setting_Action_Adapter;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.smart.pen.core.model.FrameSizeObject;
import com.smart.pen.core.services.BleDeviceScannerCallback;
import com.smart.pen.core.services.Offline_Images_Callback;
import com.smart.pen.core.services.PenService;
import com.smart.pen.core.services.SmartPenService;
import com.smart.pen.core.symbol.ConnectState;
import com.smart.pen.core.symbol.SceneType;
import com.smart.pen.core.views.MultipleCanvasView;
import com.ugee.pentabletinterfacelibrary.IBleUsbDataReturnInterface;
import java.util.ArrayList;

/**
 * The interface list lets this activity be passed straight in as the socket event, BLE scan,
 * offline image, tablet data and click listener; only the screen setup and settings dialogs appear
 * here.
 */
public class LiveModeActivity extends BaseActivity implements WSEventListener, BleDeviceScannerCallback, Offline_Images_Callback, IBleUsbDataReturnInterface, View.OnClickListener {

    /**
     * Must be non-null before initSceneType runs; otherwise its first call throws, the exception
     * is caught and logged, and none of the canvas setup or polling happens.
     */
    private PenService mPenService;
    /**
     * Receives pen model, size, weight and color from initSceneType and the settings dialogs, and
     * is wiped by clear().
     */
    private MultipleCanvasView mPenCanvasView;
    /**
     * Container that gets the computed window width, height and left margin, and whose background
     * background() replaces.
     */
    private FrameLayout mLineWindow;

    /**
     * Full display size in pixels from DisplayMetrics, filled in initSceneType and used as the
     * frame size passed to FrameSizeObject.
     */
    public int mDisplayWidth;
    public int mDisplayHeight;
    /**
     * Overlay whose visibility is persisted as "p_details" ("Visible" or "Gone") and whose scale
     * and offsets are restored from the same preferences.
     */
    public LinearLayout patient_detail_layout;

    Clipboardadapter adapter;
    ImageView cancel;
    private RelativeLayout clear;
    int i;
    RelativeLayout mode;
    RelativeLayout patient_detail_main;
    /**
     * Holds the saved pen color name; defaults to "Black" when nothing is stored.
     */
    String penColor;
    /**
     * Holds the saved pen weight name; defaults to "Normal" when nothing is stored.
     */
    String penType;
    /**
     * Recent-prescription panel; it is shown, hidden or restored only while height_smartpen is at
     * most 1848.
     */
    RelativeLayout rlrecentpres;
    private RecyclerView setting_list_smartpen;
    /**
     * setting() only lets the history panel become visible when this list has at least one entry.
     */
    ArrayList<ClipboardPreviewModel> historyList = new ArrayList<>();
    /**
     * Used by Record_Mode to run the recording list 100 ms after the click instead of inside the
     * dialog callback.
     */
    private Handler mHandler = new Handler();
    /**
     * mode() compares this ignoring case against "Online" and "Offline"; with the initial
     * "offline", choosing Offline shows the already-selected toast. mode() itself never changes
     * this field.
     */
    String modes = "offline";
    /**
     * Chooses which dialog OPD_Mode opens and is passed to get_doctor_prescription_layout from the
     * Background setting.
     */
    String opdmode = "OPD";

    SharedPreferences.Editor editor;
    /**
     * Set to the address being tried before connecting, and reset to "" when the connection
     * attempt reports CONNECT_FAIL.
     */
    String current_device_address = "";

    /**
     * The pen service here is taken from AppGlobals, not from mPenService; when it is null,
     * nothing happens beyond recording the address. Any exception is logged and swallowed, so
     * callers never see a failure.
     */
    public void connectDevice(String device_address) {
        try {
            current_device_address = device_address;
            PenService penService = AppGlobals.getInstance().getPenService();
            if (penService != null) {
                // Uses the same onConnectStateListener that initSceneType registers, so later
                // state changes go to one handler.
                ConnectState _connect_state = ((SmartPenService) penService).connectDevice(onConnectStateListener, device_address);
                if (_connect_state == ConnectState.CONNECT_FAIL) {
                    current_device_address = "";
                    ((SmartPenService) mPenService).saveLastDevice("", "", "NO");
                    isPenServiceReady();
                }
            }
        } catch (Exception e) {
            // The stack trace goes to AppGlobals.logger and to standard error, and the method then
            // returns normally.
            AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
            e.printStackTrace();
        }
    }




    /**
     * Only the OK button calls isPenServiceReady; closing the dialog with back or an outside tap
     * does not rerun that check.
     */
    private void alertError(String error_msg) {
        AlertDialog.Builder errorAlert = new AlertDialog.Builder(LiveModeActivity.this);
        errorAlert.setTitle("Warning");
        errorAlert.setMessage(error_msg);
        errorAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isPenServiceReady();
            }
        });
        errorAlert.show();
    }



    /**
     * All setup steps share one try block, so a failure at any step (for example a bad stored
     * number) skips every later step, including starting the poller.
     */
    private void initSceneType() {
        try {
            // The scene type and listener are set before getSceneWidth and getSceneHeight are read
            // below, so the scene size used for layout comes after the A4 selection.
            mPenService.setSceneType(SceneType.A4);
            mPenService.setOnConnectStateListener(onConnectStateListener);

            DisplayMetrics dm = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(dm);
            mDisplayWidth = dm.widthPixels;
            mDisplayHeight = dm.heightPixels;

            Rect viewRect = new Rect();

            this.getWindow().getDecorView().getWindowVisibleDisplayFrame(viewRect);

            // FrameSizeObject takes the display frame and scene sizes; once initWindowSize runs,
            // its windowWidth, windowHeight and windowLeft fields give the canvas size and left
            // margin used below.
            FrameSizeObject frameSizeObj = new FrameSizeObject();
            frameSizeObj.frameWidth = mDisplayWidth;
            frameSizeObj.frameHeight = mDisplayHeight;

            frameSizeObj.sceneWidth = mPenService.getSceneWidth();
            frameSizeObj.sceneHeight = mPenService.getSceneHeight();
            frameSizeObj.initWindowSize();

            RelativeLayout.LayoutParams baseLayoutParams = new RelativeLayout.LayoutParams(frameSizeObj.windowWidth, frameSizeObj.windowHeight);
            // Only the left margin comes from the computed window; the top, right and bottom
            // margins stay 0.
            baseLayoutParams.setMargins(frameSizeObj.windowLeft, 0, 0, 0);
            mLineWindow.setLayoutParams(baseLayoutParams);

            mPenCanvasView.setPenModel(MultipleCanvasView.PenModel.Pen);

            // The canvas gets the same width and height as mLineWindow, so both cover the same
            // area.
            mPenCanvasView.setSize(frameSizeObj.windowWidth, frameSizeObj.windowHeight);
            mPenService.setOnPointChangeListener(onPointChangeListener);

            // "modes" is the one preference file every settings method in this class reads and
            // writes.
            SharedPreferences sharedPreferences = getSharedPreferences("modes", MODE_PRIVATE);
            penColor = sharedPreferences.getString("penColor", "Black");
            penType = sharedPreferences.getString("penType", "Normal");
            p_details = sharedPreferences.getString("p_details", "Gone");
            if (p_details.equalsIgnoreCase("Visible")) {
                patient_detail_layout.setVisibility(View.VISIBLE);
            } else {
                patient_detail_layout.setVisibility(View.GONE);
            }
            // Scale and offsets are stored as strings and parsed here; the default "1" leaves the
            // overlay unscaled. A stored non-numeric value throws NumberFormatException, which is
            // caught below and skips the rest of setup.
            float scaleFactor12 = Float.parseFloat(sharedPreferences.getString("scaleFactor", "1"));
            float patient_detail_dx = Float.parseFloat(sharedPreferences.getString("patient_detail_dx", "0"));
            float patient_detail_dy = Float.parseFloat(sharedPreferences.getString("patient_detail_dy", "0"));
            // The position is restored only when both offsets are nonzero; a saved pair such as dx
            // 0, dy 120 is ignored and the overlay keeps its layout position.
            if (patient_detail_dx != 0 && patient_detail_dy != 0) {
                setPatientDetailPosition(patient_detail_dx, patient_detail_dy);
            }
            patient_detail_layout.setScaleX(scaleFactor12);
            patient_detail_layout.setScaleY(scaleFactor12);
            // height_smartpen starts at 0, so until the poller records a height this branch always
            // runs and the saved "recentPatient" state is applied.
            if (height_smartpen <= 1848) {
                String recentPatient = sharedPreferences.getString("recentPatient", "Gone");
                if (recentPatient.equalsIgnoreCase("Visible")) {
                    rlrecentpres.setVisibility(View.VISIBLE);
                } else {
                    rlrecentpres.setVisibility(View.GONE);
                }
            }

            // Matching ignores case, so the "High" saved by select_pen matches "high" here; Low,
            // Normal and High map to weights 2, 3 and 4, and any other string leaves the canvas's
            // current weight.
            if (penType.equalsIgnoreCase("Low")) {
                mPenCanvasView.setPenWeight(2);
            } else if (penType.equalsIgnoreCase("Normal")) {
                mPenCanvasView.setPenWeight(3);
            } else if (penType.equalsIgnoreCase("high")) {
                mPenCanvasView.setPenWeight(4);
            }

            // An unknown saved color name falls through every branch and leaves the canvas color
            // unchanged.
            if (penColor.equalsIgnoreCase("Black")) {
                mPenCanvasView.setPenColor(Color.BLACK);
            } else if (penColor.equalsIgnoreCase("Blue")) {
                mPenCanvasView.setPenColor(Color.BLUE);
            } else if (penColor.equalsIgnoreCase("Red")) {
                mPenCanvasView.setPenColor(Color.RED);
            } else if (penColor.equalsIgnoreCase("Yellow")) {
                mPenCanvasView.setPenColor(Color.YELLOW);
            } else if (penColor.equalsIgnoreCase("Green")) {
                mPenCanvasView.setPenColor(Color.GREEN);
            }
            // Starting the poller is the last step, so it only starts when everything above
            // succeeded.
            setSettingAdapter();
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
            e.printStackTrace();
        }
    }


    /**
     * Last visible-frame height recorded by the poller; 0 until the first tick sees a height, and
     * compared against 1848 to decide whether history features apply.
     */
    int height_smartpen = 0;


    Handler handler_smartpen;
    Runnable runnable_smartPen;
    BluetoothAdapter bluetoothAdapter;
    /**
     * Limits bluetooth_alert to one showing per activity instance; nothing here sets it back to
     * false.
     */
    boolean is_bluetooth_alert_show = false;

    // Polls the visible frame every 200 ms and rebuilds the settings list when its height changes.
    private void setSettingAdapter() {
        try {
            // A new Handler and Runnable replace the fields on every call; callHandler always
            // posts whatever runnable_smartPen currently holds.
            handler_smartpen = new Handler();
            runnable_smartPen = new Runnable() {
                @Override
                public void run() {
                    Rect viewRect = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(viewRect);
                    // The Bluetooth check runs on every tick, but the flag keeps the alert from
                    // repeating while the adapter stays off.
                    if (!bluetoothAdapter.isEnabled() && !is_bluetooth_alert_show) {
                        bluetooth_alert();
                        is_bluetooth_alert_show = true;
                    }

                    // Only a height change triggers the rebuild. For example, if the frame shrinks
                    // from 1920 to 1100, the new height is stored, the list and touch listener are
                    // rebuilt, and since 1100 is at most 1848 setting() will then offer the
                    // history option.
                    if (height_smartpen != viewRect.height()) {
                        height_smartpen = viewRect.height();
                        CallSmartPenRecentPatien();

                        Setting_Action_Adapter setting_action_smartpen = new Setting_Action_Adapter(LiveModeActivity.this, setting_list_smartpen, "SmartPen");
                        setting_list_smartpen.setAdapter(setting_action_smartpen);
                        // Both branches post the runnable again, so the 200 ms loop never ends by
                        // itself.
                        callHandler();

                        // The gesture listener is recreated with patient_detail_main's current
                        // width and height, so it always gets the size measured after the latest
                        // layout change.
                        patient_detail_layout.setOnTouchListener(new MyScaleGestures(getApplicationContext(), patient_detail_main.getWidth(), patient_detail_main.getHeight()));
                        // Repeats the overlay restore from initSceneType so the visibility, scale
                        // and position saved in preferences are applied again after the layout
                        // changes.
                        SharedPreferences sharedPreferences = getSharedPreferences("modes", MODE_PRIVATE);
                        p_details = sharedPreferences.getString("p_details", "Gone");
                        if (p_details.equalsIgnoreCase("Visible")) {
                            patient_detail_layout.setVisibility(View.VISIBLE);
                        } else {
                            patient_detail_layout.setVisibility(View.GONE);
                        }
                        float scaleFactor12 = Float.parseFloat(sharedPreferences.getString("scaleFactor", "1"));
                        float patient_detail_dx = Float.parseFloat(sharedPreferences.getString("patient_detail_dx", "0"));
                        float patient_detail_dy = Float.parseFloat(sharedPreferences.getString("patient_detail_dy", "0"));
                        if (patient_detail_dx != 0 && patient_detail_dy != 0) {
                            setPatientDetailPosition(patient_detail_dx, patient_detail_dy);
                        }
                        patient_detail_layout.setScaleX(scaleFactor12);
                        patient_detail_layout.setScaleY(scaleFactor12);
                    } else {
                        callHandler();
                    }
                }
            };
            callHandler();
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
            e.printStackTrace();
        }
    }

    /**
     * Each call schedules one more run. The runnable calls this once per tick, so an extra call
     * from elsewhere while the loop is running adds a second chain of runs.
     */
    public void callHandler() {
        handler_smartpen.postDelayed(runnable_smartPen, 200);
    }


    /**
     * The progress dialog is dismissed before the system print flow opens; the bitmap is printed
     * as the job "Prescription", scaled to fit the page, and the toast appears when PrintHelper
     * reports the job finished.
     */
    public void print(Bitmap bitmap) {
        Util.dimissProDialog();
        PrintHelper photoPrinter = new PrintHelper(this);
        photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        photoPrinter.printBitmap("Prescription", bitmap, new PrintHelper.OnPrintFinishCallback() {
            @Override
            public void onFinish() {
                Toast.makeText(getApplicationContext(), "Send Print Request Successfully", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Saved overlay visibility string, either "Visible" or "Gone", refreshed from preferences by
     * initSceneType and the poller.
     */
    String p_details;

    /**
     * Empties the shared AppGlobals coordinate list and stores its serialized empty form under
     * "live_smartPen_xy_cord" before wiping the canvas, so the saved stroke data and the screen
     * are cleared together.
     */
    public void clear() {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("modes", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            AppGlobals.live_smartPen_xy_cord.clear();
            editor.putString("live_smartPen_xy_cord", Util.convert_list_to_string_smartpen_path_live(AppGlobals.live_smartPen_xy_cord, getApplicationContext()));
            // commit writes synchronously, so the cleared value is stored before the canvas is
            // wiped.
            editor.commit();
            mPenCanvasView.cleanAll();
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
            e.printStackTrace();
        }
    }

    //Pen Color
    public void pen_color() {
        // The order of the colors array must match the switch cases; each choice sets the canvas
        // color and saves the name that initSceneType maps back to a color.
        SharedPreferences sharedPreferences = getSharedPreferences("modes", MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        CharSequence[] colors = {"Black", "Blue", "Red", "Yellow", "Green"};
        AlertDialog.Builder colorAlert = new AlertDialog.Builder(this);
        colorAlert.setTitle(R.string.select_please_color);
        colorAlert.setItems(colors, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case 0:
                        mPenCanvasView.setPenColor(Color.BLACK);
                        editor.putString("penColor", "Black");
                        editor.commit();
                        break;
                    case 1:
                        mPenCanvasView.setPenColor(Color.BLUE);
                        editor.putString("penColor", "Blue");
                        editor.commit();
                        break;
                    case 2:
                        mPenCanvasView.setPenColor(Color.RED);
                        editor.putString("penColor", "Red");
                        editor.commit();
                        break;
                    case 3:
                        mPenCanvasView.setPenColor(Color.YELLOW);
                        editor.putString("penColor", "Yellow");
                        editor.commit();
                        break;
                    case 4:
                        mPenCanvasView.setPenColor(Color.GREEN);

                        editor.putString("penColor", "Green");
                        editor.commit();
                        break;
                }
            }
        });
        colorAlert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Cancelling by back or an outside tap changes nothing; the previous color stays.
        colorAlert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        colorAlert.show();
    }

    /**
     * Holds the pen-type dialog so the row click handlers, which belong to the custom view rather
     * than the dialog items, can dismiss it through closeDialog2.
     */
    private AlertDialog _dialog;

    /**
     * The three rows of the inflated layout set weights 2, 3 and 4 and save "Low", "Normal" and
     * "High" under "penType", the values initSceneType reads back.
     */
    public void select_pen() {
        AlertDialog.Builder pentypeAlert = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addView = layoutInflater.inflate(R.layout.select_pen_layout, null);
        pentypeAlert.setView(addView);
        pentypeAlert.setTitle(R.string.select_please_pen);
        SharedPreferences sharedPreferences = getSharedPreferences("modes", MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();

        LinearLayout pen_1 = addView.findViewById(R.id.pen_1);
        LinearLayout pen_2 = addView.findViewById(R.id.pen_2);
        LinearLayout pen_3 = addView.findViewById(R.id.pen_3);

        pen_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPenCanvasView.setPenWeight(2);
                editor.putString("penType", "Low");
                editor.commit();
                closeDialog2();
            }
        });
        pen_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mPenCanvasView.setPenWeight(3);
                editor.putString("penType", "Normal");
                editor.commit();
                closeDialog2();
            }
        });
        pen_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mPenCanvasView.setPenWeight(4);
                editor.putString("penType", "High");
                editor.commit();
                closeDialog2();
            }
        });
        pentypeAlert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // show() returns the dialog before any row can be tapped, so _dialog is set by the time
        // closeDialog2 runs.
        _dialog = pentypeAlert.show();
    }

    //For Key Mode
    public void mode() {

        CharSequence[] modeOptions = {"Online", "Offline"};
        AlertDialog.Builder modeAlert = new AlertDialog.Builder(this);
        modeAlert.setTitle(R.string.select_please_mode);
        modeAlert.setCancelable(false);
        modeAlert.setItems(modeOptions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case 0:
                        if (!modes.equalsIgnoreCase("Online")) {
                            Mode_Online();
                            dialog.dismiss();
                        } else {
                            Toast.makeText(getApplicationContext(), "Online mode has already selected", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                        if (!modes.equalsIgnoreCase("Offline")) {
                            Mode_Offline();
                            dialog.dismiss();
                        } else {
                            Toast.makeText(getApplicationContext(), "Offline mode has already selected", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });
        modeAlert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        modeAlert.show();
    }

    /**
     * Only GONE counts as hidden; a VISIBLE or INVISIBLE overlay becomes GONE. The new state is
     * saved, so the poller and initSceneType restore it later.
     */
    public void p_details() {
        SharedPreferences sharedPreferences = getSharedPreferences("modes", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (patient_detail_layout.getVisibility() == View.GONE) {
            patient_detail_layout.setVisibility(View.VISIBLE);
            editor.putString("p_details", "Visible");
            editor.commit();
        } else {
            patient_detail_layout.setVisibility(View.GONE);
            editor.putString("p_details", "Gone");
            editor.commit();
        }
    }

    //For Setting
    public void setting() {
        // The item list depends on height_smartpen when the dialog opens; indexes 0 to 5 are the
        // same in both lists, and index 6 exists only in the longer list.
        SharedPreferences sharedPreferences = getSharedPreferences("modes", MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        CharSequence[] setting;
        if (height_smartpen <= 1848) {
            setting = new CharSequence[]{"Clear", "Pen Color", "Pen Type", "Background", "Signature", "Patient Details", "Patient Prescription History Show/Hide"};
        } else {
            setting = new CharSequence[]{"Clear", "Pen Color", "Pen Type", "Background", "Signature", "Patient Details"};
        }

        AlertDialog.Builder settings = new AlertDialog.Builder(this);
        settings.setTitle(R.string.select_please);
        settings.setItems(setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                switch (which) {
                    case 0:
                        clear();
                        break;
                    case 1:
                        pen_color();
                        break;
                    case 2:
                        select_pen();
                        break;
                    case 3:
                        // The "Background" item opens get_doctor_prescription_layout with the
                        // current opdmode, not background().
                        get_doctor_prescription_layout(opdmode);
                        break;
                    case 4:
                        add_signature_dialog();
                        break;
                    case 5:
                        p_details();
                        break;
                    case 6:
                        // The height is checked again because the poller can change
                        // height_smartpen while the dialog is open.
                        if (height_smartpen <= 1848) {
                            if (rlrecentpres.getVisibility() == View.VISIBLE) {
                                rlrecentpres.setVisibility(View.GONE);
                                editor.putString("recentPatient", "Gone");
                                editor.commit();
                            } else {
                                // Hiding the panel is always allowed, but showing it needs at
                                // least one history entry; otherwise only a toast appears and the
                                // saved state is unchanged.
                                if (historyList.size() > 0) {
                                    rlrecentpres.setVisibility(View.VISIBLE);
                                    editor.putString("recentPatient", "Visible");
                                    editor.commit();
                                } else {
                                    Toast.makeText(getApplicationContext(), "No recent patient/prescription found!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        break;

                }
            }
        });
        settings.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        settings.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        settings.show();
    }

    //For Background
    public void background() {
        CharSequence[] records = {"White", "Upload Prescription(Scanned Copy)", "Example"};
        AlertDialog.Builder recordAlert = new AlertDialog.Builder(this);
        recordAlert.setTitle(R.string.select_please_background);
        recordAlert.setItems(records, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case 0:
                        mLineWindow.setBackgroundColor(Color.WHITE);
                        break;
                    case 1:
                        Toast.makeText(getApplicationContext(), "This feature available on live", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        mLineWindow.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.scanned_test));
                        break;
                }
            }
        });
        recordAlert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        recordAlert.show();
    }

    //For Upload
    public void Upload_Mode() {
        CharSequence[] upload = {"Prescription", "Recording"};
        AlertDialog.Builder uploadAlert = new AlertDialog.Builder(this);
        uploadAlert.setTitle(R.string.select_please_upload);
        uploadAlert.setItems(upload, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case 0:
                        upload_alert();
                        break;
                    case 1:
                        generateofflinerecordings("all");
                        break;
                }
            }
        });
        uploadAlert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        uploadAlert.show();
    }


    //For Clipboard Recording
    public void Record_Mode() {
        // Only indexes 1 and 2 have cases; selecting "Start Record" just dismisses the dialog.
        CharSequence[] recordings = {"Start Record", "Recording List", "Upload Recording"};
        AlertDialog.Builder record = new AlertDialog.Builder(this);
        record.setTitle(R.string.select_please_record);
        record.setItems(recordings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                switch (which) {
                    case 1:
                        // The recording list is generated 100 ms later on mHandler rather than
                        // inside the click callback.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                generateofflinerecordings("selected");
                            }
                        }, 100);

                        break;
                    case 2:
                        generateofflinerecordings("all");
                        break;
                }
            }
        });
        record.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        record.show();
    }

    //For Opd Mode
    public void OPD_Mode() {

        // The comparisons ignore case; any opdmode other than OPD, IPD or EMERGENCY opens no
        // dialog.
        if (opdmode.equalsIgnoreCase("OPD")) {
            Opd_Dialog();
        } else if (opdmode.equalsIgnoreCase("IPD")) {
            Ipd_dialog();
        } else if (opdmode.equalsIgnoreCase("EMERGENCY")) {
            Emergency_Dialog();
        }
    }

    /**
     * The null check covers calls made before select_pen has stored a dialog.
     */
    public void closeDialog2() {
        if (_dialog != null)
            _dialog.dismiss();
    }


}

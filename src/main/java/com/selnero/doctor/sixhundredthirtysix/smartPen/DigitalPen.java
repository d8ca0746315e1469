/*
 * Captures handwriting from a smart pen onto an on-screen canvas that sits over a patient detail
 * panel, then saves or prints that area as a PNG. onCreate turns Bluetooth on if needed and polls
 * through a shared Handler until the adapter is on and AppGlobals returns the pen service. It then
 * scans, and connectDevice connects to the first pen found. The PEN_INIT_COMPLETE state calls
 * initSceneType, which sizes the writing window and attaches the point listener, so each pen point
 * moves the PenView cursor and draws on the MultipleCanvasView. A horizontal action list
 * dispatches by position to the toolbar handlers, and a patient list fills the detail text views.
 */
package com.selnero.doctor.sixhundredthirtysix.smartPen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.print.PrintHelper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.smart.pen.core.common.Listeners;
import com.smart.pen.core.model.DeviceObject;
import com.smart.pen.core.model.FrameSizeObject;
import com.smart.pen.core.model.PointObject;
import com.smart.pen.core.services.PenService;
import com.smart.pen.core.services.SmartPenService;
import com.smart.pen.core.symbol.BatteryState;
import com.smart.pen.core.symbol.ConnectState;
import com.smart.pen.core.symbol.SceneType;
import com.smart.pen.core.views.MultipleCanvasView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Pen service, devices and views are kept as fields because the connect, scan and point callbacks
 * arrive later and read them outside the method that set them up.
 */
public class DigitalPen extends Activity {

    /**
     * Checked in onActivityResult: when an activity started with this code returns RESULT_OK, the
     * writing window is re-sized through initSceneType.
     */
    public static final int REQUEST_SETTING_SIZE = 1000;

    /**
     * Main-thread Handler that drives the 500 ms Bluetooth poll and the 1000 ms service poll;
     * onDestroy removes its pending callbacks so neither loop outlives the activity.
     */
    private Handler mHandler;
    /**
     * Shown from onCreate until the connection outcome is known; dismissProgressDialog sets it to
     * null, so repeated dismiss calls do nothing.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Screen pixel size, recorded in waitForPenService once the service is available;
     * initSceneType uses it as the frame size, so both stay 0 before that point.
     */
    private int mDisplayWidth;
    private int mDisplayHeight;

    private PenService mPenService;
    /**
     * Filled by the scan's find callback; waitForPenService creates a new list just before
     * scanDevice, so find always has a list to add to.
     */
    private ArrayList<DeviceObject> mPenDevices;
    /**
     * Registered in onResume only while no pen service is held; onPause unregisters it and clears
     * the field.
     */
    private PenServiceReceiver mPenServiceReceiver;

    private RelativeLayout mLineFrame;
    private FrameLayout mLineWindow;
    private MultipleCanvasView mPenCanvasView;
    private PenView mPenView;
    /**
     * Battery state of the previous point, used so the low-battery toast appears on the change to
     * LOW rather than on every point.
     */
    private BatteryState mLastBattery;

    private RecyclerView setting_list;

    Patient_List_Adapter patient_list_adapter;

    /**
     * Backing list handed to Patient_List_Adapter; setSettingAdapter clears and refills it on
     * every call.
     */
    ArrayList<DigitalPenModel> patient_array_list = new ArrayList<>();
    private RecyclerView patient_list;
    LinearLayout patient_detail_layout;

    TextView p_reg_txt,p_name_txt,p_mobile_txt,p_date_txt,p_age_txt,p_gender_txt,p_token_txt,p_fee_txt;

    RelativeLayout menu_layout,cover_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.digitalpen);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        p_reg_txt = (TextView) findViewById(R.id.p_reg_txt);
        p_name_txt = (TextView) findViewById(R.id.p_name_txt);
        p_mobile_txt = (TextView) findViewById(R.id.p_mobile_txt);
        p_date_txt = (TextView) findViewById(R.id.p_date_txt);
        p_age_txt = (TextView) findViewById(R.id.p_age_txt);
        p_gender_txt = (TextView) findViewById(R.id.p_gender_txt);
        p_token_txt = (TextView) findViewById(R.id.p_token_txt);
        p_fee_txt = (TextView) findViewById(R.id.p_fee_txt);

        menu_layout = (RelativeLayout) findViewById(R.id.menu_layout);
        cover_layout = (RelativeLayout) findViewById(R.id.cover_layout);
        mLineFrame = (RelativeLayout) findViewById(R.id.lineFrame);
        mLineWindow = (FrameLayout) findViewById(R.id.lineWindow);
        mPenCanvasView = (MultipleCanvasView) findViewById(R.id.penCanvasView);
        setting_list = (RecyclerView) findViewById(R.id.setting_list);
        patient_list = (RecyclerView) findViewById(R.id.patient_list);
        patient_detail_layout = (LinearLayout) findViewById(R.id.patient_detail_layout);

        // Each RecyclerView gets its own LayoutManager because one manager instance cannot be
        // attached to two RecyclerViews; both lists scroll horizontally.
        LinearLayoutManager mLayoutManager_day = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        setting_list.setLayoutManager(mLayoutManager_day);
        patient_list.setLayoutManager(mLayoutManager);


        mPenView = new PenView(this);
        mLineWindow.addView(mPenView);
        mHandler = new Handler();
        // Indeterminate dialog shown before the service is bound; it stays up until a connection
        // state or a failure dismisses it.
        mProgressDialog = ProgressDialog.show(DigitalPen.this, "", getString(R.string.service_ble_start), true);
        // 绑定笔服务
        AppGlobals.getInstance().bindPenService("com.smart.pen.core.services.SmartPenService");
        // 服务初始化
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        // enable() only starts switching the adapter on and returns before it is ready, so
        // waitForBluetooth polls for it; when Bluetooth is already on the flow goes straight to
        // waitForPenService, and both paths end in a device scan.
        if (!bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
            waitForBluetooth(bluetoothAdapter);  //   蓝牙打开检测
        }
        else{
            waitForPenService("com.smart.pen.core.services.SmartPenService");   // 笔服务检测
        }


        // Actions are chosen only by the tapped position, so reordering the items in the action
        // adapter changes which handler runs; swipes are ignored.
        setting_list.addOnItemTouchListener(new RecyclerTouchListner(getApplicationContext(), setting_list, new RecyclerTouchListner.OnTouchActionListener() {
            @Override
            public void onLeftSwipe(View view, int position) {
            }

            @Override
            public void onRightSwipe(View view, int position) {
            }

            @Override
            public void onClick(View view, int position) {

                // Positions 0 and 1 both capture the screen through save; only the action string
                // differs, and "print" also sends the bitmap to the printer. Positions above 8 do
                // nothing.
                if(position == 0) {
                    save("save");
                }
                else if(position == 1) {
                    save("print");
                }
                else if(position == 2) {
                    clear();
                }
                else if(position == 3) {
                    pen_color();
                }
                else if(position == 4) {
                    select_pen();
                }
                else if(position == 5) {
                    mode();
                }
                else if(position == 6) {
                    p_details();
                }
                else if(position == 7) {
                    setting();
                }
                else if(position == 8) {
                    background();
                }

            }
        }));


        // Tapping a patient marks it selected and copies its fields into the detail panel.
        patient_list.addOnItemTouchListener(new RecyclerTouchListner(getApplicationContext(), patient_list, new RecyclerTouchListner.OnTouchActionListener() {
            @Override
            public void onLeftSwipe(View view, int position) {
            }

            @Override
            public void onRightSwipe(View view, int position) {
            }

            @Override
            public void onClick(View view, int position) {

                // If the tapped row is not already selected, every flag is cleared before this row
                // is set, so at most one row stays selected. Tapping the selected row skips the
                // list refresh but still rewrites the detail text.
                if(!patient_list_adapter.digitalPenModels.get(position).getIs_selected()) {
                    for(int i = 0; i< patient_list_adapter.digitalPenModels.size(); i++){
                        patient_list_adapter.digitalPenModels.get(i).setIs_selected(false);
                    }

                    patient_list_adapter.digitalPenModels.get(position).setIs_selected(true);
                    patient_list_adapter.notifyDataSetChanged();

                }


                // Fields are read from the adapter's own list at the tapped position, so the text
                // always matches the row that was tapped.
                p_name_txt.setText(patient_list_adapter.digitalPenModels.get(position).getPatient_name());
                p_mobile_txt.setText(patient_list_adapter.digitalPenModels.get(position).getPatient_mobile());
                p_age_txt.setText(patient_list_adapter.digitalPenModels.get(position).getPatient_age());
                p_gender_txt.setText(patient_list_adapter.digitalPenModels.get(position).getPatient_gender());
                p_fee_txt.setText(patient_list_adapter.digitalPenModels.get(position).getFee());
                p_token_txt.setText(patient_list_adapter.digitalPenModels.get(position).getToken_number());
                p_reg_txt.setText("456123");
                p_date_txt.setText("07-Sep-18");

            }
        }));

    }

    /**
     * Reposts itself every 500 ms until the adapter reports enabled, with no retry limit; for
     * example, if Bluetooth needs 1.2 s, the checks at 0.5 s and 1.0 s fail and the one at 1.5 s
     * continues to waitForPenService.
     */
    private void waitForBluetooth(final BluetoothAdapter bluetoothAdapter) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bluetoothAdapter.isEnabled()) {
                    waitForPenService("com.smart.pen.core.services.SmartPenService");
                }
                else{
                    waitForBluetooth(bluetoothAdapter);
                }
            }
        }, 500);
    }

    /**
     * Polls AppGlobals once a second until the service bound in onCreate is available; svrName is
     * only passed on to the next attempt. On success it resets the device list, records the screen
     * size and starts scanning, in that order, because the scan callbacks and initSceneType read
     * both.
     */
    private void waitForPenService(final String svrName) {
        mPenService =  AppGlobals.getInstance().getPenService();
        if (mPenService != null) {   // 笔服务获取成功
            mPenDevices = new ArrayList<DeviceObject>();
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);  // 获取屏幕大小
            mDisplayWidth = metrics.widthPixels;
            mDisplayHeight = metrics.heightPixels;
            mPenService.scanDevice(onScanDeviceListener);
        }
        else{
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    waitForPenService(svrName);
                }
            }, 1000);
        }
    }

    /**
     * Can be called any number of times: after the first call the field is null and later calls do
     * nothing.
     */
    protected void dismissProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
        }
    }
    /**
     * The held service is cast to SmartPenService, so the service bound here must be that class.
     * Any immediate result other than CONNECTING counts as failure and ends the screen through
     * alertError; later progress arrives through onConnectStateListener. If the service is null,
     * nothing happens and the progress dialog stays open.
     */
    private void connectDevice(final String address) {
        PenService penService =  AppGlobals.getInstance().getPenService();
        if (penService != null) {
            mProgressDialog.setTitle(getString(R.string.connecting));
            if (((SmartPenService) penService).connectDevice(onConnectStateListener, address) != ConnectState.CONNECTING) {
                dismissProgressDialog();
                alertError("The pen service connection failure.");
            }
        }
    }

    /**
     * The OK button calls finish(), so every error reported here closes the screen once it is
     * acknowledged.
     */
    private void alertError(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Warning");
        builder.setMessage(message);
        builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        // 显示提示信息
        builder.show();
    }

    /**
     * Asks FrameSizeObject to fit the pen's scene into the display, places the writing window at
     * windowLeft, and gives both lists a height of windowTop so they fill the band above the
     * window. It then sizes the canvas to match, attaches the point listener and rebuilds both
     * lists. It runs after pen initialisation, a paper or colour change, or a RESULT_OK settings
     * result.
     */
    private void initSceneType() {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        FrameSizeObject sizeObj = new FrameSizeObject();
        sizeObj.frameWidth = mDisplayWidth;
        sizeObj.frameHeight = mDisplayHeight;
        // Scene dimensions come from the service's current SceneType, so setSceneType has to run
        // before this method, as it does in the scan's complete callback and in setting().
        sizeObj.sceneWidth = mPenService.getSceneWidth();
        sizeObj.sceneHeight = mPenService.getSceneHeight();
        sizeObj.initWindowSize();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sizeObj.windowWidth, sizeObj.windowHeight);
        params.setMargins(sizeObj.windowLeft, 0, 0, 0);
        mLineWindow.setLayoutParams(params);

        RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) patient_list.getLayoutParams();
        RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) setting_list.getLayoutParams();
        param1.height = sizeObj.windowTop;
        param2.height = sizeObj.windowTop;
        patient_list.setLayoutParams(param1);
        setting_list.setLayoutParams(param2);
        mPenCanvasView.setPenModel(MultipleCanvasView.PenModel.Pen);
        // The canvas gets exactly the window size, which is the same width and height that the
        // point listener uses to convert pen coordinates.
        mPenCanvasView.setSize(sizeObj.windowWidth, sizeObj.windowHeight);
        // The listener is attached only after the canvas is sized, so incoming points are drawn
        // into a canvas of the right size.
        mPenService.setOnPointChangeListener(onPointChangeListener);

        // Rebuilding here resets the patient list and detail panel to the first entry each time
        // the window is re-laid out.
        setSettingAdapter();


    }

    @Override
    public void onResume() {
        super.onResume();
        // A held service gets back the listener that onPause removed; without one, a broadcast
        // receiver is registered for the Send_Point action. Both branches listen for the same
        // action.
        if (mPenService != null) {
            mPenService.setOnPointChangeListener(onPointChangeListener);
        } else {  // mPenService == null
            mPenServiceReceiver = new PenServiceReceiver();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                IntentFilter filter = new IntentFilter("com.smart.pen.core.services.Send_Point");
                registerReceiver(mPenServiceReceiver, filter);
            } else {
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.smart.pen.core.services.Send_Point");
                registerReceiver(mPenServiceReceiver, filter);
            }
        }
    }

    /**
     * Mirrors onResume: clears the listener when a service is present, and unregisters the
     * receiver whenever one was registered, even if mPenService became non-null since resume.
     */
    @Override
    public void onPause() {
        if (mPenService != null) {
            mPenService.setOnPointChangeListener(null);
        }
        if (mPenServiceReceiver != null) {
            unregisterReceiver(mPenServiceReceiver);
            mPenServiceReceiver = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The service is fetched from AppGlobals rather than the field, so the pen is disconnected
        // even if waitForPenService never stored it; clearing the Handler then stops any polling
        // loop still queued.
        PenService penService =  AppGlobals.getInstance().getPenService();
        if (penService != null) {
            penService.disconnectDevice();
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Every handled state dismisses the progress dialog; only PEN_INIT_COMPLETE goes on to size
     * the window, the two failures end the screen through alertError, and DISCONNECTED only shows
     * a toast and leaves the screen open. Other states such as CONNECTING fall to default and
     * leave the dialog showing.
     */
    private Listeners.OnConnectStateListener onConnectStateListener = new Listeners.OnConnectStateListener() {
        @Override
        public void stateChange(String address, ConnectState connectState) {
            switch (connectState) {
                case PEN_INIT_COMPLETE:
                    dismissProgressDialog();
                    Toast.makeText(DigitalPen.this, R.string.connected, Toast.LENGTH_SHORT).show();
                    initSceneType();   // 设置窗口大小
                    break;
                case CONNECT_FAIL:
                    dismissProgressDialog();
                    alertError("The pen service connection failure.");
                    break;
                case SERVICES_FAIL:
                    dismissProgressDialog();
                    alertError("The pen service discovery failed.");
                    break;
                case DISCONNECTED:
                    dismissProgressDialog();
                    Toast.makeText(DigitalPen.this, R.string.disconnected, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };



    /**
     * Converts each pen point to canvas coordinates using the canvas window size, moves the
     * PenView cursor, then draws on the canvas; the same isRoute flag goes to both so the cursor
     * and the stroke agree.
     */
    private Listeners.OnPointChangeListener onPointChangeListener = new Listeners.OnPointChangeListener() {
        @Override
        public void change(PointObject point) {

            // This toast is shown when the reported battery state becomes low.
            if (point.battery == BatteryState.LOW && mLastBattery != BatteryState.LOW) {
                Toast.makeText(DigitalPen.this, R.string.battery_low, Toast.LENGTH_LONG).show();
            }
            // Stored after the check so the comparison always uses the previous point; for states
            // non-LOW, LOW, LOW, non-LOW, LOW the toast appears on the second and fifth points
            // only.
            mLastBattery = point.battery;
            short bitmapX = point.getSceneX(mPenCanvasView.getWindowWidth());  // 转为位图坐标
            short bitmapY = point.getSceneY(mPenCanvasView.getWindowHeight()); // 转为位图坐标

            // 更新笔位置显示
            mPenView.bitmapX = bitmapX;
            mPenView.bitmapY = bitmapY;
            mPenView.isRoute = point.isRoute;

            // invalidate() only schedules a redraw, so several quick points may be shown in one
            // PenView frame, while drawLine records every point on the canvas.
            mPenView.invalidate();   // 执行 PenView 的 onDraw()

            mPenCanvasView.drawLine(bitmapX, bitmapY, point.isRoute);
        }
    };

    /**
     * find collects each device as it is discovered; complete acts only on the first one collected
     * and ignores the map it receives.
     */
    private Listeners.OnScanDeviceListener onScanDeviceListener = new Listeners.OnScanDeviceListener() {
        @Override
        public void find(DeviceObject device) {
            mPenDevices.add(device);
        }

        @Override
        public void complete(HashMap<String, DeviceObject> deviceHashMap) {
            String address = null;

            if (mPenDevices.size() > 0) {
                address = mPenDevices.get(0).address;

                // 设备搜索完成后，可在此设置书写范围
                mPenService.setSceneType(SceneType.A4);  //设置为 A4 纸;
                // An empty address leads to sizing the window directly only when the intent's
                // "value" extra names the USB pen service; any other value reports an error and
                // closes the screen.
                if (address == null || address.isEmpty()) {
                    String value = getIntent().getStringExtra("value");
                    if (value != null && !value.isEmpty() && value.equals("com.smart.pen.core.services.UsbPenService")) {
                        initSceneType();
                    } else {
                        alertError("IP address error.");
                    }
                } else {// 根据 address（每支笔有单独的一个地址） 连接到用户的笔。
                    // Bluetooth is already on here, because scanning starts only after
                    // waitForBluetooth or the enabled check in onCreate.
                    connectDevice(address);// 连接前确保蓝牙系统打开
                }
            } else {
                // With no device found, the scan is started again with the same listener, and this
                // repeats until a pen appears.
                mPenService.scanDevice(onScanDeviceListener);
            }
        }
    };

    /**
     * Clears the shared list first so repeated calls do not pile up rows, then builds six entries:
     * for i = 2 the token is "3", the age "22" and the mobile ends in "2". Row 0 is preselected
     * and copied into the detail panel, and a new adapter is created over the list with this
     * activity passed in.
     */
    private void setSettingAdapter(){

        patient_array_list.clear();

        // get the action list
        Setting_Action_Adapter  setting_adapter = new Setting_Action_Adapter(getApplicationContext(),setting_list,"SmartPen");
        setting_list.setAdapter(setting_adapter);

        for(int i = 0; i<6 ;i++){
            DigitalPenModel digitalPenModel = new DigitalPenModel();
            digitalPenModel.setToken_number(String.valueOf(i+1));
            digitalPenModel.setPatient_name("Patient Name");
            digitalPenModel.setPatient_mobile("123456789"+String.valueOf(i));
            digitalPenModel.setFee("300 /-");
            digitalPenModel.setPatient_gender("Male");
            digitalPenModel.setPatient_age(String.valueOf(i+20));

            if(i == 0){
                digitalPenModel.setIs_selected(true);
            }
            else{
                digitalPenModel.setIs_selected(false);
            }


            patient_array_list.add(digitalPenModel);
        }

        p_name_txt.setText(patient_array_list.get(0).getPatient_name());
        p_mobile_txt.setText(patient_array_list.get(0).getPatient_mobile());
        p_age_txt.setText(patient_array_list.get(0).getPatient_age());
        p_gender_txt.setText(patient_array_list.get(0).getPatient_gender());
        p_fee_txt.setText(patient_array_list.get(0).getFee());
        p_token_txt.setText(patient_array_list.get(0).getToken_number());
        p_reg_txt.setText("456123");
        p_date_txt.setText("07-Sep-18");

        patient_list_adapter = new com.selnero.doctor.sixhundredthirtysix.smartPen.Patient_List_Adapter(getApplicationContext(),patient_list,patient_array_list,this);
        patient_list.setAdapter(patient_list_adapter);

    }

    /**
     * Renders cover_layout to a bitmap, writes it as a PNG under external storage, and for "print"
     * also hands the same bitmap to print().
     */
    public void save(String action){

        // The dd_MM_yyyy_HH_mm_ss pattern makes file names distinct only to the second.
        String date = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());

        String file_name = "smartPen_prescription"+date+".png";

        String dirctoryPath = Environment.getExternalStorageDirectory() + "/SmartPen/Prescription";

        File folder_prescription = new File(dirctoryPath);

        if(!folder_prescription.exists()){
            // mkdirs also creates the missing parent SmartPen folder.
            new File(dirctoryPath).mkdirs();
        }

        // The bitmap takes cover_layout's current laid-out size and View.draw paints everything
        // inside it as shown; createBitmap throws if either dimension is 0, as it is before
        // layout.
        Bitmap bitmap = Bitmap.createBitmap(cover_layout.getWidth(), cover_layout.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        cover_layout.draw(canvas);

        File file = new File(dirctoryPath +"/"+ file_name);

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect. The toast is reached
            // only when the output stream opened without FileNotFoundException.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            Toast.makeText(getApplicationContext(), "Prescription saved successfully", Toast.LENGTH_SHORT).show();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }




        // Printing uses the bitmap in memory, so it goes ahead whether or not the file was
        // written.
        if(action.equalsIgnoreCase("print")){
            print(bitmap);
        }


    }

    /**
     * SCALE_MODE_FIT scales the whole image to fit the page without cropping; the callback runs
     * when the print flow finishes and shows a toast.
     */
    public void print(Bitmap bitmap){

        PrintHelper printHelper = new PrintHelper(DigitalPen.this);
        printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        printHelper.printBitmap("Prescription", bitmap, new PrintHelper.OnPrintFinishCallback() {
            @Override
            public void onFinish() {
                Toast.makeText(getApplicationContext(),"Send Print Request Successfully",Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void clear(){
        // Removes the drawn strokes only; the line window's background set by background() stays.
        mPenCanvasView.cleanAll();
    }

    /**
     * The index of the tapped item selects the Color constant in the same order as the labels; for
     * choices 0 to 3 initSceneType then runs. Closing with back or outside the dialog also runs
     * it, while the Cancel button only dismisses.
     */
    public void pen_color(){

        String[] color = {"Black", "Blue", "Red","Yellow","Green"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.select_please_color);
        builder.setItems(color, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int choice) {
                dialog.dismiss();
                switch (choice) {
                    case 0:
                        mPenCanvasView.setPenColor(Color.BLACK);
                        break;
                    case 1:
                        mPenCanvasView.setPenColor(Color.BLUE);
                        break;
                    case 2:
                        mPenCanvasView.setPenColor(Color.RED);
                        break;
                    case 3:
                        mPenCanvasView.setPenColor(Color.YELLOW);
                        break;
                    case 4:
                        mPenCanvasView.setPenColor(Color.GREEN);
                        return;
                    default:
                        break;
                }
                initSceneType();
            }
        });
        builder.setNegativeButton(R.string.canceled, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                initSceneType();
            }
        });
        builder.show();
    }

    /**
     * Shows a custom layout with three pen views setting stroke weights 2, 3 and 4; each click
     * closes the dialog through closeDialog, which needs the dialog stored in _dialog.
     */
    public void select_pen(){

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);

        LayoutInflater factory = LayoutInflater.from(this);
        View view = factory.inflate(R.layout.select_pen_layout, null);

        builder.setView(view);
        builder.setTitle(R.string.select_please_pen);

        LinearLayout pen_1_layout = (LinearLayout) view.findViewById(R.id.pen_1);
        LinearLayout pen_2_layout = (LinearLayout) view.findViewById(R.id.pen_2);
        LinearLayout pen_3_layout = (LinearLayout) view.findViewById(R.id.pen_3);

        pen_1_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPenCanvasView.setPenWeight(2);
                closeDialog();
            }
        });
        pen_2_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPenCanvasView.setPenWeight(3);
                closeDialog();
            }
        });
        pen_3_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPenCanvasView.setPenWeight(4);
                closeDialog();
            }
        });


        builder.setNegativeButton(R.string.canceled, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        // builder.show() returns the dialog it displays; it is stored before any pen view can be
        // clicked, so closeDialog has it by then.
        _dialog = builder.show();

    }

    public void mode(){

        String[] color = {"Online", "Offline", "Connect Via Bluetooth","Connect Via USB"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.select_please_mode);
        builder.setItems(color, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int choice) {
                dialog.dismiss();
                switch (choice) {
                    case 0:
                        dialog.dismiss();
                        break;
                    case 1:
                        dialog.dismiss();
                        break;
                    case 2:
                        dialog.dismiss();
                        break;
                    case 3:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }

            }
        });
        builder.setNegativeButton(R.string.canceled, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    public void p_details(){

        // Any state other than GONE, including INVISIBLE, is switched to GONE.
        if(patient_detail_layout.getVisibility() == View.GONE){
            patient_detail_layout.setVisibility(View.VISIBLE);

        }
        else{
            patient_detail_layout.setVisibility(View.GONE);
        }

    }

    /**
     * Changing the paper changes the scene size, so the window is resized afterwards.
     */
    public void setting(){

        String[] color = {"A4(Portrait)", "A5(Portrait)"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.select_please);
        // Choice 0 selects A4 and choice 1 selects A5; closing with back also re-lays out the
        // window, while the Cancel button only dismisses.
        builder.setItems(color, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int choice) {
                dialog.dismiss();
                switch (choice) {
                    case 0:
                        mPenService.setSceneType(SceneType.A4);  //设置为 A4 纸
                        break;
                    case 1:
                        mPenService.setSceneType(SceneType.A5);  //设置为 A5 纸
                        break;
                    default:
                        break;
                }
                initSceneType();
            }
        });
        builder.setNegativeButton(R.string.canceled, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                initSceneType();
            }
        });
        builder.show();
    }

    public void background(){

        String[] color = {"White", "Upload Prescription(Scanned Copy)", "Example"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.select_please_background);
        // Choice 0 sets a white colour and choice 2 a drawable on the line window behind the pen
        // view; choice 1 only shows a toast.
        builder.setItems(color, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int choice) {
                dialog.dismiss();
                switch (choice) {
                    case 0:
                        mLineWindow.setBackgroundColor(Color.WHITE);
                        break;
                    case 1:
                        Toast.makeText(getApplicationContext(),"This feature available on live",Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        mLineWindow.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.scanned_test));
                        break;
                    default:
                        break;
                }

            }
        });
        builder.setNegativeButton(R.string.canceled, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }
    
    /**
     * Holds the dialog most recently opened by select_pen; closeDialog dismisses it and does
     * nothing before the first one is shown.
     */
    private android.app.AlertDialog _dialog;
    public void closeDialog() {
        if (_dialog != null) {
            _dialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with REQUEST_SETTING_SIZE re-sizes the window; other results and request
        // codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SETTING_SIZE: // 设置书写范围返回
                    initSceneType();
                    break;
                default:
                    break;
            }
        }
    }

    public void setPatientData(){

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}

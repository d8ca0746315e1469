/*
 * Runs a live writing screen for a Bluetooth clipboard tablet. It draws pen strokes on an
 * LcqDesignView, keeps a scrolling text log of device events, and lets the user pick
 * patient-related actions from a horizontal settings strip. Setup runs in ugee_clipboard_main: it
 * binds views, restores the saved layout of the patient panel, reads the BluetoothDevice from the
 * launching Intent, sizes the canvas and connects. From then on, UgBleFactory calls back through
 * IBleUsbDataReturnInterface with pen points, key presses, screen limits, battery level and
 * connection state. Connection state decides whether a reconnect thread is started, and the
 * bleConnectFlag field is shared between those callbacks and ThreadConnectBle.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixreno.support.UgBleFactory;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.WeightListModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_save_barcode_prescription;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.smartPen.RecyclerTouchListner;
import com.selnero.doctor.sixhundredthirtysix.ugbleclipboard.LcqDesignView;
import com.selnero.doctor.sixhundredthirtysix.ugbleclipboard.SearchActivity;
import com.selnero.doctor.sixhundredthirtysix.utilities.RssiUtil;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.smart.pen.core.services.BleDeviceScannerCallback;
import com.smart.pen.core.services.Offline_Images_Callback;
import com.smart.pen.core.views.MultipleCanvasView;
import com.ugee.pentabletinterfacelibrary.IBleUsbDataReturnInterface;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, web-service listener and tablet data receiver, so UgBleFactory
 * and WSInteraction report straight back into this instance.
 */
public class LiveModeActivity extends BaseActivity implements WSEventListener, BleDeviceScannerCallback, Offline_Images_Callback, IBleUsbDataReturnInterface, View.OnClickListener{

    private LcqDesignView mLcqDesignView;
    private ListView lv_lvBleData;

    /**
     * Counts presses of btn_sendOrder; its parity chooses whether the event log or the canvas is
     * shown.
     */
    private int sendOrderCount = 0;

    private RelativeLayout mLineFrame;

    private FrameLayout mLineWindow;
    private BluetoothDevice bleDevice;
    private MultipleCanvasView mPenCanvasView;

    //蓝牙列表
    private List<String> itemList;
    private ArrayAdapter<String> myAdapter;

    /**
     * Default device coordinate and pressure limits, used until onGetBleUsbScreenMax reports the
     * real ones.
     */
    private int dMaxX = 50800;
    private int dMaxY = 30480;
    private int dMaxPressure = 8191;


    /**
     * True when the screen is landscape; onGetBleUsbDataReturn uses it to choose between passing
     * points through and rotating them.
     */
    private boolean configFlag = false;

    /**
     * Static, so the last connected device name outlives this activity and can be read through
     * getDeviceName.
     */
    public static String bleStrName = "";
    /**
     * Status text returned by getDeviceType; it keeps this initial value until the first
     * connect-type callback replaces it.
     */
    private static String bleType = "未连接";

    //判断是否重连次数
    private boolean bleConnectFlag = true;
    /**
     * Created in initView; the reconnect paths post to it, so it must exist before any
     * connect-type callback arrives.
     */
    private Handler mHandler1;
    Runnable runs = new Runnable() {
        @Override
        public void run() {
        }
    };

    RelativeLayout cover_layout;
    int i;
    boolean is_advance;
    private LinearLayout menu_layout;
    RelativeLayout mode_identify;
    TextView no_recent_patient;
    TextView p_age_txt;
    TextView p_date_txt;
    String p_details;
    TextView p_fee_txt;
    TextView p_gender_txt;
    TextView p_mobile_txt;
    TextView p_name_txt;
    TextView p_reg_txt;
    TextView p_token_txt;
    public LinearLayout patient_detail_layout;
    RelativeLayout patient_detail_main;
    RecyclerView prev_prescriptionoffline1;
    RecyclerView rec_patient_history1;
    TextView set_mode_identify;
    private RecyclerView setting_list_smartpen;
    RecyclerView top_appoint;
    /**
     * Backing data for the settings strip; the item order must match the position checks in the
     * touch listener below.
     */
    ArrayList<WeightListModel> setting_list = new ArrayList<>();
    private Handler mHandler = new Handler();
    String opdmode = "OPD";
    String running_version = "";
    int height_smartpen = 0;

    /**
     * Background reconnect step started after a disconnect report. When bleConnectFlag is still
     * true it calls connect again. When a success report has already cleared the flag, it only
     * logs the device name, and that is posted to the UI thread because myAdapter must be changed
     * there.
     */
    class ThreadConnectBle extends Thread {
        @Override
        public void run() {
            super.run();
            if (bleConnectFlag) {
                UgBleFactory.getInstance().connect(LiveModeActivity.this, bleDevice, LiveModeActivity.this);
                mHandler1.postDelayed(runs, 5000);
            } else {
                //成功连接以后
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        itemList.add(bleStrName);
                        myAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }
RelativeLayout rlrecentpres,rlrecentpres1;
    /**
     * Builds the whole screen. The steps depend on each other: the layout must be set before any
     * findViewById, initView must create itemList and the canvas before initData fills them, and
     * initData must read bleDevice before connectShow uses it.
     */
    private void ugee_clipboard_main() {
        setContentView(R.layout.ugee_clipboard_main_layout);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Takes the height of the visible window area, which excludes the status bar, so that
        // later sizing uses the space actually available.
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        height_smartpen = frame.height();

        running_version = "new";
        rlrecentpres = (RelativeLayout)findViewById(R.id.rlrecentpres);
        rlrecentpres1 = (RelativeLayout)findViewById(R.id.rlrecentpres1);
        prev_prescriptionoffline1=(RecyclerView)findViewById(R.id.prev_prescriptionoffline1);
        rec_patient_history1=(RecyclerView)findViewById(R.id.rec_patient_history1);
        no_recent_patient=(TextView)findViewById(R.id.no_recent_patient);
        set_mode_identify=(TextView)findViewById(R.id.set_mode_identify);
        patient_detail_main=(RelativeLayout)findViewById(R.id.patient_detail_main);
        p_reg_txt=(TextView)findViewById(R.id.p_reg_txt);
        p_name_txt=(TextView)findViewById(R.id.p_name_txt);
        p_mobile_txt=(TextView)findViewById(R.id.p_mobile_txt);
        p_date_txt=(TextView)findViewById(R.id.p_date_txt);
        p_age_txt=(TextView)findViewById(R.id.p_age_txt);
        p_gender_txt=(TextView)findViewById(R.id.p_gender_txt);
        p_token_txt=(TextView)findViewById(R.id.p_token_txt);
        p_fee_txt=(TextView)findViewById(R.id.p_fee_txt);

        menu_layout=(LinearLayout) findViewById(R.id.menu_layout);
        cover_layout=(RelativeLayout)findViewById(R.id.cover_layout_);
        mLineFrame = (RelativeLayout)findViewById(R.id.lineFrame);
        RelativeLayout mode_identify = (RelativeLayout)findViewById(R.id.mode_identify);
        mLineWindow = (FrameLayout)findViewById(R.id.lineWindow);
        mPenCanvasView = (MultipleCanvasView)findViewById(R.id.penCanvasView);
        setting_list_smartpen = (RecyclerView)findViewById(R.id.setting_list);
        patient_detail_layout=(LinearLayout)findViewById(R.id.patient_detail_layout);

        init_id();

        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(LiveModeActivity.this, LinearLayoutManager.HORIZONTAL, false);
        setting_list_smartpen.setLayoutManager(horizontalLayoutManagaer);

        mHandler = new Handler();

        // Toggles between normal and advance mode. The label shows the mode a click will switch
        // to. Clicking "Advance" sets is_advance and hides the appointment and history lists.
        // Clicking "Normal" clears it and reloads recent patients.
        mode_identify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(set_mode_identify.getText().toString().equalsIgnoreCase("Advance")) {
                    set_mode_identify.setText("Normal");
                    is_advance=true;
                    top_appoint.setVisibility(View.GONE);
                    prev_prescriptionoffline1.setVisibility(View.GONE);
                    rec_patient_history1.setVisibility(View.GONE);
                    no_recent_patient.setVisibility(View.VISIBLE);
                    rlrecentpres1.setVisibility(View.VISIBLE);
                }
                else {
                    set_mode_identify.setText("Advance");
                    top_appoint.setVisibility(View.VISIBLE);
                    is_advance=false;
                    CallSmartPenRecentPatien();
                }
            }
        });


        // Restores the patient panel's visibility, scale and position. All of them are stored as
        // strings, so a stored value that is not a number makes Float.parseFloat throw during
        // setup.
        android.content.SharedPreferences sharedPreferencesgroup = LiveModeActivity.this.getSharedPreferences("modes", Context.MODE_PRIVATE);
        p_details=sharedPreferencesgroup.getString("p_details", "Gone");
        if(p_details.equalsIgnoreCase("Visible")) {
            patient_detail_layout.setVisibility(View.VISIBLE);
        }
        else {
            patient_detail_layout.setVisibility(View.GONE);
        }
        float scaleFactor= Float.parseFloat(sharedPreferencesgroup.getString("scaleFactor", "1"));
        float dx=Float.parseFloat(sharedPreferencesgroup.getString("patient_detail_dx", "0"));
        float dy=Float.parseFloat(sharedPreferencesgroup.getString("patient_detail_dy", "0"));
        patient_detail_layout.setScaleX(scaleFactor);
        patient_detail_layout.setScaleY(scaleFactor);
        // The saved position is applied only when both offsets are non-zero. For example, dx=120
        // with dy=0 leaves the panel where the layout placed it.
        if(dx!=0 && dy!=0) {
            patient_detail_layout.setX(dx);
            patient_detail_layout.setY(dy);
        }

        initView(); //页面的初始化
        initData(); //数据初始化

        setScreenType();

        //连接设备
        connectShow();

        set_ugee_height();
        set_ugee_height();

        setSettingugeeAdapter();

        // Maps each tapped settings position to an action. The actions at positions 4 to 6 need a
        // selected patient folder and normal mode; otherwise only a toast is shown.
        setting_list_smartpen.addOnItemTouchListener(new RecyclerTouchListner(getApplicationContext(), setting_list_smartpen, new RecyclerTouchListner.OnTouchActionListener() {
            @Override
            public void onClick(View view, int position) {

                if(position==0) {
                    main_search_dialog(0);
                }

                if(position==1) {
                    save_clipboard("save");
                }

                else if(position==2) {
                    OPD_Mode();
                }

                else if(position==3) {
                    Upload_Mode();
                }

                else if(position==4) {
                    if(AppGlobals.getClipGlobalmodel().getFolder_id().equalsIgnoreCase("") || is_advance) {
                        Toast.makeText(LiveModeActivity.this, getString(R.string.please_select_patient), Toast.LENGTH_SHORT).show();
                    }
                    else {
                        get_folder_attachment_list();
                    }
                }

                else if(position==5) {
                    if(AppGlobals.getClipGlobalmodel().getFolder_id().equalsIgnoreCase("") || is_advance) {
                        Toast.makeText(LiveModeActivity.this, getString(R.string.select_normal_mode), Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Record_Mode();
                    }
                }

                else if(position==6) {
                    if(AppGlobals.getClipGlobalmodel().getFolder_id().equalsIgnoreCase("") || is_advance) {
                        Toast.makeText(LiveModeActivity.this, getString(R.string.select_normal_mode), Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Select_tag_dialog(AppGlobals.clipGlobalmodel, "appoint");
                    }
                }

                else if(position==7) {
                    setting_ugee();
                }

                else if(position==8) {
                    // Returns to device search. It disconnects and finishes so that the tablet is
                    // not left connected to a closed screen.
                    Intent iv = new Intent(LiveModeActivity.this, SearchActivity.class);
                    startActivity(iv);
                    UgBleFactory.getInstance().disConnect();
                    finish();
                }

                else if(position==9) {
                    // Manual reconnect; it only works if a device came in the launching Intent.
                    connectShow();
                    Toast.makeText(LiveModeActivity.this, "Please make sure clipboard is on", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onLeftSwipe(View view,int position) {

            }

            @Override
            public void onRightSwipe(View view,int position) {

            }


        }));
    }

    /**
     * Static accessors that return the shared name and status fields, so they can be read without
     * an instance.
     */
    public static String getDeviceName() {
        return bleStrName;
    }
    public static String getDeviceType() {
        return bleType;
    }

    /**
     * 保存数据到服务器
     */
    public void save_barcode_prescription(String barcodeimage, String barcodeString)
    {
        // Uploads a captured page: a progress dialog and snackbar are shown first, and the server
        // reply is delivered to this activity as the WSEventListener.
        Util.showProDialog(LiveModeActivity.this);
        String msg = "Saving data please wait..";
        Util.showSnackBar(mLcqDesignView, msg);

        Cmd cmd = new CMD_save_barcode_prescription();
        cmd.addData("barcode","");
        cmd.addData("raw_string", barcodeString);
        cmd.addData("base64",barcodeimage);
        cmd.addData("mode",opdmode);

        // In advance mode no patient is attached, so folder "0" is sent. Folder "0" is also sent
        // when the global clip model is null.
        if(is_advance==true) {
            cmd.addData("folder_id", "0");
        }
        else if(AppGlobals.clipGlobalmodel!=null) {
            if(Util.isEmptyString(AppGlobals.clipGlobalmodel.getFolder_id())){
                cmd.addData("folder_id", AppGlobals.clipGlobalmodel.getFolder_id());
            }
            else {
                cmd.addData("folder_id","0");
            }
        }
        else {
            cmd.addData("folder_id","0");
        }


        // Sends the request as a POST built from the command's JSON and command name.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Set on every click before the switch, including ids that match no case.
        mLcqDesignView.srcFlag = true;
        switch (i) {
            case R.id.pointCanvas:
                //点转线
                mLcqDesignView.pointLineFlag = !mLcqDesignView.pointLineFlag;
                break;

            case R.id.clearCanvas:
                //清除画布
                mLcqDesignView.clearCanvas();
                break;

            case R.id.clearUsbData:
                //清除级信息
                if (itemList.size() > 0) {
                    itemList.clear();
                    myAdapter.notifyDataSetChanged();
                }
                mLcqDesignView.invalidate();
                break;

            case R.id.btn_connectUsb:
                connectShow();
                break;
            case R.id.btn_sendOrder:
                // Odd counts show the canvas and even counts show the log. For example, the first
                // press gives 1 and the canvas stays visible; the second gives 2 and the log
                // appears.
                sendOrderCount++;
                if ((sendOrderCount % 2) == 0) {
                    lv_lvBleData.setVisibility(View.VISIBLE);
                    mLcqDesignView.setVisibility(View.GONE);
                } else {
                    lv_lvBleData.setVisibility(View.GONE);
                    mLcqDesignView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void connectShow()
    {
        // Connects with this activity as the data receiver and records the device name in the log.
        // With no device from the Intent, it only shows a toast and makes no attempt to connect.
        if (bleDevice != null) {
            bleStrName = bleDevice.getName();
            UgBleFactory.getInstance().connect(LiveModeActivity.this, bleDevice, LiveModeActivity.this);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    itemList.add(bleStrName);
                    myAdapter.notifyDataSetChanged();
                }
            });
        } else {
            Toast.makeText(LiveModeActivity.this, "bleDevice : null --- 【"+getString(R.string.ConnectionFailed)+"】", Toast.LENGTH_SHORT).show();
        }
    }

    private void setScreenType() {
        // Only landscape and portrait change configFlag; any other orientation keeps its previous
        // value.
        int screenType = this.getResources().getConfiguration().orientation;
        if (screenType == Configuration.ORIENTATION_LANDSCAPE) {

            configFlag = true;
        } else if (screenType == Configuration.ORIENTATION_PORTRAIT) {

            configFlag = false;
        }

        mLcqDesignView.setMaxXY(dMaxX, dMaxY, dMaxPressure);
    }

    private void initView() {
        // Creates itemList and mHandler1, which initData, the connect callbacks and the reconnect
        // thread rely on.
        mLcqDesignView = (LcqDesignView)findViewById(R.id.customView);
        lv_lvBleData = (ListView) findViewById(R.id.lv_lvUsbData);
        itemList = new ArrayList<String>();
        mHandler1 = new Handler();


    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The device comes from the "deviceName" extra. If it is missing, bleDevice stays null
            // and every later connect attempt fails with a toast.
            bleDevice = intent.getParcelableExtra("deviceName");
            if (bleDevice != null) {
                bleStrName = bleDevice.getName();
            } else {
                Toast.makeText(LiveModeActivity.this, "bleDevice : null", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(LiveModeActivity.this, "intent : null", Toast.LENGTH_SHORT).show();
        }

        mLcqDesignView.setMaxXY(dMaxX, dMaxY, dMaxPressure);
        // Start with the canvas shown and the log hidden; this matches sendOrderCount's odd state
        // only after the first press.
        itemList.add("--------------start-----------");
        itemList.add("end");
        myAdapter = new ArrayAdapter<String>(LiveModeActivity.this, android.R.layout.simple_list_item_1, itemList);
        lv_lvBleData.setAdapter(myAdapter);
        lv_lvBleData.setVisibility(View.GONE);
        mLcqDesignView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGetBleUsbDataReturn(final byte bleButtons, final int bleXs, final int bleYs, final short blePressures) {

        // Only the log append is posted to the UI thread; the canvas is fed directly on the thread
        // that delivers the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                itemList.add("bleButtons : " + bleButtons + ",bleXs : " + bleXs + ",bleYs : " + bleYs + ",blePressures : " + blePressures);
                myAdapter.notifyDataSetChanged();
            }
        });
        // In landscape the device axes match the canvas. In portrait the point is rotated: canvas
        // x = dMaxX - device y and canvas y = device x. With dMaxX=50800, a report of x=2000,
        // y=10480 becomes (40320, 2000).
        if (configFlag) {
            mLcqDesignView.inFlag = mLcqDesignView.onUsbXYEvents(bleButtons, bleXs, bleYs, blePressures);
        } else {
            mLcqDesignView.inFlag = mLcqDesignView.onUsbXYEvents(bleButtons, (dMaxX - bleYs), bleXs, blePressures);
        }
    }

    @Override
    public void onGetBleUsbHardKeyBroad(final byte bleHardButtons, final int bleHardXs, final int bleHardYs) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A non-zero X value means a key was pressed and zero means it was released. Value
                // 2 clears the canvas and value 8 saves the page; every report is also written to
                // the log.
                if(bleHardXs!=0) {
                    itemList.add(getString(R.string.PressTheButton)+" bleHardXs : " + bleHardXs);
                    if (bleHardXs==2) {
                        mLcqDesignView.clearCanvas();
                    }
                    else if(bleHardXs==8) {
                        save_clipboard("save");
                    }
                }
                else {
                    itemList.add(getString(R.string.LiftButton));
                }
                itemList.add("bleHardButton : " + bleHardButtons + ",bleHardX : " + bleHardXs + ",bleHardY : " + bleHardYs);
                myAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onGetBleUsbSolfKeyBroad(final byte bleSolfButton, final int bleSolfX, final int bleSolfY) {
        runOnUiThread(new Runnable() {
           @Override
           public void run() {
                itemList.add("bleSolfButton : " + bleSolfButton + ",bleSolfX : " + bleSolfX + ",bleSolfY : " + bleSolfY);
                myAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onGetBleUsbScreenMax(final int lessScanX, final int maxX, final int maxY, final int lessScanY, final int dMaxPressures) {
        // The device's axes are swapped relative to the canvas
        dMaxX = maxY;
        dMaxY = maxX;
        dMaxPressure = dMaxPressures;
        Log.i("shuju", "onGetBleUsbScreenMax maxX : " + maxX + ",maxY : " + maxY + ",dMaxPressure : " + dMaxPressure);
        runOnUiThread(new Runnable() {
           @Override
            public void run() {
                // Applies the new limits only when both are non-zero, so the canvas keeps its
                // previous range. For example, a report of maxX=30480 and maxY=50800 gives
                // dMaxX=50800 and dMaxY=30480, the same as the defaults.
                if((dMaxX!=0)&&(dMaxY!=0)) {
                    mLcqDesignView.setMaxXY(dMaxX, dMaxY, dMaxPressure);
                }else {
                    Toast.makeText(LiveModeActivity.this,"ble maxXY not found -- maxXY = null",Toast.LENGTH_SHORT).show();
                }
           }
        });
    }

    @Override
    public void onGetBleUsbBatteryLevel(final String batteryLevel) {
        // batteryLevel is parsed as an integer for the log, so a non-numeric string throws before
        // the toast is shown.
        Log.i("tagData", "onGetBleUsbBatteryLevel battery : " + batteryLevel + ",juLi ： " + RssiUtil.getDistance(Integer.valueOf(batteryLevel)));
        Toast.makeText(LiveModeActivity.this, "Level of battery "+batteryLevel+"please charge battery", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetBleUsbConnectType(final int connectType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Interprets the connection code and updates bleType, which is shown as a toast at
                // the end of every branch. Code 1 is a failed connect and code 0 is a success.
                if (1 == connectType) {
                    bleType = getString(R.string.ConnectionFailed);
                    Log.i("tagData", "onGetBleUsbConnectType CONNECT_DEVICE_TYPE_ONFAIL");
                } else if (0 == connectType) {
                    Log.i("tagData", "onGetBleUsbConnectType CONNECT_DEVICE_TYPE_SUCCESS");
                    // The first success after a connect attempt shows the success text. A further
                    // success report, while the flag is already false, shows the ready-to-write
                    // text.
                    if (bleConnectFlag) {
                        bleType = getString(R.string.ConnectionSuccess);
                    } else {
                        bleType = getString(R.string.Youcanwrite);
                    }
                    bleConnectFlag = false;

                } else if (3 == connectType) {

                    // Disconnect: the flag is set back to true so that the reconnect thread calls
                    // connect again, and the next success shows the success text again.
                    bleType = getString(R.string.DisconnectTheConnectionReconnect);
                    Log.i("tagData", "onGetBleUsbConnectType CONNECT_DEVICE_TYPE_DISCONNECT");
                    bleConnectFlag = true;
                    ThreadConnectBle threadConnectBle = new ThreadConnectBle();
                    //开启后台线程
                    threadConnectBle.start();
                    mHandler1.postDelayed(runs, 5000);
                } else if (4 == connectType) {
                    Log.i("tagData", "onGetBleUsbConnectType CONNECT_DEVICE_TYPE_ADDRESS_NULL");
                } else if (5 == connectType) {
                    Log.i("tagData", "onGetBleUsbConnectType CONNECT_DEVICE_TYPE_BLUETOOTH_CLOSE");
                } else if (6 == connectType) {
                    Log.i("tagData", "onGetBleUsbConnectType CONNECT_DEVICE_TYPE_BLUETOOTH_CLOSE");
                } else if (-3 == connectType || -4 == connectType) {
                    Log.i("tagData", "onGetBleUsbConnectType CONNECT_DEVICE_TYPE_BLUETOOTH_CLOSE");
                    Toast.makeText(LiveModeActivity.this,"Please on device",Toast.LENGTH_SHORT).show();
                } else {
                    // Any code not handled above is treated as an error. The flag is reset so that
                    // a later reconnect attempt will connect again.
                    bleType = getString(R.string.AbnormalityReconnectIn);
                    Log.i("tagData", "onGetBleUsbConnectType " + getString(R.string.AbnormalityReconnectIn));
                    bleConnectFlag = true;
                    mHandler1.postDelayed(runs, 0);
                }
                // Redraws the canvas after every state change, whichever branch ran.
                mLcqDesignView.invalidate();
                Toast.makeText(LiveModeActivity.this, bleType, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

/*
 * Shows live pen input from a Bluetooth LE tablet, either drawn on an LcqDesignView canvas or
 * logged as text rows in a ListView. The BluetoothDevice arrives as the "deviceName" intent extra,
 * and connectShow hands it to the UgBleFactory singleton with this activity as the callback, so
 * results come back through the onGetBleUsb* methods. Those callbacks post list updates with
 * runOnUiThread. Pen coordinates go to the canvas, scaled by the dMaxX/dMaxY/dMaxPressure range
 * that onGetBleUsbScreenMax may replace. configFlag, set from the orientation before connecting,
 * decides whether the callbacks rotate the coordinates. The static name and status fields outlive
 * the instance and are read through the static getters.
 */
package com.selnero.doctor.sixhundredthirtysix.ugbleclipboard;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.ixreno.support.UgBleFactory;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.utilities.RssiUtil;
import com.ugee.pentabletinterfacelibrary.IBleUsbDataReturnInterface;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements IBleUsbDataReturnInterface, View.OnClickListener {
    private ListView lv_lvBleData; //返回的数据显示
    private List<String> itemList; //ListView的数据源
    private ArrayAdapter<String> myAdapter; //ListView的适配器
    /**
     * Created in initView on the main thread, so it is bound to the main looper and is only used
     * from the connection-status runnable.
     */
    private Handler mHandler;

    /**
     * Its parity picks the visible view: an odd count shows the canvas and an even count shows the
     * list. The canvas is already showing at start, so the first press (count 1) changes nothing
     * and the list appears on the second press. After overflow the count turns negative, but an
     * odd negative value % 2 is -1, so the alternation still holds.
     */
    private int sendOrderCount = 0; //发送操作指令标志

    private Button btn_connectBle; //连接
    private Button clearBleData; //清空
    private Button clearText; //清空画板
    private Button pointCanvas; //控制画板画线方式
    private Button btn_sendOrder; //发送命令

    private BluetoothDevice bleDevice;

    private final static int CONNECT_DEVICE_TYPE_SUCCESS = 0;//连接成功
    private final static int CONNECT_DEVICE_TYPE_ONFAIL = 1;//连接失败
    private final static int CONNECT_DEVICE_TYPE_DISCONNECT = 3;//断开连接
    private final static int CONNECT_DEVICE_TYPE_ADDRESS_NULL = 4;//连接失败  == bluetoothDeviceAddress is null
    private final static int CONNECT_DEVICE_TYPE_BLUETOOTH_CLOSE=5;//系统蓝牙开关关闭

    /**
     * Static, so it keeps the last status across activity instances; it stays "not connected"
     * until the first status callback sets it.
     */
    private static String bleType = "not connected";//已连接的设备的类型
    public static String bleStrName = "";//已连接的设备的名字

    private LcqDesignView mLcqDesignView; //自定义画板

    /**
     * These defaults apply until onGetBleUsbScreenMax reports the tablet's own range. dMaxX also
     * anchors the portrait rotation in onGetBleUsbDataReturn.
     */
    private int dMaxX = 50800;
    private int dMaxY = 30480;
    private int dMaxPressure = 8191;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_clipboard);
        // initView must run first because initData and initListener use the views it looks up.
        // setScreenType runs before connectShow so configFlag is already set when the first pen
        // data arrives.
        initView();
        initData();
        initListener();
        setScreenType();//设置画板的横竖屏
        connectShow(); //连接显示
    }

    /**
     * Read on every pen sample to decide whether the coordinates are rotated.
     */
    private boolean configFlag = false;//横竖屏标志 true:横屏  false:竖屏

    //------------------------------------------------------------------------------
    //----------------------横竖屏的方式处理方法需根据具体情况来实现-------------------
    //------------------------------------------------------------------------------
    private void setScreenType() {
        // Any value other than landscape or portrait, such as undefined, leaves configFlag as it
        // was, which is false by default.
        int mConfigurationNumbet = getResources().getConfiguration().orientation;
        if (mConfigurationNumbet == Configuration.ORIENTATION_LANDSCAPE) {
            configFlag = true;
        } else if (mConfigurationNumbet == Configuration.ORIENTATION_PORTRAIT) {
            configFlag = false;
        }
        mLcqDesignView.setMaxXY(dMaxX, dMaxY, dMaxPressure);
    }

    private void initView() {
        mLcqDesignView = (LcqDesignView) findViewById(R.id.customView);
        lv_lvBleData = (ListView) findViewById(R.id.lv_lvUsbData);
        itemList = new ArrayList<>();
        mHandler = new Handler();

        btn_connectBle = (Button) findViewById(R.id.btn_connectUsb);
        clearBleData = (Button) findViewById(R.id.clearUsbData);
        clearText = (Button) findViewById(R.id.clearCanvas);
        pointCanvas = (Button) findViewById(R.id.pointCanvas);
        btn_sendOrder = (Button) findViewById(R.id.btn_sendOrder);
    }

    private void initData() {
        Intent bleIntent = getIntent();
        if (bleIntent != null) {
            // Null when the extra is absent; connectShow then shows a toast instead of connecting.
            bleDevice = bleIntent.getParcelableExtra("deviceName");
            if (bleDevice != null) {
                bleStrName = bleDevice.getName();
            } else {
                Toast.makeText(this, "bleDevice : null", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "intent : null", Toast.LENGTH_SHORT).show();
        }
        mLcqDesignView.setMaxXY(dMaxX, dMaxY, dMaxPressure); //设置最大XY最大压力 判断笔处于画板的位置(画笔不处于获取数据的范围内 提示有问题...)

        // Two marker rows seed the log; the clear button removes them together with the data rows.
        itemList.add("--------------start-----------");
        itemList.add("end");
        myAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, itemList);
        lv_lvBleData.setAdapter(myAdapter);
        lv_lvBleData.setVisibility(View.GONE);
        mLcqDesignView.setVisibility(View.VISIBLE);
    }


    private void initListener() {
        btn_connectBle.setOnClickListener(this);
        clearBleData.setOnClickListener(this);
        clearText.setOnClickListener(this);
        pointCanvas.setOnClickListener(this);
        btn_sendOrder.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Set before the switch, so every button press sets it, whichever button it is.
        mLcqDesignView.srcFlag = true; //画板的清空功能
        switch (id) {
            case R.id.btn_connectUsb:
                connectShow();
                break;
            case R.id.btn_sendOrder:
                sendOrderCount++;
                if (sendOrderCount % 2 == 0) {
                    lv_lvBleData.setVisibility(View.VISIBLE);
                    mLcqDesignView.setVisibility(View.GONE);
                } else {
                    lv_lvBleData.setVisibility(View.GONE);
                    mLcqDesignView.setVisibility(View.VISIBLE);

                }
                break;
            case R.id.clearCanvas:
                mLcqDesignView.clearCanvas();
                break;
            case R.id.clearUsbData:
                // The size check only skips a redundant adapter refresh; clearing an empty list
                // would do no harm.
                if (itemList.size() > 0) {
                    itemList.clear();
                    myAdapter.notifyDataSetChanged();
                }
                mLcqDesignView.invalidate();
                break;
            case R.id.pointCanvas:
                mLcqDesignView.pointLineFlag = !mLcqDesignView.pointLineFlag;
                break;
        }
    }

    //连接显示  ---蓝牙连接执行方法
    private void connectShow() {
        if (bleDevice != null) {
            bleStrName = bleDevice.getName();
            // Passing this as the callback makes the library report status, range and pen data
            // through the interface methods below.
            UgBleFactory.getInstance().connect(MainActivity.this, bleDevice, MainActivity.this);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    itemList.add(bleStrName);
                    myAdapter.notifyDataSetChanged();
                }
            });
        } else {
            Toast.makeText(this, "bleDevice : null --- 【" + getString(R.string.ConnectionFailed) + "】", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGetBleUsbDataReturn(final byte bleButtons, final int bleXs, final int bleYs, final short blePressures) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                itemList.add("bleButtons : " + bleButtons + ",bleXs : " + bleXs + ",bleYs : " + bleYs + ",blePressures : " + blePressures);
                myAdapter.notifyDataSetChanged();
            }
        });
        //不同读取笔方向遇到的问题...
        if (configFlag) {
            mLcqDesignView.inFlag = mLcqDesignView.onUsbXYEvents(bleButtons, bleXs, bleYs, blePressures);
        } else {
            mLcqDesignView.inFlag = mLcqDesignView.onUsbXYEvents(bleButtons, dMaxX - bleYs, bleXs, blePressures);
        }
        //不同读取笔方向遇到的问题...
    }


    @Override
    public void onGetBleUsbHardKeyBroad(final byte bleHardButtons, final int bleHardXs, final int bleHardYs) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A nonzero bleHardXs is logged as a press and zero as a release.
                if (bleHardXs != 0) {
                    itemList.add(getString(R.string.PressTheButton) + " bleHardXs : " + bleHardXs);
                } else {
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
    public void onGetBleUsbScreenMax(int typeID, int maxY, int maxX, int productVersion, int dMaxPressure) {
        //此方法默认返回的为 maxx 和 maxY 数值取反了
        this.dMaxX = maxX;
        this.dMaxY = maxY;
        this.dMaxPressure = dMaxPressure;
        Log.i("shuju", "onGetBleUsbScreenMax maxX : " + maxY + ",maxY : " + maxX + ",dMaxPressure : " + this.dMaxPressure);
        //---------------------------------------------------------------------------------------------------
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A zero in either dimension keeps the previous range and shows a toast. Inside
                // this runnable, dMaxPressure resolves to the method parameter, which holds the
                // same value as the field set above.
                if (dMaxX != 0 && dMaxY != 0) {
                    mLcqDesignView.setMaxXY(dMaxX, dMaxY, dMaxPressure); //设置最大XY最大压力 判断笔处于画板的位置(画笔不处于获取数据的范围内 提示有问题...)
                } else {
                    Toast.makeText(MainActivity.this, "ble maxXY not found -- maxXY = null", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public void onGetBleUsbBatteryLevel(String battery) {
        // Integer.valueOf throws NumberFormatException if the reported string is not a decimal
        // integer.
        Log.i("tagData", "onGetBleUsbBatteryLevel battery : " + battery + ",juLi ： " + RssiUtil.getDistance(Integer.valueOf(battery)));
    }

    /**
     * CONNECT_DEVICE_TYPE_SUCCESS,    0
     * CONNECT_DEVICE_TYPE_ONFAIL,     1
     * CONNECT_DEVICE_TYPE_DISCONNECT, 3
     */
    @Override
    public void onGetBleUsbConnectType(final int type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Codes 4, 5, 6, -3 and -4 only log, so bleType keeps its earlier value and the
                // toast below repeats the previous status.
                if (CONNECT_DEVICE_TYPE_ONFAIL == type) {//连接失败
                    bleType = getString(R.string.ConnectionFailed);
                    Log.i("tagData", "onGetBleUsbConnectType CONNECT_DEVICE_TYPE_ONFAIL");
                } else if (type == CONNECT_DEVICE_TYPE_SUCCESS) {//连接成功
                    bleType = getString(R.string.ConnectionSuccess);
                    Log.i("tagData", "onGetBleUsbConnectType CONNECT_DEVICE_TYPE_SUCCESS");
                    // Clearing the flag makes a ThreadConnectBle that is still running add the
                    // device name to the list instead of connecting again.
                    bleConnectFlag = false;
                } else if (CONNECT_DEVICE_TYPE_DISCONNECT == type) {//断开连接
                    bleType = getString(R.string.DisconnectTheConnectionReconnect);
                    Log.i("tagData", "onGetBleUsbConnectType " + "CONNECT_DEVICE_TYPE_DISCONNECT");
                    // The flag must be true before the thread starts, because the thread reads it
                    // to decide whether to call connect again.
                    bleConnectFlag = true;
                    new ThreadConnectBle().start();
                    mHandler.postDelayed(runs, 5000);
                } else if (CONNECT_DEVICE_TYPE_ADDRESS_NULL == type) {
                    Log.i("tagData", "onGetBleUsbConnectType CONNECT_DEVICE_TYPE_ADDRESS_NULL");
                } else if (CONNECT_DEVICE_TYPE_BLUETOOTH_CLOSE == type) {
                    Log.i("tagData", "onGetBleUsbConnectType CONNECT_DEVICE_TYPE_BLUETOOTH_CLOSE");
                } else if (6 == type) {
                    Log.i("tagData", "onGetBleUsbConnectType CONNECT_DEVICE_TYPE_BLUETOOTH_CLOSE");
                } else if (-3 == type || -4 == type) {
                    Log.i("tagData", "onGetBleUsbConnectType CONNECT_DEVICE_TYPE_BLUETOOTH_CLOSE");
                } else {
                    // Any unlisted code, such as 2, sets the reconnect status text and marks the
                    // device as not connected.
                    bleType = getString(R.string.AbnormalityReconnectIn);
                    Log.i("tagData", "onGetBleUsbConnectType " + getString(R.string.AbnormalityReconnectIn));
                    bleConnectFlag = true;
                    mHandler.postDelayed(runs, 0);
                }
                // The redraw and the toast run for every code, handled or not.
                mLcqDesignView.invalidate();
                Toast.makeText(MainActivity.this, bleType, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Static, so other classes can read the last connected name and status without an instance of
     * this activity.
     */
    public static String getDeviceName() {
        return bleStrName;
    }

    public static String getDeviceType() {
        return bleType;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Disconnecting here means leaving the screen with back also drops the tablet link.
        UgBleFactory.getInstance().disConnect();
        finish();
    }

    //----------------------------------------------------------------
    private boolean bleConnectFlag = true; //true:未连接 false:连接中
    Runnable runs = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * Retries the connection off the UI thread. It checks bleConnectFlag when it runs, so a
     * success callback that arrives first turns the retry into a list update.
     */
    class ThreadConnectBle extends Thread {
        @Override
        public void run() {
            super.run();
            if (bleConnectFlag) {
                UgBleFactory.getInstance().connect(MainActivity.this, bleDevice, MainActivity.this);
                mHandler.postDelayed(runs, 5000);
            } else {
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
}

package com.ixreno.support.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.ixreno.support.BleCommands;
import com.ixreno.support.callback.ConnectStateListener;
import com.ixreno.support.callback.GattEventListener;
import com.ixreno.support.callback.ScanListener;
import com.ixreno.support.log.BleLog;
import com.ixreno.support.model.BleDevice;
import com.ixreno.support.util.HexUtils;
import com.ixreno.support.util.WeakHandler;
import com.ugee.pentabletinterfacelibrary.IBleUsbDataReturnInterface;
import com.ugee.pentabletinterfacelibrary.IUgeeBleInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleManager {

    /**
     * 主服务以及对应的两个特色
     * */
    private static UUID primaryServiceUuid  = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static UUID cccdDescriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static UUID notifyCharUuid = UUID.fromString("00000003-0000-1000-8000-00805f9b34fb");//读特征
    private static UUID ffe0WriteCharUuid = UUID.fromString("00000002-0000-1000-8000-00805f9b34fb");//写特征
    /**
     * 第二个 主服务以及对应的两个特色
     * */
    private static UUID secondaryServiceUuid  = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static UUID ffe1CharUuid = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");//读特征
    private static UUID secondaryWriteCharUuid = UUID.fromString("00000002-0000-1000-8000-00805f9b34fb");//写特征


    /**
     * 第三个 主服务以及对应的两个特色
     * */
    private static UUID fff0ServiceUuid  = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static UUID fff1CharUuid = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");//读特征
    private static UUID fff2CharUuid = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");//写特征


    private static volatile BleManager instance;

    private static IBleUsbDataReturnInterface dataReturnInterface;
    private IUgeeBleInterface bleInterface;

    private BleManager() {

    }

    public static BleManager getInstance() {
        if (instance == null) {
            synchronized (BleManager.class) {
                if (instance == null) {
                    instance = new BleManager();
                }
            }
        }
        return instance;
    }

    /**
     * 蓝牙管理 包含蓝牙适配器以及蓝牙连接
     */
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;

    /**
     * 连接的设备地址
     */
    private String deviceAddress;

    /**
     * 可读特征
     */
    private BluetoothGattCharacteristic notifyCharacteristic;

    /**
     * 扫描到的设备列表
     */
    private List<BluetoothDevice> scannedDevices;

    private static final Object bleLock = new Object();

    private byte[] rawBytes;
    private String pendingFlashValue;
    private String pendingStorageValue;
    private BleScanCallback scanCallback;
    private int writeMode = 1;
    private BluetoothGattCallback gattCallback;


    public  static boolean systemScanEnabled = true;
    public  static boolean singleDeviceScanPending = true;


    public String ffe0ServicePrefix = "0000ffe0";
    public String notifyCharPrefix = "00000003";
    public String ffe0ServiceAlias = "0000ffe0";
    public String ffe1CharPrefix = "0000ffe1";
    public String fff0ServicePrefix = "0000fff0";
    public String fff1CharPrefix = "0000fff1";

    private BluetoothDevice lastDevice = null;
    private ScanListener scanListener;
    private long scanTimeoutMs = 15000;

    private LocalBroadcastManager localBroadcastManager;
    private BleHandler handler;
    private BroadcastReceiver orderResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(null != intent && "ACTION_ORDER_RESULT".equals(intent.getAction())){
                byte[] orderState = intent.getByteArrayExtra("orderByte");
                handleRawBytes(orderState);
            }
        }
    };

    /**
     * Must be called before any scan or connect, because the adapter and handler are used
     * unchecked later.
     */
    public void init (Context context){
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService( Context.BLUETOOTH_SERVICE );
        bluetoothAdapter = bluetoothManager.getAdapter();
        handler = new BleHandler(this);
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter orderResultFilter = new IntentFilter();
        orderResultFilter.addAction("ACTION_ORDER_RESULT");
    }

    private class BleHandler extends WeakHandler<BleManager>{

        public BleHandler(BleManager bleManager) {
            super(bleManager);
        }

        @Override
        protected void handleMessage2(BleManager userStaticReference, Message msg) {
        }
    }

    private ConnectStateListener connectListener;

    /**
     * 连接设备
     * @param context 上下文环境
     * @param deviceAddress 设备地址
     */
    public void connect(Context context,String deviceAddress) {
        // 检查连接参数
        if (TextUtils.isEmpty(deviceAddress)) {
            // Reports the connect result through the static data interface, which must be set
            // before connect is called.
            dataReturnInterface.onGetBleUsbConnectType(4);
            return;
        }
        if (!isBluetoothEnabled()) {
            dataReturnInterface.onGetBleUsbConnectType(5);
            return;
        }
        if (isConnected(context, deviceAddress)) {
            dataReturnInterface.onGetBleUsbConnectType(6);
            return;
        }
        this.deviceAddress = deviceAddress;

        // 获取蓝牙设备实例
        BluetoothDevice device1 = bluetoothAdapter.getRemoteDevice(deviceAddress);
        // 注册GATT回调接口
        if (gattCallback == null) {
            // The callback is created only once and then reused. Whichever connect method runs
            // first fixes which listener the callback uses for every later connection.
            gattCallback = createUsbCallback(context,dataReturnInterface);
        }

        // Closes any previous GATT client before opening a new one, so only one connection is
        // held. It also sets awaitingScreenInfo back to true so that screen info is queried again.
        disconnect();
        bluetoothGatt = device1.connectGatt(context, false, gattCallback);
    }

    public void connectWithListener(Context context,String deviceAddress,ConnectStateListener connectListener) {
        this.connectListener = connectListener;
        // 检查连接参数
        if (TextUtils.isEmpty(deviceAddress)) {
            connectListener.onStateChanged(0);
            return;
        }
        if (!isBluetoothEnabled()) {
            connectListener.onStateChanged(1);
            return;
        }
        if (isConnected(context, deviceAddress)) {
            connectListener.onStateChanged(2);
            return;
        }
        this.deviceAddress = deviceAddress;
        // 获取蓝牙设备实例
        BluetoothDevice device1 = bluetoothAdapter.getRemoteDevice(deviceAddress);

        // 注册GATT回调接口
        if (gattCallback == null) {
            gattCallback = createConnectCallback(context,connectListener);
        }

        disconnect();
        bluetoothGatt = device1.connectGatt(context, false, gattCallback);
    }

    /**
     * 创建BLE操作回调
     * @param connectListener 连接状态监听
     * @return BLE操作回调实例
     */
    private BluetoothGattCallback createConnectCallback(Context context, final ConnectStateListener connectListener) {
        return new BleGattCallback(new GattEventListener() {

            @Override
            public void onReadRemoteRssi(int newState, int status) {

            }

            @Override
            public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
                // 数据处理
                BleLog.info("接收数据dataCount ：");//接收数据dataCount
                try {
                    parseReceivedValue(characteristic);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServicesDiscovered() {
                // 启用特征读取
                enableCharacteristics(bluetoothGatt);
            }

            @Override
            public void onConnected() {
                // Services are discovered before the listener is told about the connection.
                // Notifications are set up later in onServicesDiscovered.
                bluetoothGatt.discoverServices();
                connectListener.onConnected();
            }

            @Override
            public void onConnectFailed() {
                disconnect();
                connectListener.onStateChanged(3);
                dataReturnInterface.onGetBleUsbConnectType(1);
            }

            @Override
            public void onDisconnected() {
                disconnect();
                connectListener.onDisconnected();
                dataReturnInterface.onGetBleUsbConnectType(3);
                dataReturnInterface.onGetBleUsbConnectType(-4);
            }
        });
    }

    private BluetoothGattCallback createUsbCallback(Context context, final IBleUsbDataReturnInterface dataReturnInterface) {
        return new BleGattCallback(new GattEventListener() {

            @Override
            public void onReadRemoteRssi(int newState, int status) {
                BleLog.info("rssi : " + newState + ", status : " + status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
                // 数据处理
                BleLog.info("接收数据dataCount ：");//接收数据dataCount
                try {
                    parseReceivedValue(characteristic);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServicesDiscovered() {
                // 启用特征读取
                enableCharacteristics(bluetoothGatt);
            }

            @Override
            public void onConnected() {
                // The scan is stopped once connected so that scanning does not compete with the
                // link.
                bluetoothAdapter.stopLeScan(scanCallback);
                if (scanListener != null){
                    scanListener.onScanStopped();
                }
                bluetoothGatt.discoverServices();
                BleLog.error("onConnSuccess sendOrder");
                BleManager.dataReturnInterface.onGetBleUsbConnectType(0);
            }

            @Override
            public void onConnectFailed() {
                disconnect();
                dataReturnInterface.onGetBleUsbConnectType(3);
                screenMapped = false;
            }

            @Override
            public void onDisconnected() {
                disconnect();
                dataReturnInterface.onGetBleUsbConnectType(3);
                BleManager.dataReturnInterface.onGetBleUsbConnectType(-4);
                screenMapped = false;
            }
        });
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        // Set even when there is no GATT, so the next connection always starts by waiting for
        // screen info.
        awaitingScreenInfo = true;
        if (bluetoothGatt != null) {
            BleLog.info("断开连接");
            // 释放特征
            synchronized (bleLock) {
                notifyCharacteristic = null;
            }

            // 释放连接
            screenMapped = false;
            if (bluetoothGatt != null) {
                bluetoothGatt.close();
                bluetoothGatt = null;
            }
        }
    }


    private boolean screenMapped = false;

    /**
     * 启用特征以及写模式配置
     * */
    private void enableCharacteristics(BluetoothGatt gatt) {

        List<BluetoothGattService> primaryList = gatt.getServices();
        if (primaryList == null) return;
        for (BluetoothGattService service : primaryList) {
            String serviceUUID = service.getUuid().toString();
            BleLog.info("uuid wai : " + serviceUUID);
            if (serviceUUID.startsWith(ffe0ServicePrefix) || serviceUUID.startsWith(ffe0ServiceAlias)
                    || serviceUUID.startsWith(fff0ServicePrefix)){

                List<BluetoothGattCharacteristic> list = service.getCharacteristics();
                BleLog.debug("gattCharacteristics.size() : " + list.size());
                for (final BluetoothGattCharacteristic characteristic : list) {
                    String neiUUID = characteristic.getUuid().toString();
                    BleLog.info("uuid nei : " + neiUUID);
                    if (neiUUID.startsWith(notifyCharPrefix) || neiUUID.startsWith(ffe1CharPrefix)
                            || neiUUID.startsWith(fff1CharPrefix)){

                        int charaProp = characteristic.getProperties();
                        BleLog.info("charaProp neiTwo : " + charaProp);
                        // 处理读属性
                        if ((charaProp | BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                            // 释放旧的可读特征
                            if (notifyCharacteristic != null) {
                                setNotification(gatt, notifyCharacteristic, false);
                                synchronized (bleLock) {
                                    notifyCharacteristic = null;
                                }
                            }
                            gatt.readCharacteristic(characteristic);
                        }
                        if ((charaProp | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                            // 记录通知特征
                            synchronized (bleLock) {
                                notifyCharacteristic = characteristic;
                            }
                            setNotification(gatt, characteristic, true);
                        }
                    }
                }
            }
        }
    }

    /**
     * 配置特征通知以及写入模式
     * */
    private void setNotification(BluetoothGatt gatt,
                                 BluetoothGattCharacteristic characteristic, boolean enable) {
        if (bluetoothAdapter == null || gatt == null) {
            return;
        }

        gatt.setCharacteristicNotification(characteristic, enable);

        BluetoothGattDescriptor clientConfig;

        // The notify characteristic that is found picks the write path used later by writeData:
        // 00000003 picks mode 1, ffe1 picks mode 2 and fff1 picks mode 3. When the same call
        // disables notifications, it still sets the mode and rewrites the descriptor with the
        // enable value.
        if (notifyCharUuid.equals(characteristic.getUuid())){
            writeMode = 1;
            clientConfig = characteristic.getDescriptor(cccdDescriptorUuid);
            if (clientConfig == null){
                return;
            }
        } else if (ffe1CharUuid.equals(characteristic.getUuid())){
            writeMode = 2;
            clientConfig = characteristic.getDescriptor(cccdDescriptorUuid);
            if (clientConfig == null){
                return;
            }
        } else if (fff1CharUuid.equals(characteristic.getUuid())){
            writeMode = 3;
            clientConfig = characteristic.getDescriptor(cccdDescriptorUuid);
            if (clientConfig == null){
                return;
            }
        } else 
            return;

        // 启用通知，发送设备
        clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        // Notifications reach the app only after the CCCD (0x2902) on the device has been written.
        // setCharacteristicNotification alone only enables them locally.
        gatt.writeDescriptor(clientConfig);
    }

    public boolean frameStarted = false;
    private byte[] frameBuffer = new byte[8];
    private int frameOffset = 0;
    StringBuffer hexBuffer = new StringBuffer();

    private boolean awaitingScreenInfo = true;
    /**
     * 数据解析
     * @param characteristic 蓝牙特征
     */
    private void parseReceivedValue(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        if (value != null){
            Log.e("shuju","stringBuffer : "+value.length);
            for (int i=0;i<value.length;i++){
                if (value[i] == 0x02 || value[i] == 0x04){
                    frameStarted = true;
                }
                if (frameStarted){
                    // frameOffset is reset to 0 exactly when it reaches 8, so this index stays
                    // within 0..7 of the 8-byte buffer.
                    frameBuffer[frameOffset] = value[i];
                    hexBuffer.append(HexUtils.toHexByte(value[i]));
                    frameOffset++;
                    if (frameOffset == 8){
                        frameStarted = false;
                        frameOffset = 0;
                        dispatchFrame(frameBuffer);
                        Log.e("shuju","stringBuffer : "+hexBuffer.toString());
                        // A fresh array is used after dispatch, so the next frame never writes
                        // into the array that was just handed to dispatchFrame.
                        frameBuffer = new byte[8];
                        hexBuffer.setLength(0);
                    }
                }
            }
        }
    }

    /**
     * 从广播收到的原始数据中截取两帧并分发
     * @param orderBytes 原始数据
     */
    private void handleRawBytes(byte[] orderBytes) {
        rawBytes = orderBytes;
        for (int i = 0; i < rawBytes.length; i++) {
            if (i > 1 && i < 10) {
                frameBuffer[i - 2] = rawBytes[i];
            }
            if (i > 11) {
                secondFrameBuffer[i - 12] = rawBytes[i];
            }
            if (i == 9) {
                dispatchFrame(frameBuffer);
            } else if (i == rawBytes.length) {
                dispatchFrame(secondFrameBuffer);
            }
        }
    }

    private int retryCount = 0;
    private int sentCount = 0;
    private int errorCount = 0;
    private short lastX = 0, lastY = 0, lastPressure = 0;
    private byte lastButton = 0;
    private long lastTimestamp = 0;

    private String channelCode = "00";
    private int pendingCount = 0;
    private boolean screenInfoPending = false;
    private byte[] secondFrameBuffer = new byte[8];
    private byte[] thirdFrameBuffer = new byte[8];
    private byte[] twoByteBuffer = new byte[2];
    private boolean frameReady = false;
    private String statusTag = "s";

    /**
     * Decodes one 8-byte frame read little-endian. Byte 1 is the button/type code, bytes 2-3 are
     * X, bytes 4-5 are Y and bytes 6-7 are pressure. For example, bytes 04 64 10 27 20 4E 00 20
     * give type 0x64, X 10000, Y 20000 and pressure 8192.
     */
    private void dispatchFrame(byte[] dataByte){// 开始分拣的处理操作

        long dataCount = bytesToLong(dataByte);
        String datas = HexUtils.toHexString(dataByte);///conversion
        byte bleButton = (byte) ((dataCount >> 8) & 0xff);
        // Casting to short makes any raw value of 0x8000 or more negative, for example 0xC350
        // becomes -15536. The branches below add 65536 to bring it back to 50000.
        int bleX = (short) ((dataCount >> 16) & 0xffff);
        int bleY = (short) ((dataCount >> 32) & 0xffff);
        short blePressure = (short) ((dataCount >> 48) & 0xffff);
        BleLog.info("sendDataReturnInter formatDatas : "+datas +  ",bleButton : "+bleButton+",bleX : "+bleX);
        if (dataReturnInterface != null){
            if (bleButton == (byte) 0xf0){
                BleLog.info("bleButton==-16 nei ");
                // A 0xf0 frame with Y of 0 is taken as the cue to request the screen info (0x64)
                // until that info has arrived. After that, 0xf0 frames are passed on as hard-key
                // events.
                if (bleY == 0&& awaitingScreenInfo){
                    // 查询工作台信息
                    sendHexOrder("0464000000000000");
                }else {
                    dataReturnInterface.onGetBleUsbHardKeyBroad(bleButton,bleX,bleY);
                }
            } else if (bleButton == (byte) 0x64) {// 工作台信息赋值
                BleLog.error("sendDataReturnInter dataByte[0] : " + dataByte[0] + ",dataByte[1] : " + dataByte[1]);
                BleLog.error(" bleX : " + bleX + ",bleY : " +bleY);
                // Short.MAX_VALUE*2 + 2 is 65536, which undoes the sign from the short cast. For
                // example, -1 becomes 65535.
                if (bleX <= 0){
                    bleX = bleX + Short.MAX_VALUE*2 + 2;
                }
                if (bleY <= 0){
                    bleY = bleY + Short.MAX_VALUE*2 + 2;
                }
                dataReturnInterface.onGetBleUsbScreenMax(12, bleX, bleY, 1,blePressure);
                if (connectListener != null){
                    connectListener.onConnected();
                    dataReturnInterface.onGetBleUsbConnectType(0);
                }else {
                    dataReturnInterface.onGetBleUsbConnectType(0);
                    screenMapped = true;
                }
                // Cleared so that later 0xf0 frames with Y of 0 are reported as keys instead of
                // re-querying. disconnect sets it back to true for the next connection.
                awaitingScreenInfo = false;

            } else if (bleButton == (byte) 0x40 && storageRequested) {// 读板子的特征值信息
                if (bleInterface != null) {
                    bleInterface.onGetBleStorage(HexUtils.toHexString(dataByte));
                }else {
                    dataReturnInterface.onGetBleUsbConnectType(8);
                }
                storageRequested = false;
            }else if (bleButton == (byte) 0x67) {
                if (bleInterface != null){
                    if (bleX == 1){
                        bleInterface.onGetBleFlashFlag(true);
                        // When the flash flag reports 1, any queued storage or flash write is
                        // sent. These flags are only read here.
                        if (keyFlashPending){
                            sendStorageCommand(pendingStorageKey,pendingStorageValue);
                        }
                        if (flashRequested){
                            sendFlashCommand(pendingFlashKey,pendingFlashValue);
                        }
                    }else {
                        bleInterface.onGetBleFlashFlag(false);
                    }
                }else {
                    dataReturnInterface.onGetBleUsbConnectType(8);
                }
            }else if (bleButton == (byte) 0x5a){
                    sendHexOrder("0464000000000000");
            }else if (bleButton == (byte) 0x66){
                Log.e("lcq","key : "+datas);
            }else {
                if (bleX <= 0){
                    bleX = bleX + Short.MAX_VALUE*2+2;
                }
                if (bleY <= 0){
                    bleY = bleY + Short.MAX_VALUE*2 + 2;
                }
                dataReturnInterface.onGetBleUsbDataReturn(bleButton,bleX, bleY, blePressure);
            }
        }else {
            BleLog.debug("mIBleUsbDataReturnInterface == null");
        }

    }

    /**
     * 设置数据传递接口
     * @param dataReturnInterface 数据传递接口
     */
    public static void setDataReturnInterface(IBleUsbDataReturnInterface dataReturnInterface) {
        BleManager.dataReturnInterface = dataReturnInterface;
    }



    /**
     * 设置BLE操作接口
     * @param bleInterface BLE操作接口
     * @param time 扫描超时时间
     */
    public void setBleInterface(IUgeeBleInterface bleInterface,long time) {
        this.bleInterface = bleInterface;
        this.scanTimeoutMs = time;
        BleManager.systemScanEnabled = false;
    }

    /**
     * @param datas 写入数据
     */
    private boolean writeData(BluetoothGatt gatt,byte[] datas) {
        if (gatt == null) {
            return false;
        }

        BluetoothGattService bluetoothGattService;
        BluetoothGattCharacteristic characteristic;
        if (writeMode == 3){
            bluetoothGattService = gatt.getService(fff0ServiceUuid);
            if (bluetoothGattService == null){
                return false;
            }
            characteristic = bluetoothGattService.getCharacteristic(fff2CharUuid);
            if (characteristic == null){
                return false;
            }
        } else if (writeMode == 2){
            bluetoothGattService = gatt.getService(secondaryServiceUuid);
            if (bluetoothGattService == null){
                return false;
            }
            characteristic = bluetoothGattService.getCharacteristic(secondaryWriteCharUuid);
            if (characteristic == null){
                return false;
            }
        } else {
            bluetoothGattService = gatt.getService(primaryServiceUuid);
            if (bluetoothGattService == null){
                return false;
            }
            characteristic = bluetoothGattService.getCharacteristic(ffe0WriteCharUuid);
            if (characteristic == null){
                return false;
            }
        }
        BleLog.info("发送数据：");
        HexUtils.toHexString(datas);
        characteristic.setValue(datas);
        // Writes without a response, so true only means the Android stack queued the write, not
        // that the device received it.
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        boolean dataFlag = gatt.writeCharacteristic(characteristic);
        BleLog.info("dataFlag ："+dataFlag);
        return dataFlag;
    }


    /**
     * 按小端序把8个字节合成一个long
     * @param data 数组
     * @return value
     */
    public long bytesToLong(byte[] data){
        long s0 = (long)(data[0] & 0xff);// 最低位
        long s1 = (long)(data[1] & 0xff);
        long s2 = (long)(data[2] & 0xff);
        long s3 = (long)(data[3] & 0xff);
        long s4 = (long)(data[4] & 0xff);
        long s5 = (long)(data[5] & 0xff);
        long s6 = (long)(data[6] & 0xff);
        long s7 = (long)(data[7] & 0xff);

        // s0不变
        s1 <<= 8;
        s2 <<= 16;
        s3 <<= 24;
        s4 <<= 8 * 4L;
        s5 <<= 8 * 5L;
        s6 <<= 8 * 6L;
        s7 <<= 8 * 7L;
        //  | 位或 自动转long
        long value = s0 | s1 | s2 | s3 | s4 | s5 | s6 | s7;
        return value;
    }



    /**
     * Scan callback with two modes. Without a BLE interface, it reports only the first named
     * device and then stops the scan. With one, it reports each new address once. Devices with an
     * empty name are always ignored.
     */
    class BleScanCallback implements BluetoothAdapter.LeScanCallback {

        private ScanListener scanListener;
        public BleScanCallback(ScanListener scanListener) {
            this.scanListener = scanListener;
            // Building a callback resets the de-duplication list, so each startScan reports
            // devices again.
            scannedDevices = new ArrayList<BluetoothDevice>();
            BleLog.info("FitLeScanCallback ScanDeviceCallback callback");
        }

        @Override
        public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {

            if (bluetoothDevice != null) {
                String deviceNames = bluetoothDevice.getName();
                if (TextUtils.isEmpty(deviceNames)) {
                    return;
                }
                BleLog.info("FitLeScanCallback onLeScan  device != null .deviceName : " + deviceNames + ",address : " + bluetoothDevice.getAddress());
                if (bleInterface == null){
                    // 未设置BLE操作接口时，只回调扫描到的第一个设备并停止扫描
                    if (singleDeviceScanPending){
                        BleDevice bleDevice = new BleDevice();
                        bleDevice.name = bluetoothDevice.getName();
                        bleDevice.address = bluetoothDevice.getAddress();
                        bleDevice.rssi = rssi;
                        bleDevice.scanRecord = scanRecord;
                        if (scanListener != null) {
                            scanListener.onDeviceFound(bleDevice);
                        }
                        // Stopping is posted instead of done inline, so the scan is not stopped
                        // from inside its own callback.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (bluetoothAdapter != null){
                                    bluetoothAdapter.stopLeScan(scanCallback);
                                }
                                if (BleManager.this.scanListener != null) {
                                    BleManager.this.scanListener.onScanStopped();
                                }
                            }
                        },0);
                        singleDeviceScanPending = false;
                    }
                }else {
                    Log.i("shuju","device : "+bluetoothDevice.getName());
                    // 调用反馈接口，提供BLE设备发现通知
                    boolean deviceAdd = true;
                    for (int i = 0;i < scannedDevices.size();i++){
                        if (bluetoothDevice.getAddress().equals(scannedDevices.get(i).getAddress())){
                            deviceAdd = false;
                        }
                    }
                    if (deviceAdd){
                        scannedDevices.add(bluetoothDevice);
                        bleInterface.onGetBleDevice(bluetoothDevice,rssi, scanRecord);
                        lastDevice = bluetoothDevice;
                    }
                }
            }
        }
    }

    /**
     * 扫描设备
     */
    public void startScan(ScanListener scanListener1) {
        this.scanListener = scanListener1;
        lastDevice = null;
        scanCallback = new BleScanCallback(scanListener);
        if (bluetoothAdapter != null){
            bluetoothAdapter.startLeScan(scanCallback);
            BleLog.info("--startScanDevice-- statr : ");
            if (scanListener1 != null){
                scanListener1.onDescriptorWritten();
            }
            // The automatic timeout applies only when a BLE interface is set. Otherwise the scan
            // ends on the first device found.
            if (bleInterface != null){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bluetoothAdapter.stopLeScan(scanCallback);
                        if (scanListener != null) {
                            scanListener.onScanStopped();

                        }
                    }
                },scanTimeoutMs);
            }
        }else {
            Log.e("AndroidRuntime","BluetoothAdapter : null");
        }

    }

    private boolean keyFlashPending = false;
    private boolean flashRequested = false;
    private boolean storageRequested = false;
    private boolean syncRequested = false;
    private String statusMessage = "";
    private String pendingStorageKey = "";

    /**
     * 发送存储指令，发送成功后等待设备返回存储内容
     * @param str 指令地址
     * @param str1 指令数据
     */
    public void sendStorageCommand(String str, String str1) {
        boolean sendStorage;
        // The command layout is 0x04 0x20, then the address, then four zero bytes, then the data.
        String hexStr = "0420" + str + "00000000" + str1;
        sendStorage = sendHexOrder(hexStr);

        // storageRequested is set only when the write was queued, so a failed send does not make
        // the next 0x40 frame count as a storage reply.
        if (sendStorage){
            storageRequested = true;
        }
    }

    private String pendingFlashKey = "";
    /**
     * 固化flash并刷新
     */
    private void sendFlashCommand(String str,String str1) {
        // The command layout is 0x04 0x21, then the key, then the value, then 0x04. The follow-up
        // command is sent 50 ms later on the calling thread's Looper, so this must run on a thread
        // that has one.
        String hexStr = "0421" + str + str1 + "04";
        sendHexOrder(hexStr);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                sendHexOrder(BleCommands.followUpCommand);
            }
        };
        new Handler().postDelayed(runnable, 50);

    }
    /**
     * 模拟当前16进制数据本蓝牙板
     * @param str 当前发送的数据,strs,需要解析的字符串 eg : EF 02 47 26 04 A6 00 DD  CC BF C0 8A
     * @return 返回发送结果 true or false
     */
    public boolean sendHexOrder(String str) {
        BleLog.info("sendOrder bleData : "+str);

        String[] strs = new String[str.length() / 2];
        for (int i = 0,j = 0;i < str.length();j++){
            strs[j] = str.substring(i, i+2);
            i+=2;
            BleLog.error("strArray[j] : "+strs[j]);
        }
        byte[] bleByte = HexUtils.parseHexBytes(strs);
        return BleManager.getInstance().writeBytes(bleByte);
    }


    public void clearScannedDevices() {
        if (scannedDevices != null ){
            scannedDevices.clear();
        }
    }

    public void setChannelCode(String mChannelNum) {
        this.channelCode = mChannelNum;
    }

    /**
     * Asks the system for the GATT connection state of addr. This is separate from the
     * bluetoothGatt this class holds.
     */
    public boolean isConnected(Context context, String addr) {
        BluetoothManager bluetoothManager = (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
        // 连接状态检查
        return bluetoothManager.getConnectionState(bluetoothAdapter.getRemoteDevice(addr), BluetoothProfile.GATT) == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * 发送数据
     */
    public boolean writeBytes(byte[] bytes) {
        return BleManager.this.writeData(bluetoothGatt, bytes);
    }


    public boolean isBluetoothEnabled() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }
}

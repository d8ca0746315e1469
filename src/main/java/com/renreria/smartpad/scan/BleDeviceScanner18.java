/*
 * Wraps the older BluetoothAdapter LE scan API and passes each hit unchanged to the callback as
 * device, RSSI and raw record bytes. The object itself is the registered listener, so stopScan
 * must run on the same instance that started the scan.
 */
package com.renreria.smartpad.scan;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Build;

/**
 * Implementation of {@link com.renreria.smartpad.scan.BleDeviceScanner} for all APIs lower than <b>21</b>.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BleDeviceScanner18 implements BleDeviceScanner, BluetoothAdapter.LeScanCallback {


    private final BleDeviceScannerCallback callback;

    private final BluetoothAdapter bluetoothAdapter;


    public BleDeviceScanner18(BleDeviceScannerCallback callback, BluetoothAdapter bluetoothAdapter) {
        this.callback = callback;
        this.bluetoothAdapter = bluetoothAdapter;
    }


    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        callback.onDeviceFound(device, rssi, scanRecord);
    }

    @Override
    public boolean startScan() {
        // The result is whatever startLeScan reports, so false means the platform refused to
        // start.
        return bluetoothAdapter.startLeScan(this);
    }

    @Override
    public boolean stopScan() {
        // stopLeScan reports nothing, so true only means an adapter was present to stop.
        boolean result = false;
        if (bluetoothAdapter != null) {
            bluetoothAdapter.stopLeScan(this);
            result = true;
        }
        return result;
    }
}

/*
 * Reports nearby Bluetooth LE devices to a ScanCallback by wrapping a BleDevicesScanner, turning
 * each found device and its advertisement bytes into a SmartPadInfo. startDeviceScan sets the
 * enabled flag, checks scanner and adapter state, then starts one timed pass. In auto-connect
 * mode, each finished pass starts another while enabled stays true, and stopDeviceScan clears it.
 * After dispose the adapter is null, so methods that use it will throw.
 */
package com.smart.pen.core.services;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ContentResolver;
import android.content.Context;

import com.renreria.smartpad.scan.BleDeviceScannerCallback;
import com.renreria.smartpad.scan.BleDevicesScanner;
import com.renreria.smartpad.scan.ScanCallback;
import com.renreria.smartpad.scan.SmartPadInfo;

import java.util.Arrays;
import java.util.HashMap;

public class SmartPenScanner  implements BleDeviceScannerCallback {

    private BleDevicesScanner scanner;
    private Context context;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Records whether the caller wants scanning, apart from whether a pass is running;
     * onScanFinished reads it to decide on a restart.
     */
    private boolean enabled;


    /**
     * Default pass length, handed to the scanner on every startDeviceScan, so a change applies
     * from the next start.
     */
    private int scanPeriod = 10000;
    private ScanCallback callback;
    private boolean autoConnect;

    public int getScanPeriod() {
        return scanPeriod;
    }

    public void setScanPeriod(int scanPeriod) {
        this.scanPeriod = scanPeriod;
    }


    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }


    public boolean isBluetoothEnabled() {
        return bluetoothAdapter.isEnabled();
    }

    public boolean isScanning() {
        return scanner.isScanning();
    }

    public void setBluetoothEnabled(boolean value) {
        if (value)
            bluetoothAdapter.enable();
        else
            bluetoothAdapter.disable();
    }

    public SmartPenScanner(Context context, boolean autoConnect, ScanCallback scanCallback) {
        this.context = context.getApplicationContext();
        callback = scanCallback;
        BluetoothManager btManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = btManager.getAdapter();
        ContentResolver contentResolver = context.getContentResolver();
        scanner = new BleDevicesScanner(this, bluetoothAdapter, contentResolver);
        this.autoConnect = autoConnect;
    }

    @Override
    public void onScanStarted() {
    }

    @Override
    public void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // The rssi value is not forwarded; only the device and raw scan record reach the callback.
        callback.onDeviceFound(new SmartPadInfo(device, scanRecord));
    }

    @Override
    public void onScanFinished() {
        // In auto-connect mode keep scanning until stopDeviceScan() is called
        if (autoConnect && enabled) {
            startDeviceScan();
        }
    }

    @Override
    public void onScanFailed(int errorStatus) {
        callback.onScanError(errorStatus);
    }

    public boolean startDeviceScan() {
        // Set before the early returns, so a call that returns false because a pass is running or
        // Bluetooth is off still arms auto-restart.
        enabled = true;
        if (isScanning())
            return false;
        scanRecords.clear();
        if (!isBluetoothEnabled())
            return false;
        callback.onScanStarted();
        scanner.setScanPeriod(scanPeriod);
        scanner.startScan();
        return true;
    }

    public void stopDeviceScan() {
        // Cleared first so that a later onScanFinished does not start a new pass.
        enabled = false;
        if (scanner.isScanning()) {
            scanner.stopScan();
        }
    }

    public void dispose() {
        // Stops without checking isScanning, unlike stopDeviceScan.
        scanner.stopScan();
        context = null;
        bluetoothAdapter = null;
    }

    private HashMap<String, ScanRecord> scanRecords = new HashMap<>();

    private class ScanRecord {
        public String address;
        public byte[] scanRecordBytes;
        public long timestamp;

        public ScanRecord(String address, byte[] scanRecordBytes) {
            this.address = address;
            this.scanRecordBytes = scanRecordBytes;
            timestamp = System.currentTimeMillis();
        }

        public boolean update(byte[] newRecord, long timestamp) {
            this.timestamp = timestamp;
            // Arrays.equals counts two null arrays as equal, so null to null reports no change;
            // the timestamp is updated either way.
            boolean isChanged = !Arrays.equals(scanRecordBytes, newRecord);
            this.scanRecordBytes = newRecord;
            return isChanged;
        }
    }

}

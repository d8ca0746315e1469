/*
 * Runs a low-latency scan through the BluetoothLeScanner API and forwards each single or batched
 * result to the callback as device, RSSI and raw record bytes. startScan fetches and keeps the
 * scanner so stopScan can later stop and flush that same one. When a scan fails, scanning is
 * stopped first and the error code is reported after that.
 */
package com.renreria.smartpad.scan;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;

import java.util.List;

/**
 * Implementation of {@link com.renreria.smartpad.scan.BleDeviceScanner} for APIs greater or equal to <b>21</b>.
 */

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BleDeviceScanner21 extends android.bluetooth.le.ScanCallback implements BleDeviceScanner {

    private static final boolean DEBUG = false;

    private final BleDeviceScannerCallback callback;

    private final BluetoothAdapter bluetoothAdapter;

    private final ContentResolver contentResolver;

    private BluetoothLeScanner scanner;


    public BleDeviceScanner21(BleDeviceScannerCallback callback, BluetoothAdapter bluetoothAdapter, ContentResolver contentResolver) {
        this.callback = callback;
        this.bluetoothAdapter = bluetoothAdapter;
        this.contentResolver = contentResolver;
    }


    @Override
    public boolean startScan() {
        // The adapter gives a null scanner while Bluetooth is off, and then false is returned
        // without scanning.
        scanner = bluetoothAdapter.getBluetoothLeScanner();
        boolean result = false;
        if (scanner != null) {
            ScanSettings.Builder builder = new ScanSettings.Builder();
            builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);

            // On Android M and later the scan is not started while location mode is off, and false
            // is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                if (!isLocationEnabled()) {
                    return result;
                }
            ScanSettings settings = builder.build();
            // A null filter list matches every advertising device in range.
            scanner.startScan(null, settings, this);
            result = true;
        }
        return result;
    }

    @Override
    public boolean stopScan() {
        boolean result = false;
        // Nothing is stopped if startScan never got a scanner or Bluetooth has since been turned
        // off; false is returned then.
        if (scanner != null && bluetoothAdapter.isEnabled()) {
            scanner.stopScan(this);
            // Flushing after the stop hands any results still buffered to onBatchScanResults.
            scanner.flushPendingScanResults(this);
            result = true;
        }
        return result;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        // TODO consider to send debug message if other callback than CALLBACK_TYPE_ALL_MATCHES is received.
        if (callbackType == ScanSettings.CALLBACK_TYPE_ALL_MATCHES) {
            notifyDeviceFound(result);
        }
    }

    private void notifyDeviceFound(ScanResult result) {
        ScanRecord scanRecord = result.getScanRecord();
        // A result with no scan record forwards null bytes.
        callback.onDeviceFound(result.getDevice(), result.getRssi(), scanRecord != null ? scanRecord.getBytes() : null);
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        super.onBatchScanResults(results);
        for (ScanResult result : results) {
            notifyDeviceFound(result);
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
        // Stopping before the callback means the listener is told of the failure only once
        // scanning has ended.
        stopScan();
        callback.onScanFailed(errorCode);
    }

    /**
     * Turns a failure code into its constant name; codes not listed come back as their decimal
     * digits.
     */
    private String getErrorCodeName(int errorCode) {
        switch (errorCode) {
            case SCAN_FAILED_ALREADY_STARTED:
                return "SCAN_FAILED_ALREADY_STARTED";
            case SCAN_FAILED_APPLICATION_REGISTRATION_FAILED:
                return "SCAN_FAILED_APPLICATION_REGISTRATION_FAILED";
            case SCAN_FAILED_INTERNAL_ERROR:
                return "SCAN_FAILED_INTERNAL_ERROR";
            case SCAN_FAILED_FEATURE_UNSUPPORTED:
                return "SCAN_FAILED_FEATURE_UNSUPPORTED";
        }
        return Integer.toString(errorCode);
    }

    private boolean isLocationEnabled() {
        boolean enabled = false;
        int mode = Settings.Secure.LOCATION_MODE_OFF;
        try {
            // If the setting is missing, mode keeps its OFF default, so location counts as
            // disabled.
            mode = Settings.Secure.getInt(contentResolver, Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (mode != Settings.Secure.LOCATION_MODE_OFF) {
            enabled = true;
        }
        return enabled;
    }


}

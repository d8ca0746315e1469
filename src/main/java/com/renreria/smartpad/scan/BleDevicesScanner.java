package com.renreria.smartpad.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentResolver;
import android.os.Build;
import android.os.Handler;

/**
 * Utility class to help us to perform BLE scanning on the Android devices.
 * All internal responsibility is separated and the implementations is organized
 * inside the {@link com.renreria.smartpad.scan.BleDeviceScanner} interface.
 */
public class BleDevicesScanner implements BleDeviceScanner, BleDeviceScannerCallback {

    private static final boolean DEBUG = false;

    /** Shortest scan period; the scanning is stopped right after it was started. **/
    private static final long PERIOD_SCAN_ONCE = 0;

    /**
     * Milliseconds before the scan is stopped automatically.
     */
    private static final long DEFAULT_SCAN_PERIOD = 500L;

    /** Handler used to stop the scanning when the scan period expires. **/
    private final Handler handler;

    private final BleDeviceScannerCallback bleDeviceScannerCallback;

    private final BleDeviceScanner scanner;

    private long scanPeriod = DEFAULT_SCAN_PERIOD;

    /**
     * Volatile so isScanning() can be read without the lock held by startScan and stopScan.
     */
    private volatile boolean isScanning = false;

    /**
     * Posted once per startScan and removed by stopScan or onScanFailed, so a scan is never
     * stopped twice by the timer.
     */
    private Runnable stopScanRunnable = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };


    public BleDevicesScanner(BleDeviceScannerCallback bleDeviceScannerCallback, BluetoothAdapter bluetoothAdapter, ContentResolver contentResolver) {
        this.bleDeviceScannerCallback = bleDeviceScannerCallback;
        // Choose the scanner depending on the Android version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scanner = new BleDeviceScanner21(this, bluetoothAdapter, contentResolver);
        } else {
            scanner = new BleDeviceScanner18(this, bluetoothAdapter);
        }

        // Handler() binds to the looper of the constructing thread, so the constructor must run on
        // a thread with a Looper. The timed stop also runs there.
        handler = new Handler();
    }

    /**
     * Specify the period for which the Scanning will be running. When the period expire the scanning will be stopped
     * and <i>onScanFinished()</i> will be notified to the callback. Negative values are treated as 0.
     *
     * @param scanPeriod the period in milliseconds.
     */
    public synchronized void setScanPeriod(long scanPeriod) {
        // A period of 0 posts the stop for immediate execution, so the scan stops almost at once.
        this.scanPeriod = scanPeriod < 0 ? 0 : scanPeriod;
    }

    /**
     * Returns true if currently scanning is running false in other case.
     */
    public boolean isScanning() {
        return isScanning;
    }

    @Override
    public synchronized boolean startScan() {
        // A second start while scanning is refused, returning false, rather than restarting.
        if (isScanning()) {
            return false;
        }

        if (!scanner.startScan()) {
            return false;
        }

        isScanning = true;

        // The period is read at start time; changing it later does not affect a scan already
        // running.
        handler.postDelayed(stopScanRunnable, scanPeriod);
        onScanStarted();
        return true;
    }

    /**
     * onScanFinished is always notified, even if no scan was running or the platform stop returned
     * false.
     */
    @Override
    public synchronized boolean stopScan() {
        // TODO remove the stop scan runnable only if is needed
        handler.removeCallbacks(stopScanRunnable);
        isScanning = false;
        boolean result = scanner.stopScan();

        onScanFinished();
        return result;
    }


    @Override
    public void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
        bleDeviceScannerCallback.onDeviceFound(device, rssi, scanRecord);
    }

    @Override
    public void onScanStarted() {
        bleDeviceScannerCallback.onScanStarted();
    }

    @Override
    public void onScanFinished() {
        bleDeviceScannerCallback.onScanFinished();
    }

    @Override
    public void onScanFailed(int errorCode) {
        // Unlike stopScan, this does not notify onScanFinished; the caller gets only onScanFailed.
        handler.removeCallbacks(stopScanRunnable);
        isScanning = false;
        bleDeviceScannerCallback.onScanFailed(errorCode);
    }
}

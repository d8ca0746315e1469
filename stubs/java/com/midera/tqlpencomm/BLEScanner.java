/*
 * Stand-in for the TQL pen SDK's BLEScanner (com.midera.tqlpencomm): a BLE scan that stops after
 * a timeout and reports each result to its listener.
 */
package com.midera.tqlpencomm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class BLEScanner {

    /** Receives every scan result. */
    public interface OnBLEScanListener {
        void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord);
    }

    private OnBLEScanListener listener;
    private int timeout;
    private boolean scanning;
    private final Set<String> seen = new HashSet<String>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            seen.add(device.getAddress().toUpperCase());
            if (listener != null) {
                byte[] record = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
                listener.onScanResult(device, result.getRssi(), record);
            }
        }
    };

    private final Runnable stopper = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    public BLEScanner(int timeout, OnBLEScanListener listener) {
        this.timeout = timeout;
        this.listener = listener;
    }

    public void setOnBLEScanListener(OnBLEScanListener listener) {
        this.listener = listener;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void startScan() {
        BluetoothLeScanner scanner = leScanner();
        if (scanner == null || scanning) {
            return;
        }
        seen.clear();
        scanning = true;
        scanner.startScan(scanCallback);
        handler.postDelayed(stopper, timeout);
    }

    public void stopScan() {
        handler.removeCallbacks(stopper);
        if (!scanning) {
            return;
        }
        scanning = false;
        BluetoothLeScanner scanner = leScanner();
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
    }

    /** A pen can be connected when the last scan saw it. */
    public boolean bCanConnect(String macAddress) {
        return macAddress != null && seen.contains(macAddress.toUpperCase());
    }

    private static BluetoothLeScanner leScanner() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
    }
}

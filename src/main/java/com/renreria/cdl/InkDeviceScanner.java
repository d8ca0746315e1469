/*
 * Wraps the low-level scanner and reports found devices as InkDeviceInfo objects. The constructor
 * sets up the scanner with a scan period of 10000 and a listener that forwards only devices in the
 * user confirmation state. scan stores the caller's callback and then starts scanning, and stop
 * ends a running scan. One callback at a time is held, so a later scan call replaces the earlier
 * listener.
 */
package com.renreria.cdl;

import android.content.Context;

import com.renreria.smartpad.scan.ScanCallback;
import com.renreria.smartpad.scan.SmartPadInfo;
import com.renreria.smartpad.scan.SmartPadScanner;

public class InkDeviceScanner {

    public interface Callback {
        public void onDeviceFound(InkDeviceInfo inkDeviceInfo);
    }

    private Callback callback;

    private SmartPadScanner smartPadScanner = null;

    public InkDeviceScanner(Context context) {
        smartPadScanner = new SmartPadScanner(context, true, new ScanCallback() {

            @Override
            public void onScanStarted() {
            }

            @Override
            public void onDeviceFound(SmartPadInfo smartPadInfo) {
                // Devices in any other state are dropped; each report that passes makes a new
                // InkDeviceInfo.
                if (smartPadInfo.isInUserConfirmationState()) {
                    callback.onDeviceFound(new InkDeviceInfo(smartPadInfo));
                }
            }

            @Override
            public void onScanError(int errorState) {
            }
        });

        // set the default scan period
        smartPadScanner.setScanPeriod(10000);
    }

    public void scan(Callback callback) {
        // Stored before the scan starts, so the listener never sees a null callback from this
        // call.
        this.callback = callback;

        // start the scan
        smartPadScanner.startDeviceScan();

    }

    /**
     * stop the scan if it's running
     */
    public void stop() {
        // Guarded so that calling stop when no scan is running does nothing.
        if (smartPadScanner.isScanning()) {
            smartPadScanner.stopDeviceScan();
        }
    }

}

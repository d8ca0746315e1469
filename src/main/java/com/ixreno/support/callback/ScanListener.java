package com.ixreno.support.callback;

import com.ixreno.support.model.BleDevice;

/**
 * Callback for each found device, the end of a scan, and a completed descriptor write.
 */
public interface ScanListener {

    void onDeviceFound(BleDevice bleDevice);

    void onScanStopped();

    void onDescriptorWritten();
}

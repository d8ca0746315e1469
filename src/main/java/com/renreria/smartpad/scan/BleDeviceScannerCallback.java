package com.renreria.smartpad.scan;

import android.bluetooth.BluetoothDevice;

/**
 * Callback interface for the {@link com.renreria.smartpad.scan.BleDevicesScanner}.
 * // TODO consider proper name for this callback.
 */
public interface BleDeviceScannerCallback {

    /**
     * scanRecord may be null, as BleDeviceScanner21 passes null when a result has no record.
     */
    public void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord);

    public void onScanStarted();

    public void onScanFinished();

    /**
     * errorCode is the platform ScanCallback failure code.
     */
    public void onScanFailed(int errorCode);

}

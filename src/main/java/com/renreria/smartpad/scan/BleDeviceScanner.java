package com.renreria.smartpad.scan;

/**
 * The purpose of this interface is to provide abstraction of the device scanning functionality 
 * which allows the framework to support two different methods for BLE device scanning.
 */
public interface BleDeviceScanner {

    /**
     * Returns false when the scan could not be started.
     */
    public boolean startScan();

    public boolean stopScan();

}

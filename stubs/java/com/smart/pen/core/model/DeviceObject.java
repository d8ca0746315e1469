/*
 * Stand-in for the smart-pen SDK's DeviceObject (com.smart.pen.core.model): a pen found by a scan
 * or remembered from before.
 */
package com.smart.pen.core.model;

import android.bluetooth.BluetoothDevice;

public class DeviceObject {
    public String name;
    public String address;
    public int verMajor;
    public int verMinor;

    public DeviceObject(BluetoothDevice device) {
        this(device.getName(), device.getAddress());
    }

    public DeviceObject(String name, String address) {
        this.name = name;
        this.address = address;
    }
}

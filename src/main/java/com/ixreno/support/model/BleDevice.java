/*
 * Serializable scan result holding a device's name, RSSI, address and raw scan record; its natural
 * order puts stronger signals first.
 */
package com.ixreno.support.model;

import java.io.Serializable;

public class BleDevice implements Serializable, Comparable {

    public String name;
    public int rssi;
    public String address;
    public byte[] scanRecord;

    public int compareRssi(BleDevice leDevice) {
        // Sorts by descending RSSI: -40 against -70 returns -1, so -40 comes first, and equal
        // values return 0. compareTo casts its argument, so a non-BleDevice throws
        // ClassCastException.
        if (rssi > leDevice.rssi) {
            return -1;
        }
        if (rssi < leDevice.rssi) {
            return 1;
        }
        return 0;
    }

    public String getName() {
        return name;
    }

    @Override
    public int compareTo(Object another) {
        return compareRssi((BleDevice) another);
    }
}

/*
 * Stand-in for the TQL pen SDK's BLEConnect (com.midera.tqlpencomm): opens a GATT connection to a
 * pen by address.
 */
package com.midera.tqlpencomm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Context;

public class BLEConnect {

    /** Returns null when there is no Bluetooth adapter or the address is not valid. */
    public BluetoothGatt connect(Context context, String macAddress, BLEGattCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(macAddress)) {
            return null;
        }
        return adapter.getRemoteDevice(macAddress).connectGatt(context, false, callback);
    }
}

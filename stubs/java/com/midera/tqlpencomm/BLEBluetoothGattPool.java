/*
 * Stand-in for the TQL pen SDK's BLEBluetoothGattPool (com.midera.tqlpencomm): the open GATT
 * connections and their callbacks, by pen address.
 */
package com.midera.tqlpencomm;

import android.bluetooth.BluetoothGatt;

import java.util.HashMap;
import java.util.Map;

public class BLEBluetoothGattPool {

    private final Map<String, BluetoothGatt> gatts = new HashMap<String, BluetoothGatt>();
    private final Map<String, BLEGattCallback> callbacks = new HashMap<String, BLEGattCallback>();

    public synchronized BluetoothGatt getBluetoothGatt(String address) {
        return address == null ? null : gatts.get(address);
    }

    public synchronized BLEGattCallback getBluetoothGattCallback(String address) {
        return address == null ? null : callbacks.get(address);
    }

    public synchronized void setBluetoothGatt(String address, BluetoothGatt gatt, BLEGattCallback callback) {
        gatts.put(address, gatt);
        callbacks.put(address, callback);
    }

    public synchronized boolean isConnect(String address) {
        BLEGattCallback callback = getBluetoothGattCallback(address);
        return getBluetoothGatt(address) != null && callback != null && callback.isConnected();
    }

    /** Disconnects and closes the address's GATT and forgets it. */
    public synchronized void disconnectGatt(String address) {
        BluetoothGatt gatt = gatts.remove(address);
        callbacks.remove(address);
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }
}

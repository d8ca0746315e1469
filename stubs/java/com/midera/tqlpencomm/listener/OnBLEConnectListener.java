/*
 * Stand-in for the TQL pen SDK's OnBLEConnectListener (com.midera.tqlpencomm.listener): what
 * BLEGattCallback reports about the GATT link.
 */
package com.midera.tqlpencomm.listener;

import android.bluetooth.BluetoothGatt;

import com.midera.tqlpencomm.BLEException;

public interface OnBLEConnectListener {
    void onConnectSuccess(BluetoothGatt gatt, int status, int newState);

    void onConnectFailure(BluetoothGatt gatt, BLEException exception, int status);

    void onServicesDiscovered(BluetoothGatt gatt, int status);
}

/*
 * Stand-in for the TQL pen SDK's OnBLEReceiveDataListener (com.midera.tqlpencomm.listener): a
 * notify characteristic changed.
 */
package com.midera.tqlpencomm.listener;

import android.bluetooth.BluetoothGattCharacteristic;

public interface OnBLEReceiveDataListener {
    void onReceiveData(BluetoothGattCharacteristic characteristic);
}

/*
 * Stand-in for the TQL pen SDK's OnBLEWriteDataListener (com.midera.tqlpencomm.listener): the
 * outcome of a characteristic write.
 */
package com.midera.tqlpencomm.listener;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.midera.tqlpencomm.BLEException;

public interface OnBLEWriteDataListener {
    void onWriteDataSuccess(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

    void onWriteDataFailure(BLEException exception);
}

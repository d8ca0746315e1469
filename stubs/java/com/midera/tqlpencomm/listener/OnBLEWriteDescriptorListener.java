/*
 * Stand-in for the TQL pen SDK's OnBLEWriteDescriptorListener (com.midera.tqlpencomm.listener):
 * the outcome of a descriptor write (turning notifications on).
 */
package com.midera.tqlpencomm.listener;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;

import com.midera.tqlpencomm.BLEException;

public interface OnBLEWriteDescriptorListener {
    void onWriteDescriptorSuccess(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status);

    void onWriteDescriptorFailure(BLEException exception);
}

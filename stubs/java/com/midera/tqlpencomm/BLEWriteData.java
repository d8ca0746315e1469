/*
 * Stand-in for the TQL pen SDK's BLEWriteData (com.midera.tqlpencomm): writes a command to a
 * pen characteristic; the outcome comes back through the connection's BLEGattCallback, and a write
 * that cannot start is reported to the listener at once.
 */
package com.midera.tqlpencomm;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.midera.tqlpencomm.listener.OnBLEWriteDataListener;


public class BLEWriteData {

    private OnBLEWriteDataListener listener;

    public BLEWriteData(OnBLEWriteDataListener listener) {
        this.listener = listener;
    }

    public void setOnBLEWriteDataListener(OnBLEWriteDataListener listener) {
        this.listener = listener;
    }

    public void writeData(BluetoothGatt gatt, BLEGattCallback callback, String serviceUUID, String characteristicUUID, byte[] data) {
        BluetoothGattCharacteristic characteristic = BLEWriteDescriptor.findCharacteristic(gatt, serviceUUID, characteristicUUID);
        if (characteristic == null) {
            fail("no characteristic " + characteristicUUID + " in service " + serviceUUID);
            return;
        }
        if (callback != null) {
            callback.setOnBLEWriteDataListener(listener);
        }
        characteristic.setValue(data);
        if (!gatt.writeCharacteristic(characteristic)) {
            fail("write not started");
        }
    }

    private void fail(String message) {
        if (listener != null) {
            listener.onWriteDataFailure(new BLEException(message));
        }
    }
}

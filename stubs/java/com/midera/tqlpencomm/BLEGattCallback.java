/*
 * Stand-in for the TQL pen SDK's BLEGattCallback (com.midera.tqlpencomm): the GATT callback of one
 * pen connection, passing each GATT event to the listener PenCommAgent set for it.
 */
package com.midera.tqlpencomm;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

import com.midera.tqlpencomm.listener.OnBLEConnectListener;
import com.midera.tqlpencomm.listener.OnBLEReceiveDataListener;
import com.midera.tqlpencomm.listener.OnBLEWriteDataListener;
import com.midera.tqlpencomm.listener.OnBLEWriteDescriptorListener;

public class BLEGattCallback extends BluetoothGattCallback {

    private OnBLEConnectListener connectListener;
    private OnBLEReceiveDataListener receiveDataListener;
    private OnBLEWriteDataListener writeDataListener;
    private OnBLEWriteDescriptorListener writeDescriptorListener;
    private volatile boolean connected;

    public void setOnBLEConnectListener(OnBLEConnectListener listener) {
        connectListener = listener;
    }

    public void setOnBLEReceiveDataListener(OnBLEReceiveDataListener listener) {
        receiveDataListener = listener;
    }

    public void setOnBLEWriteDataListener(OnBLEWriteDataListener listener) {
        writeDataListener = listener;
    }

    public void setOnBLEWriteDescriptorListener(OnBLEWriteDescriptorListener listener) {
        writeDescriptorListener = listener;
    }

    /** True between a successful connect and the next disconnect. */
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        connected = status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED;
        if (connectListener == null) {
            return;
        }
        if (connected) {
            connectListener.onConnectSuccess(gatt, status, newState);
        } else {
            connectListener.onConnectFailure(gatt, new BLEException("connection state " + newState + ", status " + status), status);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (connectListener != null) {
            connectListener.onServicesDiscovered(gatt, status);
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (receiveDataListener != null) {
            receiveDataListener.onReceiveData(characteristic);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (writeDataListener != null) {
            writeDataListener.onWriteDataSuccess(gatt, characteristic, status);
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        if (writeDescriptorListener == null) {
            return;
        }
        if (status == BluetoothGatt.GATT_SUCCESS) {
            writeDescriptorListener.onWriteDescriptorSuccess(gatt, descriptor, status);
        } else {
            writeDescriptorListener.onWriteDescriptorFailure(new BLEException("descriptor write status " + status));
        }
    }
}

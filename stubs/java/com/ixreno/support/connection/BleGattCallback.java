/*
 * Stand-in for the UGEE support library's BleGattCallback (com.ixreno.support.connection): the
 * GATT callback BleManager builds around a GattEventListener, turning GATT events into the
 * listener's calls.
 */
package com.ixreno.support.connection;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;

import com.ixreno.support.callback.GattEventListener;

public class BleGattCallback extends BluetoothGattCallback {

    private final GattEventListener listener;

    public BleGattCallback(GattEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (status != BluetoothGatt.GATT_SUCCESS) {
            listener.onConnectFailed();
        } else if (newState == BluetoothProfile.STATE_CONNECTED) {
            listener.onConnected();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            listener.onDisconnected();
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            listener.onServicesDiscovered();
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        listener.onCharacteristicChanged(characteristic);
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        listener.onReadRemoteRssi(rssi, status);
    }
}

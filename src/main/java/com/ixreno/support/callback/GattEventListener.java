package com.ixreno.support.callback;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Callback for Bluetooth GATT events: service discovery, RSSI reads with status, characteristic
 * changes, and connect success, failure or loss.
 */
public interface GattEventListener {
    void onServicesDiscovered();

    void onReadRemoteRssi(int rssi, int status);

    void onCharacteristicChanged(BluetoothGattCharacteristic characteristic);

    void onConnected();

    void onConnectFailed();

    void onDisconnected();
}

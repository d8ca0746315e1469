package com.ixreno.support.callback;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Callbacks for GATT events: service discovery, RSSI reads, notifications and read/write
 * completion.
 */
public interface GattEventListener {
    void onServicesDiscovered();

    void onRemoteRssi(int rssi, int status);

    void onCharacteristicChanged(BluetoothGattCharacteristic characteristic);

    void onReadComplete();

    void onWriteComplete();

    void onDescriptorWritten();
}

/*
 * Stand-in for the TQL pen SDK's BLEWriteDescriptor (com.midera.tqlpencomm): turns on
 * notifications of a pen characteristic by writing its descriptor.
 */
package com.midera.tqlpencomm;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

public class BLEWriteDescriptor {

    /** False when the GATT, service, characteristic or descriptor is missing or the write fails. */
    public boolean writeDescriptor(BluetoothGatt gatt, String serviceUUID, String characteristicUUID, String descriptorUUID) {
        BluetoothGattCharacteristic characteristic = findCharacteristic(gatt, serviceUUID, characteristicUUID);
        UUID descriptorId = parse(descriptorUUID);
        if (characteristic == null || descriptorId == null) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(descriptorId);
        if (descriptor == null || !gatt.setCharacteristicNotification(characteristic, true)) {
            return false;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        return gatt.writeDescriptor(descriptor);
    }

    static BluetoothGattCharacteristic findCharacteristic(BluetoothGatt gatt, String serviceUUID, String characteristicUUID) {
        UUID serviceId = parse(serviceUUID);
        UUID characteristicId = parse(characteristicUUID);
        if (gatt == null || serviceId == null || characteristicId == null) {
            return null;
        }
        BluetoothGattService service = gatt.getService(serviceId);
        return service == null ? null : service.getCharacteristic(characteristicId);
    }

    private static UUID parse(String uuid) {
        try {
            return UUID.fromString(uuid);
        } catch (RuntimeException e) {
            return null;
        }
    }
}

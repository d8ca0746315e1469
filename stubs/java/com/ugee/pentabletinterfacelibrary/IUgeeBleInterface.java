/*
 * Stand-in for the UGEE pen-tablet SDK's IUgeeBleInterface (com.ugee.pentabletinterfacelibrary):
 * the scan callbacks (each tablet found) and the tablet's storage and flash answers. The app
 * implements it.
 */
package com.ugee.pentabletinterfacelibrary;

import android.bluetooth.BluetoothDevice;

public interface IUgeeBleInterface {
    void onGetBleDevice(BluetoothDevice device, int rssi, byte[] scanRecord);

    void onGetBleStorage(String storage);

    void onGetBleFlashFlag(boolean flag);
}

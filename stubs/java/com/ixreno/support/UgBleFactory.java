/*
 * Stand-in for the UGEE support library's UgBleFactory (com.ixreno.support): the entry point the
 * app calls to scan for, connect to and drop a UGEE BLE tablet, all carried out by BleManager.
 */
package com.ixreno.support;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.ixreno.support.connection.BleManager;
import com.ugee.pentabletinterfacelibrary.IBleUsbDataReturnInterface;
import com.ugee.pentabletinterfacelibrary.IUgeeBleInterface;

public class UgBleFactory {

    private static final UgBleFactory instance = new UgBleFactory();

    public static UgBleFactory getInstance() {
        return instance;
    }

    /** Scans for tablets for timeMs, reporting each one once to bleInterface. */
    public void startScanAndTime(Context context, IUgeeBleInterface bleInterface, long timeMs) {
        BleManager manager = BleManager.getInstance();
        manager.setBleInterface(bleInterface, timeMs);
        manager.startScan(null);
    }

    /** Connects to the tablet; its data and connection state go to dataReturnInterface. */
    public void connect(Context context, BluetoothDevice device, IBleUsbDataReturnInterface dataReturnInterface) {
        BleManager.setDataReturnInterface(dataReturnInterface);
        BleManager.getInstance().connect(context.getApplicationContext(), device == null ? null : device.getAddress());
    }

    public void disConnect() {
        BleManager.getInstance().disconnect();
    }
}

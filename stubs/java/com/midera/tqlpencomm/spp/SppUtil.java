/*
 * Stand-in for the TQL pen SDK's SppUtil (com.midera.tqlpencomm.spp): bonding with a pen over
 * classic Bluetooth before the SPP link is opened.
 */
package com.midera.tqlpencomm.spp;

import android.bluetooth.BluetoothDevice;

public class SppUtil {

    /** Sets the PIN the bonding answers with. */
    public static boolean autoBond(Class<?> btClass, BluetoothDevice device, String pin) throws Exception {
        return (Boolean) btClass.getMethod("setPin", byte[].class).invoke(device, pin.getBytes("UTF-8"));
    }

    public static boolean createBond(Class<?> btClass, BluetoothDevice device) throws Exception {
        return (Boolean) btClass.getMethod("createBond").invoke(device);
    }
}

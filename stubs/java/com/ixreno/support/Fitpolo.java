/*
 * Stand-in for the UGEE support library's Fitpolo (com.ixreno.support): the one start-up call
 * the app makes, which readies BleManager (Bluetooth adapter and handler).
 */
package com.ixreno.support;

import android.content.Context;

import com.ixreno.support.connection.BleManager;

public class Fitpolo {
    public static void init(Context context) {
        BleManager.getInstance().init(context.getApplicationContext());
    }
}

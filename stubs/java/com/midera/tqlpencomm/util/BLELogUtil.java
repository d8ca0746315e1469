/*
 * Stand-in for the TQL pen SDK's BLELogUtil (com.midera.tqlpencomm.util): its log calls.
 */
package com.midera.tqlpencomm.util;

import android.util.Log;

public class BLELogUtil {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}

package com.ixreno.support.log;

import android.util.Log;

/**
 * Static logcat wrappers at debug, info and error level under the tag "bleDemo", each gated by the
 * log flag.
 */
public class BleLog {
    private static boolean log = true;

    public static void debug(String message) {
        if (log) Log.d("bleDemo", message);
    }

    public static void info(String message) {
        if (log) Log.i("bleDemo", message);
    }

    public static void error(String message) {
        if (log) Log.e("bleDemo", message);
    }
}

// Stand-in for the ink library's class com.renreria.ink.path.PathUtils (the library's missing part).
package com.renreria.ink.path;

import android.view.MotionEvent;

/**
 * Phases of a path being built, and the phase a touch event stands for.
 */
public class PathUtils {

    public enum Phase {
        BEGIN, MOVE, END, UNKNOWN
    }

    public static Phase getPhaseFromMotionEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                return Phase.BEGIN;
            case MotionEvent.ACTION_MOVE:
                return Phase.MOVE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                return Phase.END;
            default:
                return Phase.UNKNOWN;
        }
    }
}

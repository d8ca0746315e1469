/*
 * Reports whether a motion event still carries a given pointer id, letting detectors confirm a
 * tracked finger before looking up its index.
 */
package com.renreria.inkcanvas.gestures.detectors;

import android.view.MotionEvent;

public class GestureDetectorUtils {
    public static boolean checkPointer(MotionEvent event, int pointerId) {
        // Compares ids rather than indices, since a pointer's index can shift between events while
        // its id stays fixed.
        for (int i = 0; i < event.getPointerCount(); i++){
            if (event.getPointerId(i) == pointerId){
                return true;
            }
        }
        return false;
    }
}

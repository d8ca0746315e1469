package com.renreria.inkcanvas.gestures.detectors;

import android.view.MotionEvent;
import android.view.View;

/**
 * <p>
 * Base interface to be implemented by detecting any gesture on touch-input. Simple gestures, working on top of
 * Android's core implementation of gesture &amp; sensitivity detectors, can be implemented by using (inheriting)
 * either {@link TwoFingerGestureDetector} or {@link SingleFingerTranslationDetector}.
 * </p>
 * <p>
 * Please create a <code>android.view.GestureDetector</code> in your class, if you need to reuse Android's core logic.
 * An implementation would look like this:
 * </p>
 * <p>
 * <code> public class MyTapDetector implements GestureDetector {
 * <br>
 * <br>&nbsp;&nbsp;MyTapDetector() {
 * <br>&nbsp;&nbsp;&nbsp;&nbsp;mDetector = new android.view.GestureDetector(context, listener);
 * <br>&nbsp;&nbsp;}
 * <br>
 * <br>&nbsp;&nbsp;public boolean detectTouchInput(View view, MotionEvent event) {
 * <br>&nbsp;&nbsp;&nbsp;&nbsp;return mDetector.onTouchEvent(event);
 * <br>&nbsp;&nbsp;}
 * <br>&nbsp;}
 * </code>
 */
public interface GestureDetector {
    /**
     * Notifies that a new touch event has occurred.
     *
     * @param view - target view
     * @param event - touch event info.
     */
    boolean detectTouchInput(View view, MotionEvent event);

    /**
     * Called when the gesture is detected and the detector receives next touch event.
     */
    void onGestureEvent(MotionEvent event);

    /**
     * Called when the gesture is detected (by this detector) for the first time.
     * <p>
     * This method does not necessarily mean the next touch event will trigger
     * the onGestureEvent() call of this detector.
     */
    void onGestureStarted();

    /**
     * Called once when a gesture ends.
     */
    void onGestureEnded();

    /**
     * Called before the detector starts the detection (start to aggregate and interpret touch events).
     * Detector only listen for touch input until this method is called to check whether another detector may perform current gesture.
     *
     * @return <code>true</code> if the detector can log gesture events, and <code>false</code> in other case
     */
    boolean onGestureStarting();
}

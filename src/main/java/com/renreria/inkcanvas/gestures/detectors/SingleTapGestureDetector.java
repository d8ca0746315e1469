package com.renreria.inkcanvas.gestures.detectors;

import android.view.MotionEvent;
import android.view.View;

import com.renreria.ink.utils.Utils;

/**
 * This abstract class can be extended by implementations who need to detect single touch on a
 * specific point on the canvas. This is implemented this way because the standard (onTap) from the
 * Android {@link android.view.GestureDetector} detects tap on any point on the screen
 */
public abstract class SingleTapGestureDetector implements GestureDetector {

    /**
     * Largest drift, in event coordinates, a tap may have.
     */
    private static final double MAX_DISTANCE = 4;
    /**
     * Longest time in milliseconds between down and the judged event.
     */
    private static final long MAX_TIME = 150;

    private float x, y;
    private long ts;
    private boolean bInProgress;

    @Override
    public boolean detectTouchInput(View view, MotionEvent event) {
        if (event.getPointerCount() == 1){
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.x = event.getX();
                this.y = event.getY();
                // Down time used to measure how long the press has lasted.
                ts = event.getEventTime();
                onGestureStarted();
            }
            else if (bInProgress) {
                // Every move is checked, so a slow or drifting press fails on its first move past
                // a limit rather than waiting for the lift.
                if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
                    float lastX = event.getX();
                    float lastY = event.getY();
                    long lastTs = event.getEventTime();

                    double distance = Utils.calcDistance(this.x, this.y, lastX, lastY);
                    long time = lastTs - ts;
                    // Example: a lift 160 ms after the down fails even without motion, as 160
                    // exceeds MAX_TIME.
                    if (distance > MAX_DISTANCE || time > MAX_TIME) {
                        onGestureEnded();
                        onSingleTapFailed(event);
                    }
                    else if (event.getAction() == MotionEvent.ACTION_UP) {
                        onGestureEnded();
                        onSingleTapConfirmed(event);
                    }
                }
            }
        }
        else {
            // A second pointer at any time cancels a pending tap.
            if (bInProgress) {
                onGestureEnded();
                onSingleTapFailed(event);
            }
        }

        // Never consumes the event, so other detectors still receive it.
        return false;
    }

    @Override
    public void onGestureStarted()
    {
        bInProgress = true;
    }

    @Override
    public void onGestureEnded()
    {
        bInProgress = false;
    }

    @Override
    public void onGestureEvent(MotionEvent event)
    {
    }

    @Override
    public boolean onGestureStarting()
    {
        return true;
    }

    /**
     * Notify that the single tap gesture has failed.
     */
    public abstract void onSingleTapFailed(MotionEvent event);

    /**
     * Notify that single tap gesture has been confirmed.
     */
    public abstract void onSingleTapConfirmed(MotionEvent event);
}

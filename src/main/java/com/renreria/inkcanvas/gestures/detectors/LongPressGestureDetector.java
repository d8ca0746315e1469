package com.renreria.inkcanvas.gestures.detectors;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.renreria.ink.utils.Logger;
import com.renreria.ink.utils.Utils;

/**
 * This class should be implemented to detect if the user set the Stylus/Finger pointer in a
 * position and maintain it in the same position without doing any further action.
 * Standard Android gesture detection does not recognize this gesture so an implementation is needed.
 */
public abstract class LongPressGestureDetector implements GestureDetector {
    private static final Logger logger = new Logger(LongPressGestureDetector.class);

    /**
     * Milliseconds the pointer must stay down before the press is judged.
     */
    private static final long MIN_TIME = 700;
    /**
     * Largest allowed drift, in event coordinates, from the down point.
     */
    private static final double MAX_DISTANCE = 10;

    private Handler handler = new Handler();
    /**
     * Runs on the handler's thread MIN_TIME after the down event and decides between confirmed and
     * failed.
     */
    private Runnable longPressRunnable = new Runnable() {

        @Override
        public void run() {
            // The gesture may already have ended or failed before the delay expired.
            if (!bInProgress){
                return;
            }

            // lastX and lastY are reset to 0 on start, so a zero coordinate means no move was seen
            // and the distance check is skipped; a real move ending exactly at x or y 0 is treated
            // the same way.
            if (LongPressGestureDetector.this.lastX > 0 &&
                    LongPressGestureDetector.this.lastY > 0 &&
                    Utils.calcDistance(x, y, LongPressGestureDetector.this.lastX, LongPressGestureDetector.this.lastY) > MAX_DISTANCE)
            {
                // The gesture is ended before the callback so a subclass reacting to the result
                // sees no pending timer.
                onGestureEnded();
                onLongPressFailed(LongPressGestureDetector.this.lastX, LongPressGestureDetector.this.lastY);
            }
            else {
                onGestureEnded();
                onLongPressConfirmed(x, y);
            }
        }
    };

    private float x, y;
    private float lastX, lastY;
    private long ts;
    private boolean bInProgress;


    @Override
    public void onGestureStarted()
    {

        bInProgress = true;
        lastX = 0;
        lastY = 0;
        // Removing first keeps only one timer pending when a new down arrives while a press is
        // still tracked.
        handler.removeCallbacks(longPressRunnable);
        handler.postDelayed(longPressRunnable, MIN_TIME);
    }

    @Override
    public void onGestureEvent(MotionEvent event)
    {
    }

    @Override
    public void onGestureEnded()
    {
        bInProgress = false;
        handler.removeCallbacks(longPressRunnable);
    }

    @Override
    public boolean onGestureStarting()
    {
        return true;
    }

    @Override
    public boolean detectTouchInput(View view, MotionEvent event) {
        // Only single-pointer events can continue a long press; any multi-pointer event fails it
        // below.
        if (event.getPointerCount() == 1){
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                x = event.getX();
                y = event.getY();
                ts = event.getEventTime();
                // Called directly instead of through onGestureStarting, so the long press always
                // starts on a down event.
                onGestureStarted();
            }
            else if (bInProgress) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    lastX = event.getX();
                    lastY = event.getY();

                    double distance = Utils.calcDistance(x, y, lastX, lastY);
                    // Example: a down at (100, 100) and a move to (108, 107) is about 10.6 away,
                    // above MAX_DISTANCE, so the press fails at once.
                    if (distance > MAX_DISTANCE) {
                        onGestureEnded();
                        onLongPressFailed(lastX, lastY);
                    }
                }
                else if (event.getAction() == MotionEvent.ACTION_UP ||
                        event.getAction() == MotionEvent.ACTION_CANCEL) {
                    onGestureEnded();
                    // A lift or cancel before the timer fires fails the press; lastX and lastY are 0 here if
                    // no move was seen.
                    onLongPressFailed(lastX, lastY);
                }
            }
        }
        else {
            if (bInProgress) {
                onGestureEnded();
                onLongPressFailed(x, y);
            }
        }

        // Never consumes the event, so other detectors still receive it.
        return false;
    }

    /**
     * Notify that the long pressed gesture has failed.
     */
    public abstract void onLongPressFailed(float x, float y);

    /**
     * Notify that the long pressed gesture has been confirmed.
     */
    public abstract void onLongPressConfirmed(float x, float y);
}

package com.renreria.inkcanvas.gestures.detectors;

import android.view.MotionEvent;
import android.view.View;

/**
 * The implementation class should override {@link #onTranslating(float, float)} which notifies
 * of change in position of the pointer on the canvas so the item(s) on the canvas can be moved.
 *
 * Extend this implementation only if the gesture can be performed by 1 finger only!
 */
public abstract class SingleFingerTranslationDetector implements GestureDetector{

    public SingleFingerTranslationDetector(float width, float height) {

    }

    /**
     * Coordinates of the action pointer of the latest event, overwritten with the tracked
     * pointer's position on moves.
     */
    private float x,y;
    private float prevX, prevY;
    protected int pointerId;
    /**
     * Id of the pointer that started the translation; later moves follow only this pointer.
     */
    protected int translationPtrId;
    protected boolean bInProgress;
    protected boolean bIsStarting;

    /**
     * Whether stylus input is accepted by this detector.
     */
    protected boolean bStylusAllowed = true;

    /**
     * Notifies implementation point for taking various translation changes.
     *
     * @param tX translation in horizontal axis.
     * @param tY translation in vertical axis.
     */
    public abstract void onTranslating(float tX, float tY);

    /**
     * Called when the gesture is detected and we receive a change in pointer position.
     *
     * @param event touch event.
     */
    public void onGestureEvent(MotionEvent event)
    {
        // Delta since the last saved point, which savePoint updates after each handled move.
        this.onTranslating(x - prevX, y - prevY);
    }

    /**
     * Called when the gesture is detected for the first time.
     */
    public void onGestureStarted()
    {
    }

    /**
     * Called when a gesture ends successfully or in error.
     */
    public void onGestureEnded()
    {
    }

    /**
     * Called before the detector starts the detection (start to aggregate and interpret touch events).
     * Detector only listen for touch input until this method is called to check whether another detector may perform current gesture.
     *
     * @return <code>true</code> if the detector is successfully initialize the interpretation of the
     * noticed gesture, and <code>false</code> in other case.
     */
    public boolean onGestureStarting()
    {
        // Always true, so tryStartGesture starts whenever it is otherwise allowed.
        return true; //Detect one finger gesture anytime.
    }

    /**
     * Returns x-coordinate of the pointer.
     *
     * @return x-coordinate of the pointer.
     */
    public float getX()
    {
        return x;
    }

    /**
     * Returns y-coordinate of the pointer.
     *
     * @return y-coordinate of the pointer.
     */
    public float getY()
    {
        return y;
    }

    /**
     * Try to start a gesture with one finger.
     * If the gesture starting is being determined calls {@link #onGestureStarting()}
     * before start to detect the gesture.
     *
     * @param event touch event.
     */
    public void tryStartGesture(MotionEvent event)
    {
        // Requires exactly one pointer, so a down during a multi-touch never starts a translation.
        if (!bInProgress && event.getPointerCount() == 1 && onGestureStarting()){
            translationPtrId = pointerId;
            // Setting prev to the current point makes the first delta start at zero.
            savePoint();
            onGestureStarted();
            bInProgress = true;
        }
    }

    /**
     * Save previous touch point.
     */
    private void savePoint(){
        prevX = x;
        prevY = y;
    }

    public boolean onTouch(View view, MotionEvent event)
    {
        // Stylus events are dropped before any state is updated, so they neither start nor move
        // the gesture.
        if (!bStylusAllowed && event.getToolType(event.getActionIndex()) == MotionEvent.TOOL_TYPE_STYLUS){
            return false;
        }

        int action = event.getAction();
        // For ACTION_MOVE the action index is 0, so these values may belong to another pointer;
        // the move case rereads the tracked pointer below.
        pointerId = event.getPointerId(event.getActionIndex());
        x = event.getX(event.getActionIndex());
        y = event.getY(event.getActionIndex());

        switch (action & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN: {
                if (!bInProgress){
                    tryStartGesture(event);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (bInProgress) {
                    // Skips moves in which the tracked pointer is absent.
                    if (GestureDetectorUtils.checkPointer(event, translationPtrId)) {
                        int idx = event.findPointerIndex(translationPtrId);
                        x = event.getX(idx); y = event.getY(idx);

                        // Checked again after onGestureEvent because a subclass callback may call
                        // stop() and end the gesture.
                        if (bInProgress) {
                            onGestureEvent(event);
                            if (bInProgress){
                                savePoint();
                                return true;
                            }
                            else
                                return false;
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                boolean bWasInProgress = bInProgress;

                // Cleared before onGestureEnded so the callback already sees the gesture as
                // finished.
                bInProgress = false;
                if (bWasInProgress){
                    onGestureEnded();
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // Only the lift of the tracked pointer ends the gesture; other fingers lifting are
                // ignored.
                if (bInProgress && translationPtrId == pointerId){
                    bInProgress = false;
                    onGestureEnded();
                    return true;
                }
                break;
            }
        }

        return false;
    }

    /**
     * Ends a running gesture from outside the touch stream; it does nothing when idle.
     */
    public void stop()
    {
        if (bInProgress){
            onGestureEnded();
            bInProgress = false;
        }
    }

    public boolean isInProgress(){
        return bInProgress;
    }
}

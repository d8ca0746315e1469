package com.renreria.inkcanvas.gestures.detectors;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

/**
 * This is an abstract class that provides details of two pointers on the canvas.
 * Other custom canvas handlers can extend this class for additional functionalities.
 */
public abstract class TwoFingerGestureDetector implements GestureDetector {

    /**
     * Pointer positions captured when the gesture started; they define the fixed focus point.
     */
    protected float startFX, startFY, startSX, startSY;
    /**
     * f names the first pointer down and s the second.
     */
    protected float fX, fY; //current pos
    protected float sX, sY; //current pos
    /**
     * Positions after the last handled move, used for the per-event deltas.
     */
    protected float prevFX, prevFY, prevSX, prevSY;
    protected float startFocusPtX, startFocusPtY;
    /**
     * Positions at the second pointer's down, recorded even if the gesture does not start.
     */
    protected float initFX, initFY, initSX, initSY;

    protected double initialDistance;
    protected double startDistance;
    protected double ptrUpDistance;
    protected double prevDistance;
    protected double distance;

    protected float prevFocusPtX, prevFocusPtY;
    protected float initialFocusPtX, initialFocusPtY;
    protected float ptrUpMidX, ptrUpMidY;
    protected float canvasWidth;
    protected float canvasHeight;

    protected double minScaleFactor;
    protected double maxScaleFactor;

    /**
     * Pointer ids of the two tracked fingers; -1 means no pointer is tracked in that slot.
     */
    protected int fPointerId, sPointerId;
    protected boolean bInProgress;
    protected boolean bIsStarting ;
    private Matrix matrix;

    public TwoFingerGestureDetector(float width, float height)
    {
        canvasWidth = width;
        canvasHeight = height;

        fPointerId = -1;
        sPointerId = -1;
        bInProgress = false;
        bIsStarting = false;

        matrix = new Matrix();
        matrix.reset();
    }

    /**
     * Returns current lowest x-coordinate amongst the two pointers.
     *
     * @return the x-coordinate.
     */
    public float getLeft()
    {
        return Math.min(fX,  sX);
    }

    /**
     * Returns current lowest y-coordinate amongst the two pointers.
     *
     * @return the y-coordinate.
     */
    public float getTop()
    {
        return Math.min(fY,  sY);
    }

    /**
     * Returns current highest x-coordinate amongst the two pointers.
     *
     * @return the x-coordinate.
     */
    public float getRight()
    {
        return Math.max(fX,  sX);
    }

    /**
     * Returns current highest y-coordinate amongst the two pointers.
     *
     * @return the y-coordinate.
     */
    public float getBottom()
    {
        return Math.max(fY,  sY);
    }

    /**
     * Returns the lower of the two given x-coordinates.
     *
     * @return the x-coordinate.
     */
    public float getLeft(float x, float y)
    {
        return Math.min(x,  y);
    }

    /**
     * Returns the lower of the two given y-coordinates.
     *
     * @return the y-coordinate.
     */
    public float getTop(float x, float y)
    {
        return Math.min(x,  y);
    }

    /**
     * Returns the higher of the two given x-coordinates.
     *
     * @return the x-coordinate.
     */
    public float getRight(float x, float y)
    {
        return Math.max(x,  y);
    }

    /**
     * Returns the higher of the two given y-coordinates.
     *
     * @return the y-coordinate.
     */
    public float getBottom(float x, float y)
    {
        return Math.max(x,  y);
    }

    /**
     * Returns the focus point of two pointers (basically the center). Return the starting point of
     * the pointers when a two finger gesture was detected for the first time.
     *
     * @return x-coordinate of focus point.
     */
    public float getStartFocusPtX()
    {
        // Equal to the mean of startFX and startSX; example: 100 and 300 give 200.
        return getLeft(startFX, startSX) + (getRight(startFX, startSX) - getLeft(startFX, startSX))/2;
    }

    /**
     * Returns the focus point of two pointers (basically the center). Return the starting point of
     * the pointers when a two finger gesture was detected for the first time.
     *
     * @return y-coordinate of focus point.
     */
    public float getStartFocusPtY()
    {
        return getTop(startFY, startSY) + (getBottom(startFY, startSY) - getTop(startFY, startSY))/2;
    }

    /**
     * Returns the center point of the pointers' starting positions.
     *
     * @return x - coordinate of center point of the starting pointers.
     */
    public float getFocusPtX()
    {
        // Same value as getStartFocusPtX, because both use the start positions.
        return getLeft(startFX, startSX) + (getRight(startFX, startSX) - getLeft(startFX, startSX))/2;
    }

    /**
     * Returns the center point of the pointers' starting positions.
     *
     * @return y - coordinate of center point of the starting pointers.
     */
    public float getFocusPtY()
    {
        return getTop(startFY, startSY) + (getBottom(startFY, startSY) - getTop(startFY, startSY))/2;
    }

    /**
     * Check if the set of two finger gestures is already being detected or not.
     * Intended for determining whether two finger gesture events should be suspended
     * for single finger events.
     *
     * @return <code>true</code> if the detector is still detecting gestures, and
     * <code>false</code> in other case.
     */
    public boolean isInProgress(){
        return bInProgress;
    }

    /**
     * Notifies implementation point for General actions for new two finger gesture in progress
     * (e.g. initialize coordinates).
     */
    protected void onPerforming(){
        bInProgress = true;
    }

    /**
     * Must run after onGestureEvent so subclasses compute deltas against the earlier state.
     */
    private void savePoint(){
        //Save focus point and distance
        prevFocusPtX = calcMidX();
        prevFocusPtY = calcMidY();
        prevDistance = calcDistance();

        prevFX = fX;
        prevFY = fY;
        prevSX = sX;
        prevSY = sY;
    }

    /**
     * Try to start a gesture with two fingers. If the gesture starting is being determined the
     * method calls {@link #onGestureStarting()} before start to detect the gesture.
     */
    public void tryStartGesture(){
        // Start values and prev values are taken from the same positions, so the first move
        // measures change from the gesture start.
        if (!bInProgress && onGestureStarting()){
            //Save focus point and distance
            startDistance = calcDistance();
            startFocusPtX = calcMidX();
            startFocusPtY = calcMidY();

            savePoint();

            startFX = fX;
            startFY = fY;
            startSX = sX;
            startSY = sY;

            //Notify the start of two finger gesture
            onGestureStarted();
            // Set after onGestureStarted, so that callback still sees the detector as not in
            // progress.
            bInProgress = true;
        }
    }

    /**
     * Identify the point events on the canvas. Handle the multitouch action events in computationally
     * sensitive ways for better response.
     *
     * @param view target view.
     * @param motionEvent touch event.
     *
     * @return whether the touch event was consumed by the two finger gesture.
     */
    @Override
    public boolean detectTouchInput(View view, MotionEvent motionEvent)
    {
        // Stylus events are ignored entirely, so a stylus can never start or update a two-finger
        // gesture.
        if (motionEvent.getToolType(motionEvent.getActionIndex()) == MotionEvent.TOOL_TYPE_STYLUS){
            return false;
        }

        int action = motionEvent.getAction();
        int pointerId = motionEvent.getPointerId(motionEvent.getActionIndex());

        float x = motionEvent.getX(motionEvent.getActionIndex());
        float y = motionEvent.getY(motionEvent.getActionIndex());

        switch (action & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN: {
                //A new finger touches the screen
                fX = x;
                fY = y;
                fPointerId = pointerId;
                // A new first down clears any stale second pointer left from an earlier sequence.
                sPointerId = -1;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                //Check if there are two pointers already in state "on the screen"
                if (fPointerId >= 0 && sPointerId >= 0) {
                    // Both tracked ids must still be in the event; otherwise the move is ignored
                    // and not consumed.
                    if (GestureDetectorUtils.checkPointer(motionEvent, fPointerId) && GestureDetectorUtils.checkPointer(motionEvent, sPointerId)) {
                        update(motionEvent);
                        if (bInProgress) {
                            onGestureEvent(motionEvent);
                            savePoint();
                        }

                        // Moves are consumed only while the gesture runs, leaving them to other
                        // detectors otherwise.
                        return bInProgress;
                    }
                }

                return false;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                //If there exists one finger that is already on the screen
                if (fPointerId >= 0 && GestureDetectorUtils.checkPointer(motionEvent, fPointerId)) {
                    //If a third finger touches the screen or another one already in state "on the screen"
                    if (sPointerId >= 0) {
                        // A third finger ends the gesture, and sPointerId stays set, so any
                        // further pointer down ends it again until the fingers lift.
                        bInProgress = false;
                        onGestureEnded();
                        return true;
                    } else {
                        // The new pointer becomes the second finger only when the first is still
                        // present.
                        sPointerId = pointerId;
                        //If update failed
                        if (!update(motionEvent)) {
                            bInProgress = false;
                            onGestureEnded();
                            return true;
                        }
                        //Save the initial stats
                        initialDistance = calcDistance();
                        initialFocusPtX = calcMidX();
                        initialFocusPtY = calcMidY();
                        initFX = fX;
                        initFY = fY;
                        initSX = sX;
                        initSY = sY;

                        // Starting can be refused by onGestureStarting; the return value then
                        // reports false.
                        tryStartGesture();
                        return bInProgress;
                    }
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
            {
                //If signal belongs to the fingers that are already on the screen
                if (fPointerId == pointerId || sPointerId == pointerId) {
                    if (fPointerId == pointerId) {
                        // Lifting either tracked finger ends the gesture; the remaining finger
                        // keeps its slot, but no new gesture starts until the next down.
                        fPointerId = -1;
                    } else {
                        sPointerId = -1;
                    }
                    bInProgress = false;
                    onGestureEnded();
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            {
                // Last finger up resets both slots so the next sequence starts clean.
                fPointerId = -1;
                sPointerId = -1;

                if (bInProgress){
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
     * This function updates the current state of the two pointers.
     *
     * @param motionEvent touch event.
     * @return true if the update was successful and false in other case.
     */
    private boolean update(MotionEvent motionEvent)
    {
        //For robustness check again if the both finger detected by the current motionEvent are the same as the finger recorded
        if (fPointerId >= 0 && sPointerId >= 0) {
            // Pointer ids stay stable in a sequence while indexes may change, so positions are
            // looked up by id.
            if (GestureDetectorUtils.checkPointer(motionEvent, fPointerId) && GestureDetectorUtils.checkPointer(motionEvent, sPointerId)) {
                int idx1 = motionEvent.findPointerIndex(fPointerId);
                int idx2 = motionEvent.findPointerIndex(sPointerId);

                fX = motionEvent.getX(idx1);
                fY = motionEvent.getY(idx1);
                sX = motionEvent.getX(idx2);
                sY = motionEvent.getY(idx2);

                return true;
            }
        }
        return false;
    }

    /**
     * Calculate distance between two pointers currently on the canvas.
     *
     * @return distance between pointers.
     */
    protected double calcDistance()
    {
        return Math.sqrt(((sX - fX)*(sX - fX)) + ((sY - fY)*(sY - fY)));
    }

    /**
     * Calculate horizontal mid point between two pointers currently on the canvas.
     *
     * @return horizontal mid point of pointers.
     */
    protected float calcMidX()
    {
        return (sX + fX) / 2f;
    }

    /**
     * Calculate vertical mid point between two pointers currently on the canvas.
     *
     * @return Vertical mid point of pointers.
     */
    protected float calcMidY()
    {
        return (sY + fY) / 2f;
    }

    /**
     * Calculate horizontal difference between starting center of pointers
     * to the current center of pointers.
     *
     * @return change in horizontal point position.
     */
    public float getFocusTx()
    {
        // Start minus current, so the sign is opposite to the finger movement; example: start 100,
        // now 120 gives -20.
        return startFocusPtX - calcMidX();
    }

    /**
     * Calculate vertical difference between starting center of pointers
     * to the current center of pointers.
     *
     * @return change in vertical point position.
     */
    public float getFocusTy()
    {
        return startFocusPtY - calcMidY();
    }
}

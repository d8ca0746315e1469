package com.renreria.inkcanvas.gestures.detectors;

import android.view.MotionEvent;

/**
 * The implementation class should override {@link #onRotating(float, float, float)} which notifies
 * of rotation of two pointers on the canvas so the rotation can be reflected on the item(s)
 * on the canvas. Based on the angle (in Radians), pointers can be tested against certain
 * patterns to trigger given actions. This detector automatically handles the two fingers down and up
 * events to start/stop detecting rotations.
 */
public abstract class RotationDetector extends TwoFingerGestureDetector {

    protected  double angle = 0;

    public RotationDetector(float width, float height)
    {
        super(width, height);
    }

    /**
     * Notifies implementation point for manipulating item(s) when a rotation gesture is in
     * progress on the canvas.
     *
     * @param angle of the rotation in Degrees.
     * @param ptX x-coordinate of focus point.
     * @param ptY y-coordinate of focus point.
     */
    public abstract void onRotating(float angle, float ptX, float ptY);

    @Override
    public void onGestureEvent(MotionEvent event)
    {
        // Change in angle of the line from the second to the first pointer since the previous
        // event, in radians; it is not wrapped, so crossing the ±π boundary can give a jump close
        // to ±2π.
        angle = Math.atan2(fY - sY, fX - sX) - Math.atan2(prevFY - prevSY, prevFX - prevSX);
        // The rotation center is the midpoint at gesture start, not the current midpoint.
        this.onRotating((float)Math.toDegrees(angle), getStartFocusPtX(), getStartFocusPtY());
    }

    @Override
    public void onGestureStarted()
    {
    }

    @Override
    public boolean onGestureStarting()
    {
        return true;
    }
}

package com.renreria.inkcanvas.gestures.detectors;

import android.view.MotionEvent;

/**
 * The implementation class should implement {@link #onTransforming(double, float, float, float, float, float)}
 * which notifies of various changes such as translation, scale and rotation between two fingers on the canvas
 * so the gesture can be reflected on the item(s) on the canvas. This detector automatically handles
 * the two fingers down and up events to start/stop detecting gestures.
 */
public abstract class TransformationDetector extends TwoFingerGestureDetector {

    private double scaleFactor = 1.0;
    private float tx = 0f, ty = 0f;
    protected double angle = 0;
    protected  double sf;

    public TransformationDetector(float width, float height)
    {
        super(width, height);
    }

    /**
     * Notifies implementation point for manipulating item(s) when a transformation gesture is in
     * progress on the canvas.
     *
     * The scale focus point is the mid-point between pointers when the two finger gesture was detected
     * for the first time (parameters ptX, ptY).
     *
     * The translation is given by two values: change in horizontal (param tx) and vertical axis (param ty).
     *
     * @param sf scale factor.
     * @param tx translation in horizontal axis.
     * @param ty translation in vertical axis.
     * @param angle (in Degrees) between fingers.
     * @param ptX x-coordinate of focus point.
     * @param ptY y-coordinate of focus point.
     */
    public abstract void onTransforming(double sf, float tx, float ty, float angle, float ptX, float ptY);

    protected double getScaleFactor()
    {
        return scaleFactor;
    }

    protected double getSf()
    {
        return sf;
    }

    @Override
    public void onGestureEvent(MotionEvent event)
    {
        // Scale and rotation are per event, relative to the previous saved state, so callers must
        // accumulate them.
        double distance = calcDistance();
        // Avoids division by zero when the previous pointers overlapped.
        if (prevDistance == 0){
            sf = 1;
        }else{
            sf = distance/prevDistance;
        }
        // Translation is the midpoint change since the previous event; example: midpoint moving
        // from (50, 50) to (53, 48) gives tx 3 and ty -2.
        tx = calcMidX() - prevFocusPtX;
        ty = calcMidY() - prevFocusPtY;

        // Angle change in radians, not wrapped at ±π, converted to degrees for the callback.
        this.angle = Math.atan2(fY - sY, fX - sX) - Math.atan2(prevFY - prevSY, prevFX - prevSX);
        // The focus point stays fixed at the gesture's starting midpoint for the whole gesture.
        float ptX = getStartFocusPtX();
        float ptY = getStartFocusPtY();
        this.onTransforming(sf, tx, ty, (float)Math.toDegrees(angle), ptX, ptY);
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

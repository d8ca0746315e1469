package com.renreria.inkcanvas.gestures.detectors;

import android.view.MotionEvent;

/**
 * The implementation class should override {@link #onScaling(double, float, float)} which notifies
 * of change in distance between two fingers on the canvas so the scale change can be reflected on the
 * item(s) on the canvas. This detector automatically handles the two fingers down and up events
 * to start/stop detecting scale changes.
 */
public abstract class ScaleDetector extends TwoFingerGestureDetector {
    private double scaleFactor = 1.0;
    protected  double sf;

    public ScaleDetector(float width, float height)
    {
        super(width, height);
    }

    /**
     * Notifies implementation point for taking various changes in scale.
     *
     * @param sf scale factor.
     * @param ptX x-coordinate of focus point.
     * @param ptY y-coordinate of focus point.
     */
    public abstract void onScaling(double sf, float ptX, float ptY);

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
        // Scale is relative to the previous event, not to the gesture start, so callers must
        // multiply successive factors.
        double distance = calcDistance();
        // Guards against division by zero when both pointers started at the same spot.
        if (prevDistance == 0){
            sf = 1;
        }else{
            // Example: pointers 200 apart that move to 220 apart give sf 1.1.
            sf = distance/prevDistance;
        }
        this.onScaling(sf, getStartFocusPtX(), getStartFocusPtY());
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

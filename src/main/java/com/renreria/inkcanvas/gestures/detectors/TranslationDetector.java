package com.renreria.inkcanvas.gestures.detectors;

import android.view.MotionEvent;

/**
 * The implementation class should override {@link #onTranslating(float, float)} which notifies
 * of change in center position between two fingers on the canvas so the item(s) on the canvas can be moved.
 * This detector automatically handles the two fingers down and up events to start/stop detecting translations.
 */
public abstract class TranslationDetector extends TwoFingerGestureDetector
{
    private float tx = 0f, ty = 0f;

    public TranslationDetector(float width, float height)
    {
        super(width, height);
    }

    /**
     * Notifies implementation point for taking various translation changes.
     *
     * @param tx translation in horizontal axis.
     * @param ty translation in vertical axis.
     */
    public abstract void onTranslating(float tx, float ty);

    @Override
    public void onGestureEvent(MotionEvent event)
    {
        // Per-event delta of the pointers' midpoint; savePoint in the base class refreshes the
        // previous midpoint after this call.
        tx = calcMidX() - prevFocusPtX;
        ty = calcMidY() - prevFocusPtY;

        this.onTranslating(tx, ty);
    }

    @Override
    public void onGestureEnded()
    {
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

/*
 * Turns multi-touch gestures into a cumulative canvas transform and its inverse. A
 * TransformationDetector receives touch events through processTouchInput and calls back with
 * per-event rotation, scale and translation deltas. Each enabled kind is clamped against running
 * totals and post-concatenated onto mx in the order rotate, scale, translate. The inverse is
 * recomputed after every event. Nothing is applied until one of the enable methods turns on a kind
 * and sets its limits.
 */
package com.renreria.inkcanvas.gestures;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.renreria.inkcanvas.gestures.detectors.TransformationDetector;

public class DefaultGestureHandler implements GestureHandler {

	private static final float INITIAL_TRANSLATION_FACTOR = 0.0f;
	private static final float INITIAL_SCALING_FACTOR = 1.0f;
	private static final float INITIAL_ROTATION_DEGREES = 0.0f;
	
	private TransformationDetector transformationDetector;

	private float currentScalingFactor = INITIAL_SCALING_FACTOR;
	private float currentTranslationX = INITIAL_TRANSLATION_FACTOR;
	private float currentTranslationY = INITIAL_TRANSLATION_FACTOR;
	private float currentRotation = INITIAL_ROTATION_DEGREES;

	private float deltaScalingFactor;

	private float minScalingFactor;
	private float maxScalingFactor;

	private float maxTranslationX;
	private float maxTranslationY;

	private float maxRotation;

	private boolean bScale = false;
	private boolean bTranslate = false;
	private boolean bRotate = false;

	private Matrix mx;
	private Matrix mxInv;

	/**
	 * Never read or written in the shown code.
	 */
	float[] mxValues = new float[9];
	
	public DefaultGestureHandler(View view) {
		
		mx = new Matrix();
		mxInv = new Matrix();
		
		// The view's width and height are read once, here. Later size changes are not passed to
		// the detector.
		transformationDetector = new TransformationDetector(view.getWidth(), view.getHeight()) {

			public void onTransforming(double scaling, float translationX, float translationY, float degrees, float focusX, float focusY) {
				if (bRotate) {
					currentRotation += degrees;
					// Wraps the total into -180..180, for example 170 + 20 = 190 becomes -170.
					if (currentRotation < -180) {
						currentRotation += 360;
					}
					if (currentRotation > 180) {
						currentRotation -= 360;
					}
					// On overshoot, this event's rotation is dropped from the matrix and the total
					// is pinned to the limit.
					if (currentRotation > maxRotation) {
						degrees = 0;
						currentRotation = maxRotation;
					} else if (currentRotation < -maxRotation) {
						degrees = 0;
						currentRotation = -maxRotation;
					}
					mx.postRotate(degrees, focusX, focusY);
				}

				if (bScale) {
					deltaScalingFactor = (float) scaling;
					// The bounds are tested multiplicatively, the same way the scale is applied.
					// For example, with current 2 and min 1.5, a delta of 0.7 gives 2 * 0.7 = 1.4
					// < 1.5, so the delta becomes 1.5 / 2 = 0.75 and the result lands exactly on
					// the minimum.
					if (deltaScalingFactor < 1.0f && currentScalingFactor * deltaScalingFactor < minScalingFactor) {
						deltaScalingFactor = minScalingFactor / currentScalingFactor;
					} else if (deltaScalingFactor > 1.0f && currentScalingFactor * deltaScalingFactor >= maxScalingFactor) {
						deltaScalingFactor = maxScalingFactor / currentScalingFactor;
					}
					// The running scale is updated with the clamped delta, so the next event's
					// bound checks use the value actually applied to mx.
					currentScalingFactor *= deltaScalingFactor;
					mx.postScale(deltaScalingFactor, deltaScalingFactor, focusX, focusY);
				}

				if (bTranslate) {
					currentTranslationX += translationX;
					currentTranslationY += translationY;

					// For example, with a limit of 100, a total of 90 plus 20 gives 110, so this
					// event's X move is dropped and the total is pinned at 100. Y is checked
					// separately.
					if (currentTranslationX > maxTranslationX) {
						translationX = 0;
						currentTranslationX = maxTranslationX;

					} else if (currentTranslationX < -maxTranslationX) {
						translationX = 0;
						currentTranslationX = -maxTranslationX;
					}

					if (currentTranslationY > maxTranslationY) {
						translationY = 0;
						currentTranslationY = maxTranslationY;
					} else if (currentTranslationY < -maxTranslationY) {
						translationY = 0;
						currentTranslationY = -maxTranslationY;
					}
					mx.postTranslate(translationX, translationY);
				}
				// Android's invert leaves mxInv unchanged when mx is singular, so it then keeps
				// the last good inverse.
				mx.invert(mxInv);
			}

			public void onGestureEnded() {
			}

		};
	}

	public boolean processTouchInput(View v, MotionEvent event) {
		return transformationDetector.detectTouchInput(v, event);
	}

	/**
	 * Returns the live instance, which later gestures keep changing.
	 */
	public Matrix getMatrix() {
		return mx;
	}
	
	public Matrix getInverseMatrix() {
		return mxInv;
	}
	
	public void enableCanvasScaling(float minScalingFactor, float maxScalingFactor) {
		bScale = true;
		this.minScalingFactor = minScalingFactor;
		this.maxScalingFactor = maxScalingFactor;
	}

	public void disableCanvasScaling() {
		this.bScale = false;
	}

	public void enableCanvasTranslation(float maxTranslationX, float maxTranslationY) {
		bTranslate = true;
		this.maxTranslationX = maxTranslationX;
		this.maxTranslationY = maxTranslationY;
	}

	public void disableCanvasTranslation() {
		this.bTranslate = false;
	}

	public void enableCanvasRotation(float maxRotation) {
		this.bRotate = true;
		this.maxRotation = maxRotation;
	}

	public void disableCanvasRotation() {
		this.bRotate = false;
	}

}

/*
 * Contract for turning touch input into a view transform matrix and its inverse.
 */
package com.renreria.inkcanvas.gestures;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

public interface GestureHandler {

    boolean processTouchInput(View view, MotionEvent event);
    Matrix getMatrix();
	Matrix getInverseMatrix();

}

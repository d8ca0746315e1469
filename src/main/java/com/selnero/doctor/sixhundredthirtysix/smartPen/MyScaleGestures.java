/*
 * Lets one finger drag a view and a pinch scale it, keeping the dragged view inside the window
 * size given to the constructor. Set one instance as the view's touch listener: onTouch hands
 * every event to a ScaleGestureDetector, which calls onScale back, and also handles the drag on
 * down and move events. Both paths act on the view last passed to onTouch and write the resulting
 * position or scale as strings into the "modes" shared preferences. onScale uses that stored view,
 * so it relies on onTouch having set it before the detector calls back.
 */
package com.selnero.doctor.sixhundredthirtysix.smartPen;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class MyScaleGestures implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener {
    /**
     * Offset from the finger's raw screen position to the view's x and y, taken on ACTION_DOWN so
     * the view keeps its place under the finger; e.g. view x 100 and finger 150 give dX -50, so a
     * finger at 200 puts the view at 150.
     */
    float dX;
    float dY;


    private View view;
    private ScaleGestureDetector gestureScale;
    /**
     * Running product of pinch factors, kept across gestures and clamped to 0.1 through 5.0.
     */
    private float scaleFactor = 1.0f;
    /**
     * True only between onScaleBegin and onScaleEnd.
     */
    boolean inScale = false;
    Context context;
    int windowWidth, windowHeight;

    public MyScaleGestures(Context context, int windowWidth, int windowHeight) {
        this.context = context;
        this.windowWidth = windowWidth;
        this.windowHeight = windowHeight;
        gestureScale = new ScaleGestureDetector(context, this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        view = v;


        // The detector sees each event before the switch, so the drag code below still runs while
        // a pinch is in progress.
        gestureScale.onTouchEvent(event);

        switch (MotionEventCompat.getActionMasked(event)) {
            case (MotionEvent.ACTION_DOWN):
                dX = view.getX() - event.getRawX();
                dY = view.getY() - event.getRawY();
                // Returning true for the down event is what lets this listener receive the move
                // events that follow.
                return true;

            case (MotionEvent.ACTION_MOVE):


                // Every move event writes the unclamped target position and commit writes it
                // synchronously, so the stored x and y can lie outside the window even when the
                // view itself is clamped.
                SharedPreferences modes = context.getSharedPreferences("modes", Context.MODE_PRIVATE);
                SharedPreferences.Editor modes_editor = modes.edit();
                modes_editor.putString("patient_detail_dx", String.valueOf(event.getRawX() + dX));
                modes_editor.putString("patient_detail_dy", String.valueOf(event.getRawY() + dY));
                modes_editor.commit();

                int width = view.getWidth();
                int height = view.getHeight();


                // A view that exactly fills the window is not dragged, and the move event is
                // reported as unhandled.
                if (width != windowWidth || height != windowHeight) {

                    // Zero duration places the view at once; the edge checks below then override x
                    // or y.
                    view.animate()
                            .x(event.getRawX() + dX)
                            .y(event.getRawY() + dY)
                            .setDuration(0)
                            .start();

                    // Right-edge clamp: with windowWidth 1000, width 300 and a target x of 800,
                    // 1100 exceeds 1000, so x becomes 700.
                    if (event.getRawX() + dX + width > windowWidth) {
                        view.animate().x(windowWidth - width).setDuration(0).start();
                    }


                    if (event.getRawX() + dX < 0) {
                        view.animate().x(0).setDuration(0).start();
                    }


                    // The bottom test adds 90 to the height, and the clamp places the view at
                    // windowHeight - (height + 90), so the view stops 90 pixels above the
                    // window's bottom edge.
                    if (event.getRawY() + dY + (height + 90) > windowHeight) {
                        view.animate().y(windowHeight - (height + 90)).setDuration(0).start();
                    }


                    if (event.getRawY() + dY < 0) {
                        view.animate().y(0).setDuration(0).start();
                    }

                    return true;
                } else {
                    return false;
                }


            default:
                return false;
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // The detector's factor is relative to its previous event, so it is multiplied in: 1.0
        // then 1.2 gives 1.2, and a product of 6.0 is clamped to 5.0.
        scaleFactor *= detector.getScaleFactor();

        scaleFactor = Math.max(0.1f, Math.min(scaleFactor, 5.0f));

        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);

        // The clamped factor is stored after every scale event.
        SharedPreferences modes = context.getSharedPreferences("modes", Context.MODE_PRIVATE);
        SharedPreferences.Editor modes_editor = modes.edit();
        modes_editor.putString("scaleFactor", String.valueOf(scaleFactor));
        modes_editor.commit();

        return true;

    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        inScale = true;

        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        inScale = false;
    }
}

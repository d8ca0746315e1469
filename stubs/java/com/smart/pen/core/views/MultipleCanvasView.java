/*
 * Stand-in for the smart-pen SDK's MultipleCanvasView (com.smart.pen.core.views): the view the
 * pen's lines are drawn on. drawLine joins each point to the one before while the pen touches the
 * paper, and records the point in the app's live point list; when a stroke ends the app's callback
 * is told (setLivePageComplete) so it can store the list. A list handed over again is redrawn.
 */
package com.smart.pen.core.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.smart.pen.core.model.Coordinates;
import com.smart.pen.core.services.Offline_Images_Callback;

import java.util.ArrayList;

public class MultipleCanvasView extends View {

    public enum PenModel {
        Pen
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PenModel penModel = PenModel.Pen;
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private int windowWidth;
    private int windowHeight;
    private ArrayList<Coordinates> points;
    private Offline_Images_Callback callback;
    private boolean lastRoute;
    private short lastX;
    private short lastY;

    public MultipleCanvasView(Context context) {
        this(context, null);
    }

    public MultipleCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setPenColor(int color) {
        paint.setColor(color);
    }

    public void setPenWeight(int weight) {
        paint.setStrokeWidth(weight);
    }

    public void setPenModel(PenModel penModel) {
        this.penModel = penModel;
    }

    /** Sizes the drawing (the page window); points drawn before are drawn again from the list. */
    public void setSize(int width, int height) {
        windowWidth = width;
        windowHeight = height;
        bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
        redrawPoints();
        invalidate();
    }

    public int getWindowWidth() {
        return windowWidth;
    }

    public int getWindowHeight() {
        return windowHeight;
    }

    /** The list live points are recorded in, and the callback told when a stroke ends. */
    public void setArrayList(ArrayList<Coordinates> points, Offline_Images_Callback callback) {
        this.points = points;
        this.callback = callback;
        redrawPoints();
        invalidate();
    }

    public void cleanAll() {
        if (bitmap != null) {
            bitmap.eraseColor(Color.TRANSPARENT);
        }
        lastRoute = false;
        invalidate();
    }

    /** One pen point in page coordinates; isRoute is true while the pen touches the paper. */
    public void drawLine(short x, short y, boolean isRoute) {
        if (isRoute) {
            if (bitmapCanvas != null && penModel == PenModel.Pen) {
                if (lastRoute) {
                    bitmapCanvas.drawLine(lastX, lastY, x, y, paint);
                } else {
                    bitmapCanvas.drawPoint(x, y, paint);
                }
            }
            if (points != null) {
                points.add(new Coordinates(x, y, x, y));
            }
        } else if (lastRoute && callback != null) {
            callback.setLivePageComplete();
        }
        lastRoute = isRoute;
        lastX = x;
        lastY = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    private void redrawPoints() {
        if (bitmapCanvas == null || points == null) {
            return;
        }
        for (Coordinates point : points) {
            bitmapCanvas.drawPoint(point.getX(), point.getY(), paint);
        }
    }
}

/*
 * Records freehand strokes from finger touches and from pen-tablet reports into an offscreen
 * bitmap the size of the display, and shows that bitmap plus a dot at the last tablet position.
 * Touch events go through startCanvas, moveCanvasPaint and endCanvasTouch, which build one
 * smoothed Path. Tablet reports arrive through onUsbXYEvent or onUsbXYEvents, which scale raw
 * coordinates to view pixels and build a second Path. onUsbXYEvents also collects each stroke's
 * points as comma-separated strings and adds them to AppGlobals.ugee_xy_cord_list when pressure
 * drops to zero. setMaxXY must run before any tablet report, because both handlers divide by the
 * maxima it stores.
 */
package com.selnero.doctor.sixhundredthirtysix.ugbleclipboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Ugee_CoordinatesModel;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class LcqDesignView extends View
{
    private Context mContext;
    private Path canvasPath;
    public Paint paint;
    private Path canvasUsbPath;
    private Bitmap cacheBitmap;
    private Canvas createCanvas;
    /**
     * End point of the latest curve segment, shared by the touch and tablet paths; each new
     * segment's bounds start from it.
     */
    private float mCurveEndX;
    private float mCurveEndY;
    private float oldX;
    private float oldY;
    private float oldXtwo;
    private float oldYtwo;
    /**
     * Previous tablet point, or in onUsbXYEvent the running midpoint, used as the next curve's
     * control or start point.
     */
    private float oldThreeX;
    private float oldThreeY;
    private float maxX;
    private float maxY;
    private float maxPressure;
    /**
     * View pixels per tablet unit, set by setMaxXY; it stays 0 if that ran before layout, which
     * makes onUsbXYEvent fall back to dividing by maxX and maxY.
     */
    private float maxXTwo;
    private float maxYTwo;
    private float maxPressureTwo;
    private float mouseX;
    private float mouseY;
    private float mousePressure;
    private Paint dircyPaint;
    public Paint mPaint;
    ArrayList<Float> xc = new ArrayList<Float>();
    ArrayList<Float> cy = new ArrayList<Float>();
    /**
     * Comma-separated x and y values of the tablet stroke in progress, built only by
     * onUsbXYEvents.
     */
    String x_cor = "", y_cor = "";
    ArrayList<String> x_cor_list = new ArrayList<>();
    ArrayList<String> y_cor_list = new ArrayList<>();
    public int canvasWidth = 0;
    public int canvasHeight = 0;
    public boolean inFlag;
    StringBuilder sb;
    StringBuilder sb1;
    public Paint textPaint;
    private Handler mHandler;
    private float lastX;
    private float lastY;
    /**
     * Reused rectangle that holds the bounds of the latest curve segment, so no new Rect is
     * allocated per event.
     */
    private final Rect mInvalidRect;
    private Rect rect;
    private boolean usbPathFlag;
    /**
     * When set, only the current point is drawn instead of the whole path, and onUsbXYEvent ties
     * the stroke width to pressure.
     */
    public boolean pointLineFlag;
    /**
     * Number of pressed reports in the current tablet stroke; a value of 1 marks the stroke's
     * first point.
     */
    private int count;
    private int countTowNum;
    private int sexCount;
    private boolean canvasFlag;
    /**
     * When false, onUsbXYEvent strokes with dircyPaint instead of mPaint.
     */
    public boolean srcFlag;
    /**
     * Set after a pressure rise split the path, so the next path starts from the previous point
     * instead of the new one.
     */
    private boolean strokeWidthFlag;
    private float oldStrokeWidth;
    private Timer timer;

    public LcqDesignView(Context context) {
        // A view made in code gets the same set-up as one inflated from a layout.
        this(context, null);
    }

    public LcqDesignView(final Context mContext, final AttributeSet set) {
        super(mContext, set);
        maxX = 0.0f;
        maxY = 0.0f;
        maxPressure = 0.0f;
        maxXTwo = 0.0f;
        maxYTwo = 0.0f;
        maxPressureTwo = 0.0f;
        x_cor = "";
        y_cor = "";
        inFlag = false;
        // Created without a Looper argument, so the handler runs on the thread that built the
        // view; a message with what 1 asks for a redraw.
        mHandler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    invalidate();
                }
            }
        };
        lastY = 0;
        mInvalidRect = new Rect();
        rect = null;
        usbPathFlag = false;
        pointLineFlag = false;
        count = 0;
        countTowNum = 0;
        sexCount = 0;
        canvasFlag = true;
        srcFlag = true;
        strokeWidthFlag = false;
        oldStrokeWidth = 0.0f;
        this.mContext = mContext;
        canvasPath = new Path();
        canvasUsbPath = new Path();
        paint = new Paint();
        sb = new StringBuilder();
        sb1 = new StringBuilder();
        mPaint = new Paint();
        (textPaint = new Paint()).setStrokeWidth(2.0f);
        textPaint.setTextSize(35.0f);
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);
        createCanvas = new Canvas();
        (dircyPaint = new Paint()).setStyle(Paint.Style.STROKE);
        dircyPaint.setStrokeWidth(50.0f);
        // This 50 px eraser-style stroke draws with no colour.
        dircyPaint.setColor(Color.TRANSPARENT);
        // The cache bitmap takes the display's pixel size, not the view's, so it is fixed for the
        // view's life and drawing past it is lost.
        canvasWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        canvasHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        cacheBitmap = Bitmap.createBitmap(this.canvasWidth, this.canvasHeight, Bitmap.Config.ARGB_8888);
        createCanvas.setBitmap(cacheBitmap);
        // Anti-alias and bitmap filtering are added to every draw on the cache canvas.
        createCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        createCanvas.drawColor(Color.TRANSPARENT);
        paintSetting();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Bitmap first, then the cursor dot at the last tablet position with mPaint, whose width
        // the tablet handlers set from pressure.
        canvas.drawBitmap(cacheBitmap, 0.0f, 0.0f, null);
        canvas.drawPoint(mouseX, mouseY, mPaint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // While attached, the timer fires every 5 ms after 2 s. It posts to the handler so that
        // invalidate runs on the thread that created the view, not the timer thread; it is
        // cancelled on detach.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(1);
                }
            }, 2000L, 5L);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * textSize becomes the stroke width and anti-aliasing is turned on whatever textAntiAlias
     * says; SRC_IN keeps drawn pixels only where the target already has alpha.
     */
    private Paint paintSetting(Paint textPaint, final int color, final float textSize, final boolean textAntiAlias) {
        textPaint.setColor(color);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        textPaint.setStrokeWidth(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setDither(true);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        return textPaint;
    }

    /**
     * paint, used for touch strokes, gets a transparent colour and hairline width; mPaint, used
     * for tablet strokes and the cursor, gets black 5 px round strokes.
     */
    private void paintSetting() {
        paint.setColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0.0f);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setDither(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(5.0f);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setDither(true);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent touchEvent) {
        final float touchX = touchEvent.getX();
        final float touchY = touchEvent.getY();
        // Other actions, such as cancel, only trigger a redraw.
        switch (touchEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                startCanvas(touchX, touchY);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                moveCanvasPaint(touchX, touchY);
                break;
            }
            case MotionEvent.ACTION_UP: {
                endCanvasTouch();
                break;
            }
        }
        invalidate();
        // Returning true claims the gesture, so the later move and up events keep coming to this
        // view.
        return true;
    }

    private void startCanvas(final float x, final float y) {
        if (canvasPath == null) {
            canvasPath = new Path();
        }
        canvasPath.moveTo(x, y);
        oldX = x;
        oldY = y;
    }

    private void moveCanvasPaint(final float touchX, final float touchY) {
        final float dx = Math.abs(touchX - oldX);
        final float dy = Math.abs(touchY - oldY);
        // Moves of 5 px or less on both axes are ignored and oldX stays put, so jitter adds up
        // until it passes the threshold: from (100,100), (103,104) is dropped but (106,104) is
        // taken.
        if (dx > 5.0f || dy > 5.0f) {
            if (oldX > 0.0f) {
                lastX = oldX;
                lastY = oldY;
            }
            final float oldlX = oldX;
            final float oldlY = oldY;
            rect = mInvalidRect;
            rect.set((int) mCurveEndX, (int) mCurveEndY, (int) mCurveEndX, (int) mCurveEndY);
            mCurveEndX = (touchX + oldlX) / 2.0f;
            mCurveEndY = (touchY + oldlY) / 2.0f;
            rect.union((int) oldlX, (int) oldlY, (int) oldlX, (int) oldlY);
            rect.union((int) mCurveEndX, (int) mCurveEndY, (int) mCurveEndX, (int) mCurveEndY);
            // The control point is the previous touch and the end is the midpoint to the new one,
            // so each segment starts where the last ended; from (100,100) to (110,120) the curve
            // ends at (105,110).
            canvasPath.quadTo(oldX, oldY, (oldX + touchX) / 2.0f, (oldY + touchY) / 2.0f);
            oldX = touchX;
            oldY = touchY;
            if (pointLineFlag) {
                // Otherwise the whole path is drawn again on each move, going over the segments
                // already in the bitmap.
                createCanvas.drawPoint(touchX, touchY, paint);
            } else {
                createCanvas.drawPath(canvasPath, paint);
            }
        }
    }

    private void endCanvasTouch() {
        // Only the path is cleared; what it drew stays in the bitmap, and the next ACTION_DOWN
        // starts a new subpath.
        canvasPath.reset();
    }

    public boolean onUsbXYEvent(final byte code, final long x, final long y, final int pressure) {
        mousePressure = pressure;
        // Pressure becomes a 0..5 scale; pressure 1024 with maxPressure 2048 gives 2.5.
        final float cP = pressure * 5 / maxPressure;
        // Scale raw tablet coordinates to view coordinates
        float x2;
        float y2;
        // Example of the fallback: a tablet maximum of 4000 and a width of 1000 map x 2000 to 500.
        if (maxXTwo != 0.0f && maxYTwo != 0.0f) {
            x2 = x * maxXTwo;
            y2 = y * maxYTwo;
        } else {
            x2 = x * getWidth() / maxX;
            y2 = y * getHeight() / maxY;
        }
        if (pointLineFlag) {
            mPaint.setStrokeWidth(1.0f + cP);
        } else {
            mPaint.setStrokeWidth(1.0f);
        }
        mouseX = x2;
        mouseY = y2;
        // Only code -95 extends the stroke; any other code ends it and resets the path.
        if (code == -95) {
            ++count;
            // The first report of a stroke only moves the pen, since there is no earlier point to
            // curve from.
            if (count == 1) {
                canvasUsbPath.moveTo(x2, y2);
                oldThreeX = x2;
                oldThreeY = y2;
            } else {
                if (!canvasFlag) {
                    canvasUsbPath.quadTo(oldXtwo, oldYtwo, (oldThreeX + x2) / 2.0f, (oldThreeY + y2) / 2.0f);
                    canvasFlag = true;
                } else {
                    final float prevX = oldThreeX;
                    final float prevY = oldThreeY;
                    rect = mInvalidRect;
                    rect.set((int) this.mCurveEndX, (int) this.mCurveEndY, (int) this.mCurveEndX, (int) this.mCurveEndY);
                    mCurveEndX = (x2 + prevX) / 2.0f;
                    mCurveEndY = (y2 + prevY) / 2.0f;
                    canvasUsbPath.quadTo(prevX, prevY, mCurveEndX, mCurveEndY);
                    rect.union((int) prevX, (int) prevY, (int) prevX, (int) prevY);
                    rect.union((int) mCurveEndX, (int) mCurveEndY, (int) mCurveEndX, (int) mCurveEndY);
                }
                // The stored point becomes the midpoint, not the raw report, so the next curve's
                // start follows the smoothed line.
                oldThreeX = (oldThreeX + x2) / 2.0f;
                oldThreeY = (oldThreeY + y2) / 2.0f;
                if (srcFlag) {
                    if (pointLineFlag) {
                        createCanvas.drawPoint(x2, y2, mPaint);
                    } else {
                        createCanvas.drawPath(canvasUsbPath, mPaint);
                    }
                } else {
                    createCanvas.drawPath(canvasUsbPath, dircyPaint);
                }
            }
        } else {
            count = 0;
            canvasUsbPath.reset();
            canvasFlag = true;
        }
        // Zero pressure clears the path even under code -95, though count keeps rising.
        if (cP == 0.0f) {
            canvasUsbPath.reset();
        }
        return true;
    }

    public boolean onUsbXYEvents(final byte code, final long x, final long y, final int pressure) {
        final float cP = pressure * 5 / maxPressure;
        float x2;
        float y2;
        if (maxXTwo != 0.0f && maxYTwo != 0.0f) {
            x2 = x * maxXTwo;
            y2 = y * maxYTwo;
        } else {
            x2 = x * getWidth() / maxX;
            y2 = y * getHeight() / maxY;
        }
        mouseX = x2;
        mouseY = y2;
        mousePressure = pressure;
        // Here the width is the 0..5 pressure value itself, with no 1 px base.
        mPaint.setStrokeWidth(cP);
        if (cP > 0.0f) {
            // Positive pressure with codes 0 or -64 ends the stroke, codes 1, -95 and -63 extend
            // it, and any other code only moves the cursor.
            if (code == 0 || code == -64) {
                endUsbCanvas();
            } else if (code == 1 || code == -95 || code == -63) {
                ++count;
                // Each value is appended after a comma: "12.5" becomes "12.5,13.0".
                if (x_cor.equalsIgnoreCase("")) {
                    x_cor = String.valueOf(x2);
                } else {
                    x_cor = x_cor + "," + String.valueOf(x2);
                }
                if (y_cor.equalsIgnoreCase("")) {
                    y_cor = String.valueOf(y2);
                } else {
                    y_cor = y_cor + "," + String.valueOf(y2);
                }
                if (count == 1) {
                    startUsbCanvas(x2, y2, cP, usbPathFlag);
                } else {
                    moveUsbCanvas(x2, y2, cP, usbPathFlag);
                }
            }
        } else {
            // At zero pressure the stroke's strings are stored as one model, but only when both
            // have text by Util.hasText; they are then cleared for the next stroke.
            if (Util.hasText(x_cor) && Util.hasText(y_cor)) {
                Ugee_CoordinatesModel ugee_coordinatesModel = new Ugee_CoordinatesModel();
                ugee_coordinatesModel.setX(x_cor);
                ugee_coordinatesModel.setY(y_cor);
                AppGlobals.ugee_xy_cord_list.add(ugee_coordinatesModel);
            }
            x_cor = "";
            y_cor = "";
            endUsbCanvas();
        }
        return true;
    }

    private void startUsbCanvas(final float x2, final float y2, final float cP, final boolean scaple) {
        // A new Path object is made for each stroke instead of reusing the old one.
        canvasUsbPath = new Path();
        if (!strokeWidthFlag) {
            canvasUsbPath.moveTo(x2, y2);
        } else {
            canvasUsbPath.moveTo(oldThreeX, oldThreeY);
        }
        oldThreeX = x2;
        oldThreeY = y2;
        usbPathFlag = true;
    }

    private void moveUsbCanvas(final float x2, final float y2, final float cP, final boolean scaple) {
        // Unlike the touch path, the control point is the midpoint of the previous and current
        // points and the curve ends on the current point.
        canvasUsbPath.quadTo((oldThreeX + x2) / 2.0f, (oldThreeY + y2) / 2.0f, x2, y2);
        // oldStrokeWidth changes only in the else branch. A rise above it draws this segment with
        // the wider paint and ends the path, so the wider width is not stroked over the whole
        // earlier path. Example: recorded 2, cP 3 splits; cP 1.5 then records 1.5.
        if (cP > oldStrokeWidth) {
            if (pointLineFlag) {
                createCanvas.drawPoint(x2, y2, mPaint);
            } else {
                createCanvas.drawPath(canvasUsbPath, mPaint);
            }
            endUsbCanvas();
            oldThreeX = x2;
            oldThreeY = y2;
            // Set after endUsbCanvas, which clears it, so the next startUsbCanvas begins at the
            // point stored just above.
            strokeWidthFlag = true;
        } else {
            oldStrokeWidth = cP;
            oldThreeX = x2;
            oldThreeY = y2;
            if (pointLineFlag) {
                createCanvas.drawPoint(x2, y2, mPaint);
            } else {
                createCanvas.drawPath(canvasUsbPath, mPaint);
            }
            strokeWidthFlag = false;
        }
    }

    private void endUsbCanvas() {
        count = 0;
        // The time is in uptime milliseconds, and 1000 ms of uptime has already passed, so the
        // redraw message is handled as soon as the queue reaches it.
        mHandler.sendEmptyMessageAtTime(1, 1000L);
        canvasUsbPath.reset();
        strokeWidthFlag = false;
    }

    public void setMaxXY(final int x, final int y, final int pressure) {
        maxX = x;
        maxY = y;
        maxPressure = pressure;
        // The ratios use the current view size; before layout getWidth is 0 and the ratio is 0.
        // Example: width 1080 and maxX 32767 give about 0.033.
        maxXTwo = getWidth() / maxX;
        maxYTwo = getHeight() / maxY;
    }

    public void clearCanvas() {
        if (canvasPath != null) {
            canvasPath.reset();
        }
        if (canvasUsbPath != null) {
            canvasUsbPath.reset();
        }
        // CLEAR wipes every pixel of the cache bitmap; paintSetting below leaves the xfermode
        // alone, so paint keeps SRC from then on.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        createCanvas.drawPaint(paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        invalidate();
        // Binds the same bitmap again; its contents stay as the clear left them.
        createCanvas.setBitmap(cacheBitmap);
        createCanvas.drawColor(Color.TRANSPARENT);
        paintSetting();
    }
}

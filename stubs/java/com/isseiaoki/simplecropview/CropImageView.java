// Stand-in for com.isseiaoki.simplecropview.CropImageView (SimpleCropView, not served): an image
// view that shows a picture with a crop frame the user drags (inside to move it, a corner to size
// it), free or at a fixed width:height ratio; it loads the picture from a Uri, rotates it by
// quarter turns, crops the framed part out of the full-size picture and saves a bitmap to a Uri.
// Work is done on the calling thread; callbacks come afterwards on the main thread.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.Callback;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends ImageView {

    /** FREE: the frame takes any shape (until setCustomRatio fixes one). */
    public enum CropMode {
        FREE
    }

    /** A quarter turn clockwise (ROTATE_90D) or counter-clockwise (ROTATE_M90D). */
    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    /** Largest side of the picture as shown; crops are taken from the full-size source. */
    private static final int MAX_SHOWN_SIDE = 2048;
    /** Largest side the full-size source is decoded at for a crop. */
    private static final int MAX_SOURCE_SIDE = 4096;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Paint overlay = new Paint();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();

    private Bitmap shown;
    private int rotation;
    /** The frame in the coordinates of the shown (rotated) picture. */
    private final RectF frame = new RectF();
    private float ratioW;
    private float ratioH;

    private float scale = 1f;
    private float offsetX;
    private float offsetY;

    private static final int NONE = 0, MOVE = 1, LEFT_TOP = 2, RIGHT_TOP = 3, LEFT_BOTTOM = 4, RIGHT_BOTTOM = 5;
    private int touch = NONE;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        overlay.setColor(Color.argb(0xAA, 0, 0, 0));
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 * density());
    }

    private float density() {
        return getResources().getDisplayMetrics().density;
    }

    // ---- frame shape ----

    public void setCropMode(CropMode mode) {
        ratioW = 0;
        ratioH = 0;
        resetFrame();
    }

    /** Fixes the frame's width:height at ratioX:ratioY (e.g. 7, 4). */
    public void setCustomRatio(int ratioX, int ratioY) {
        if (ratioX <= 0 || ratioY <= 0) return;
        ratioW = ratioX;
        ratioH = ratioY;
        resetFrame();
    }

    public void rotateImage(RotateDegrees degrees) {
        rotation = ((rotation + degrees.degrees) % 360 + 360) % 360;
        if (shown != null) {
            shown = rotated(shown, degrees.degrees);
            resetFrame();
        }
    }

    /** The whole picture, or the largest centred rectangle of the fixed ratio. */
    private void resetFrame() {
        if (shown == null) return;
        float w = shown.getWidth(), h = shown.getHeight();
        if (ratioW > 0) {
            float fw = Math.min(w, h * ratioW / ratioH);
            float fh = fw * ratioH / ratioW;
            frame.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
        } else {
            frame.set(0, 0, w, h);
        }
        updateMatrix();
        invalidate();
    }

    private void updateMatrix() {
        if (shown == null || getWidth() == 0 || getHeight() == 0) return;
        float aw = getWidth() - getPaddingLeft() - getPaddingRight();
        float ah = getHeight() - getPaddingTop() - getPaddingBottom();
        scale = Math.min(aw / shown.getWidth(), ah / shown.getHeight());
        offsetX = getPaddingLeft() + (aw - shown.getWidth() * scale) / 2;
        offsetY = getPaddingTop() + (ah - shown.getHeight() * scale) / 2;
        matrix.setScale(scale, scale);
        matrix.postTranslate(offsetX, offsetY);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    // ---- drawing and touch ----

    @Override
    protected void onDraw(Canvas canvas) {
        if (shown == null) {
            super.onDraw(canvas);
            return;
        }
        canvas.drawBitmap(shown, matrix, bitmapPaint);
        RectF f = viewFrame();
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(offsetX, offsetY, offsetX + shown.getWidth() * scale, offsetY + shown.getHeight() * scale, Path.Direction.CW);
        outside.addRect(f, Path.Direction.CW);
        canvas.drawPath(outside, overlay);
        canvas.drawRect(f, border);
        float r = 6 * density();
        border.setStyle(Paint.Style.FILL);
        canvas.drawCircle(f.left, f.top, r, border);
        canvas.drawCircle(f.right, f.top, r, border);
        canvas.drawCircle(f.left, f.bottom, r, border);
        canvas.drawCircle(f.right, f.bottom, r, border);
        border.setStyle(Paint.Style.STROKE);
    }

    private RectF viewFrame() {
        return new RectF(offsetX + frame.left * scale, offsetY + frame.top * scale,
                offsetX + frame.right * scale, offsetY + frame.bottom * scale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (shown == null) return super.onTouchEvent(event);
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touch = hit(x, y);
                lastX = x;
                lastY = y;
                if (touch != NONE && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return touch != NONE;
            case MotionEvent.ACTION_MOVE:
                if (touch == NONE) return false;
                drag((x - lastX) / scale, (y - lastY) / scale);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touch = NONE;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return true;
        }
    }

    private int hit(float x, float y) {
        RectF f = viewFrame();
        float r = 24 * density();
        if (near(x, y, f.left, f.top, r)) return LEFT_TOP;
        if (near(x, y, f.right, f.top, r)) return RIGHT_TOP;
        if (near(x, y, f.left, f.bottom, r)) return LEFT_BOTTOM;
        if (near(x, y, f.right, f.bottom, r)) return RIGHT_BOTTOM;
        return f.contains(x, y) ? MOVE : NONE;
    }

    private static boolean near(float x, float y, float px, float py, float r) {
        return (x - px) * (x - px) + (y - py) * (y - py) <= r * r;
    }

    /** Moves the frame or one corner by dx, dy (picture coordinates), keeping it on the picture. */
    private void drag(float dx, float dy) {
        float w = shown.getWidth(), h = shown.getHeight();
        float min = Math.min(Math.min(w, h), 48 * density() / scale);
        if (touch == MOVE) {
            dx = Math.max(-frame.left, Math.min(w - frame.right, dx));
            dy = Math.max(-frame.top, Math.min(h - frame.bottom, dy));
            frame.offset(dx, dy);
            return;
        }
        boolean left = touch == LEFT_TOP || touch == LEFT_BOTTOM;
        boolean top = touch == LEFT_TOP || touch == RIGHT_TOP;
        float nw = Math.max(min, frame.width() + (left ? -dx : dx));
        float nh = Math.max(min, frame.height() + (top ? -dy : dy));
        if (ratioW > 0) {
            // The corner follows the larger of the two moves; the other side keeps the ratio.
            if (Math.abs(dx) >= Math.abs(dy)) nh = nw * ratioH / ratioW; else nw = nh * ratioW / ratioH;
        }
        float maxW = left ? frame.right : w - frame.left;
        float maxH = top ? frame.bottom : h - frame.top;
        if (nw > maxW) {
            nw = maxW;
            if (ratioW > 0) nh = nw * ratioH / ratioW;
        }
        if (nh > maxH) {
            nh = maxH;
            if (ratioW > 0) nw = nh * ratioW / ratioH;
        }
        if (left) frame.left = frame.right - nw; else frame.right = frame.left + nw;
        if (top) frame.top = frame.bottom - nh; else frame.bottom = frame.top + nh;
    }

    // ---- load, crop, save ----

    public LoadRequest load(Uri sourceUri) {
        return new LoadRequest(sourceUri);
    }

    public CropRequest crop(Uri sourceUri) {
        return new CropRequest(sourceUri);
    }

    public SaveRequest save(Bitmap image) {
        return new SaveRequest(image);
    }

    public class LoadRequest {
        private final Uri uri;

        LoadRequest(Uri uri) {
            this.uri = uri;
        }

        /** Shows the picture at uri (not rotated, frame reset). */
        public void execute(final LoadCallback callback) {
            try {
                Bitmap bitmap = decode(uri, MAX_SHOWN_SIDE);
                shown = bitmap;
                rotation = 0;
                resetFrame();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.onSuccess();
                    }
                });
            } catch (Exception e) {
                postError(callback, e);
            }
        }
    }

    public class CropRequest {
        private final Uri uri;

        CropRequest(Uri uri) {
            this.uri = uri;
        }

        /** Crops the frame out of the picture at uri (full size, with this view's rotation). */
        public void execute(final CropCallback callback) {
            try {
                if (shown == null) throw new IllegalStateException("No image loaded");
                Bitmap source = uri == null ? shown : rotated(decode(uri, MAX_SOURCE_SIDE), rotation);
                float k = (float) source.getWidth() / shown.getWidth();
                int left = clamp(Math.round(frame.left * k), 0, source.getWidth() - 1);
                int top = clamp(Math.round(frame.top * k), 0, source.getHeight() - 1);
                int right = clamp(Math.round(frame.right * k), left + 1, source.getWidth());
                int bottom = clamp(Math.round(frame.bottom * k), top + 1, source.getHeight());
                final Bitmap cropped = Bitmap.createBitmap(source, left, top, right - left, bottom - top);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.onSuccess(cropped);
                    }
                });
            } catch (Exception e) {
                postError(callback, e);
            }
        }
    }

    public class SaveRequest {
        private final Bitmap image;
        private Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;

        SaveRequest(Bitmap image) {
            this.image = image;
        }

        public SaveRequest compressFormat(Bitmap.CompressFormat format) {
            this.format = format;
            return this;
        }

        /** Writes the bitmap to saveUri (a content: or file: Uri) in the format chosen. */
        public void execute(final Uri saveUri, final SaveCallback callback) {
            OutputStream out = null;
            try {
                out = "file".equals(saveUri.getScheme())
                        ? new java.io.FileOutputStream(saveUri.getPath())
                        : getContext().getContentResolver().openOutputStream(saveUri);
                if (out == null) throw new IOException("Cannot write to " + saveUri);
                if (!image.compress(format, 100, out)) throw new IOException("Could not encode the image");
                out.close();
                out = null;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.onSuccess(saveUri);
                    }
                });
            } catch (Exception e) {
                postError(callback, e);
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    private void postError(final Callback target, final Throwable e) {
        if (target == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                target.onError(e);
            }
        });
    }

    private static int clamp(int v, int lo, int hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    private static Bitmap rotated(Bitmap bitmap, int degrees) {
        if (degrees % 360 == 0) return bitmap;
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /** Decodes the picture at uri, halving its size until its larger side is at most maxSide. */
    private Bitmap decode(Uri uri, int maxSide) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("Cannot read " + uri);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / opts.inSampleSize > maxSide) opts.inSampleSize *= 2;
        in = getContext().getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("Cannot read " + uri);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
            if (bitmap == null) throw new IOException("Not an image: " + uri);
            return bitmap;
        } finally {
            in.close();
        }
    }
}

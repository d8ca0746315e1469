// Stand-in for the ink library's class com.renreria.ink.rasterization.InkCanvas (the library's missing part).
package com.renreria.ink.rasterization;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.renreria.ink.boundary.BoundaryBuilder;
import com.renreria.ink.geometry.WRect;
import com.renreria.ink.rendering.EGLRenderingContext;

import java.nio.FloatBuffer;

/**
 * Stand-in for the library's OpenGL ink canvas: layers are Bitmaps and strokes are filled
 * outlines drawn with android.graphics. invalidate() shows the view layer on the surface the
 * canvas was created for.
 */
public class InkCanvas implements Disposable {

    private final SurfaceTexture surfaceTexture;
    private Surface surface;
    private Layer viewLayer;
    private Layer target;
    private WRect clip;
    private boolean disposed;
    private final BoundaryBuilder boundaryBuilder = new BoundaryBuilder();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private InkCanvas(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
    }

    public static InkCanvas create(SurfaceTexture surfaceTexture, EGLRenderingContext.EGLConfiguration configuration) {
        return new InkCanvas(surfaceTexture);
    }

    public Layer createLayer(int width, int height) {
        return new Layer(width, height);
    }

    /**
     * The layer that invalidate() shows.
     */
    public Layer createViewLayer(int width, int height) {
        viewLayer = new Layer(width, height);
        return viewLayer;
    }

    public void setTarget(Layer layer) {
        target = layer;
        clip = null;
    }

    /**
     * Targets the layer with drawing limited to the area.
     */
    public void setTarget(Layer layer, WRect clipRect) {
        target = layer;
        setClipRect(clipRect);
    }

    public void setClipRect(WRect clipRect) {
        clip = new WRect();
        clip.set(clipRect);
    }

    public void disableClipRect() {
        clip = null;
    }

    public void clearColor() {
        clearColor(Color.TRANSPARENT);
    }

    /**
     * Fills the target (within the clip) with the color, replacing what it held.
     */
    public void clearColor(int color) {
        Canvas canvas = begin();
        if (canvas == null) return;
        canvas.drawColor(color, PorterDuff.Mode.SRC);
        end(canvas);
    }

    public void clearLayer(Layer layer) {
        clearLayer(layer, Color.TRANSPARENT);
    }

    public void clearLayer(Layer layer, int color) {
        layer.getBitmap().eraseColor(color);
    }

    public void drawLayer(Layer source, BlendMode blendMode) {
        drawLayer(source, null, blendMode);
    }

    /**
     * Draws the source layer onto the target, within sourceRect (the whole layer when null) and
     * the clip.
     */
    public void drawLayer(Layer source, WRect sourceRect, BlendMode blendMode) {
        Canvas canvas = begin();
        if (canvas == null) return;
        if (sourceRect != null && !sourceRect.isNaN()) {
            canvas.clipRect(toRectF(sourceRect));
        }
        Paint p = new Paint();
        p.setXfermode(new PorterDuffXfermode(blendMode.porterDuffMode()));
        canvas.drawBitmap(source.getBitmap(), 0, 0, p);
        end(canvas);
    }

    /**
     * Draws count floats of control points from start (continuing the join's stroke) as a filled
     * outline, from fromT in the first segment to toT in the last; the join's dirty area becomes
     * the area drawn over.
     */
    public void drawStroke(StrokePaint strokePaint, StrokeJoin join, FloatBuffer points, int start, int count, int stride, float fromT, float toT) {
        FloatBuffer joined = join.join(points, start, count, stride);
        float width = strokePaint.shouldDrawWithVariableWidth() && stride > 2 ? Float.NaN : strokePaint.getWidth();
        boundaryBuilder.addPath(joined, join.joinedSize, stride, width, fromT, toT);
        Path outline = boundaryBuilder.getBoundary(true).createPath();
        RectF area = new RectF();
        outline.computeBounds(area, true);
        join.getDirtyArea().set(area.left - 1, area.top - 1, area.width() + 2, area.height() + 2);

        Canvas canvas = begin();
        if (canvas == null) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(strokePaint.getColor());
        if (!strokePaint.shouldDrawWithVariableAlpha()) {
            paint.setAlpha(Math.round(strokePaint.getAlphaAsFloat() * 255));
        }
        canvas.drawPath(outline, paint);
        end(canvas);
    }

    /**
     * Shows the view layer on the surface, when the surface can be drawn on.
     */
    public void invalidate() {
        if (surfaceTexture == null || viewLayer == null || viewLayer.isDisposed()) {
            return;
        }
        if (surface == null) {
            surface = new Surface(surfaceTexture);
        }
        // Without a live buffer queue behind the texture (no display) there is nothing to show on.
        if (!surface.isValid()) {
            return;
        }
        Canvas canvas = surface.lockCanvas(null);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC);
        canvas.drawBitmap(viewLayer.getBitmap(), 0, 0, null);
        surface.unlockCanvasAndPost(canvas);
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    @Override
    public void dispose() throws DisposableException {
        if (disposed) {
            throw new DisposableException("This InkCanvas has been already disposed.");
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        disposed = true;
    }

    private Canvas begin() {
        if (target == null || target.isDisposed()) {
            return null;
        }
        Canvas canvas = target.getCanvas();
        canvas.save();
        if (clip != null) {
            // An empty (NaN) clip lets nothing through.
            canvas.clipRect(clip.isNaN() ? new RectF() : toRectF(clip));
        }
        return canvas;
    }

    private static void end(Canvas canvas) {
        canvas.restore();
    }

    private static RectF toRectF(WRect r) {
        return new RectF(r.getX(), r.getY(), r.getX() + r.getWidth(), r.getY() + r.getHeight());
    }
}

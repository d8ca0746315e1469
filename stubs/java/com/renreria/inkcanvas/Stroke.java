// Stand-in for the ink library's class com.renreria.inkcanvas.Stroke (the library's missing part).
package com.renreria.inkcanvas;

import android.graphics.Path;
import android.graphics.RectF;

import com.renreria.ink.boundary.BoundaryBuilder;
import com.renreria.ink.manipulation.Intersector;
import com.renreria.ink.rasterization.BlendMode;
import com.renreria.ink.utils.Utils;

import java.nio.FloatBuffer;

/**
 * A finished stroke: its control points (size floats, stride floats a point: x, y, then width
 * and/or alpha), its width (NaN: each point's width, channel 2), color, blend mode and the part
 * startT..endT of its curve that is drawn; from these its bounds and its outline (the Bezier path
 * the views fill) are calculated.
 */
public class Stroke implements Intersector.Intersectable {

    private FloatBuffer points;
    private int size;
    private int stride = 2;
    private float width;
    private int color;
    private BlendMode blendMode = BlendMode.BLENDMODE_NORMAL;
    private float startValue = 0f;
    private float endValue = 1f;
    private final RectF bounds = new RectF();
    private Path bezierPath;

    /**
     * A stroke with room for size floats of points.
     */
    public Stroke(int size) {
        this.size = size;
        points = FloatBuffer.allocate(Math.max(size, 1));
    }

    /**
     * Copies size floats from source (from position) to this stroke's points.
     */
    public void copyPoints(FloatBuffer source, int position, int size) {
        if (points.capacity() < size) {
            points = FloatBuffer.allocate(size);
        }
        Utils.copyFloatBuffer(source, points, position, 0, size);
        this.size = size;
    }

    @Override
    public FloatBuffer getPoints() {
        return points;
    }

    @Override
    public int getSize() {
        return size;
    }

    public void setStride(int stride) {
        this.stride = stride;
    }

    @Override
    public int getStride() {
        return stride;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    @Override
    public float getWidth() {
        return width;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setBlendMode(BlendMode blendMode) {
        this.blendMode = blendMode;
    }

    public BlendMode getBlendMode() {
        return blendMode;
    }

    /**
     * The drawn part: from startT in the first segment to endT in the last.
     */
    public void setInterval(float startT, float endT) {
        startValue = startT;
        endValue = endT;
    }

    @Override
    public float getStartValue() {
        return startValue;
    }

    @Override
    public float getEndValue() {
        return endValue;
    }

    /**
     * The box around the stroke's points, grown on each side by the point's half width.
     */
    public void calculateBounds() {
        bounds.setEmpty();
        boolean first = true;
        for (int i = 0; i + 1 < size; i += stride) {
            float w = Float.isNaN(width) ? (stride > 2 ? points.get(i + 2) : 0f) : width;
            float r = Float.isNaN(w) ? 0f : w / 2f;
            float x = points.get(i);
            float y = points.get(i + 1);
            if (first) {
                bounds.set(x - r, y - r, x + r, y + r);
                first = false;
            } else {
                bounds.union(x - r, y - r, x + r, y + r);
            }
        }
    }

    @Override
    public RectF getBounds() {
        return bounds;
    }

    public void calculateBezierPath(BoundaryBuilder boundaryBuilder) {
        boundaryBuilder.addPath(points, size, stride, width, startValue, endValue);
        bezierPath = boundaryBuilder.getBoundary(true).createPath();
    }

    public Path getBezierPath() {
        return bezierPath;
    }
}

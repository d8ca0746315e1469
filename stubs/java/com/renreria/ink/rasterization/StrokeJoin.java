// Stand-in for the ink library's class com.renreria.ink.rasterization.StrokeJoin (the library's missing part).
package com.renreria.ink.rasterization;

import com.renreria.ink.geometry.WRect;

import java.nio.FloatBuffer;

/**
 * What joins the parts of one stroke drawn in several calls: the last control points drawn (the
 * next part's curve starts from them) and the area the last call drew over.
 */
public class StrokeJoin {

    private static final int KEPT_POINTS = 3;

    private float[] tail = new float[0];
    private int tailStride;
    private final WRect dirtyArea = new WRect();
    private boolean useSeed;
    private int seed;
    /**
     * Floats in the buffer the last join call returned.
     */
    int joinedSize;

    public void reset() {
        tail = new float[0];
        tailStride = 0;
        dirtyArea.setNaN();
    }

    public void copy(StrokeJoin other) {
        tail = other.tail.clone();
        tailStride = other.tailStride;
        dirtyArea.set(other.dirtyArea);
        useSeed = other.useSeed;
        seed = other.seed;
    }

    public WRect getDirtyArea() {
        return dirtyArea;
    }

    /**
     * The renderer here draws no particles, so the seed changes nothing drawn; it is kept with
     * the join.
     */
    public void setUseSeed(boolean useSeed) {
        this.useSeed = useSeed;
    }

    public void setSeed(int seed) {
        this.seed = seed;
    }

    /**
     * The points to draw: the kept tail (when it has the same stride) followed by the new points.
     * The tail then becomes the last points of that sequence.
     */
    FloatBuffer join(FloatBuffer points, int start, int count, int stride) {
        float[] kept = tailStride == stride ? tail : new float[0];
        FloatBuffer joined = FloatBuffer.allocate(Math.max(kept.length + count, 1));
        for (int i = 0; i < kept.length; i++) {
            joined.put(i, kept[i]);
        }
        for (int i = 0; i < count; i++) {
            joined.put(kept.length + i, points.get(start + i));
        }
        int total = kept.length + count;
        joinedSize = total;
        int keep = Math.min(total, KEPT_POINTS * stride);
        tail = new float[keep];
        for (int i = 0; i < keep; i++) {
            tail[i] = joined.get(total - keep + i);
        }
        tailStride = stride;
        return joined;
    }
}

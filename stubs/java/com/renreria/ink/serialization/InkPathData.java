// Stand-in for the ink library's class com.renreria.ink.serialization.InkPathData (the library's missing part).
package com.renreria.ink.serialization;

import com.renreria.ink.rasterization.BlendMode;

import java.nio.FloatBuffer;

/**
 * One stroke as stored in a document's paths: its control points (size floats, stride floats a
 * point), width (NaN: each point's width), color, drawn interval and blend mode.
 */
public class InkPathData {

    private final FloatBuffer points;
    private final int size;
    private final int stride;
    private final float width;
    private final int color;
    private final float startValue;
    private final float endValue;
    private final BlendMode blendMode;

    public InkPathData(FloatBuffer points, int size, int stride, float width, int color, float startValue,
                       float endValue, BlendMode blendMode) {
        this.points = points;
        this.size = size;
        this.stride = stride;
        this.width = width;
        this.color = color;
        this.startValue = startValue;
        this.endValue = endValue;
        this.blendMode = blendMode;
    }

    public FloatBuffer getPoints() {
        return points;
    }

    public int getSize() {
        return size;
    }

    public int getStride() {
        return stride;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public float getStartValue() {
        return startValue;
    }

    public float getEndValue() {
        return endValue;
    }

    public BlendMode getBlendMode() {
        return blendMode;
    }
}

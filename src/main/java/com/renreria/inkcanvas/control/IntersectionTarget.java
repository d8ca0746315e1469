/*
 * Keeps its own copy of a span of floats from another buffer, along with the span's start offset,
 * stride and width as set by callers. Each copyPoints call allocates a new direct buffer, so a
 * later change to the source does not reach the copy.
 */
package com.renreria.inkcanvas.control;

import com.renreria.ink.utils.Utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

class IntersectionTarget {

    private FloatBuffer points;
    private int size;
    private int stride;
    private float width;
    private int position;

    FloatBuffer getPoints() {
        return points;
    }

    public int getPosition() {
        return position;
    }

    int getSize() {
        return size;
    }

    int getStride() {
        return stride;
    }

    float getWidth() {
        return width;
    }

    void copyPoints(FloatBuffer p, int position, int size) {
        this.size = size;
        this.position = position;
        // Float.SIZE / 8 is 4 bytes per float, so for example size 10 allocates 40 bytes in native
        // byte order.
        points = ByteBuffer.allocateDirect(size * Float.SIZE / 8).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Source offset position and destination offset 0 are passed to Utils.copyFloatBuffer with
        // the count size.
        Utils.copyFloatBuffer(p, points, position, 0, size);
    }

    void setStride(int s) {
        stride = s;
    }

    void setWidth(float w) {
        width = w;
    }

}

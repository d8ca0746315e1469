// Stand-in for the ink library's class com.renreria.ink.utils.Utils (the library's missing part).
package com.renreria.ink.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Buffer, distance and spline helpers of the ink library.
 */
public class Utils {

    /**
     * Floats a record of sampleSpline: x, y, value of channel 2 (NaN when the points have no
     * third channel), segment index, t within the segment.
     */
    public static final int SAMPLE_RECORD = 5;

    private static final int MAX_SAMPLES_PER_SEGMENT = 32;

    public static ByteBuffer createNativeByteBuffer(int sizeInBytes) {
        return ByteBuffer.allocateDirect(sizeInBytes).order(ByteOrder.nativeOrder());
    }

    /**
     * Returns a buffer of at least sizeInBytes bytes: the given one when it is big enough, a new
     * native one otherwise.
     */
    public static ByteBuffer reallocNativeByteBuffer(ByteBuffer buffer, int sizeInBytes) {
        if (buffer != null && buffer.capacity() >= sizeInBytes) {
            buffer.clear();
            return buffer;
        }
        return createNativeByteBuffer(sizeInBytes);
    }

    /**
     * Copies size floats from src (from srcPosition) into dst (from dstPosition); the buffers'
     * own positions are left as they are.
     */
    public static void copyFloatBuffer(FloatBuffer src, FloatBuffer dst, int srcPosition, int dstPosition, int size) {
        for (int i = 0; i < size; i++) {
            dst.put(dstPosition + i, src.get(srcPosition + i));
        }
    }

    public static double calcDistance(float x1, float y1, float x2, float y2) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Samples the Catmull-Rom spline whose control points are the size floats from position
     * (stride floats a point). Segment s runs from point s+1 to point s+2; the first segment is
     * taken from startT and the last up to endT. Each segment gets as many samples as keep the
     * polyline within about tolerance of the curve; a segment between two equal points is
     * sampled as that point. With fewer than four points the points themselves are the samples. Returns SAMPLE_RECORD floats a sample.
     */
    public static float[] sampleSpline(FloatBuffer points, int position, int size, int stride, float startT, float endT, float tolerance) {
        int n = stride > 0 ? size / stride : 0;
        if (n <= 0) {
            return new float[0];
        }
        if (n < 4) {
            float[] out = new float[n * SAMPLE_RECORD];
            for (int i = 0; i < n; i++) {
                int b = position + i * stride;
                out[i * SAMPLE_RECORD] = points.get(b);
                out[i * SAMPLE_RECORD + 1] = points.get(b + 1);
                out[i * SAMPLE_RECORD + 2] = stride > 2 ? points.get(b + 2) : Float.NaN;
                out[i * SAMPLE_RECORD + 3] = 0;
                out[i * SAMPLE_RECORD + 4] = 0;
            }
            return out;
        }
        int segments = n - 3;
        int[] samples = new int[segments];
        int total = 0;
        for (int s = 0; s < segments; s++) {
            float d2 = 0f;
            for (int k = 0; k < 2; k++) {
                int a = position + (s + k) * stride;
                float ddx = points.get(a) - 2 * points.get(a + stride) + points.get(a + 2 * stride);
                float ddy = points.get(a + 1) - 2 * points.get(a + stride + 1) + points.get(a + 2 * stride + 1);
                d2 = Math.max(d2, (float) Math.sqrt(ddx * ddx + ddy * ddy));
            }
            int count = tolerance > 0 ? (int) Math.ceil(Math.sqrt(d2 / (8 * tolerance))) : MAX_SAMPLES_PER_SEGMENT;
            samples[s] = Math.max(1, Math.min(MAX_SAMPLES_PER_SEGMENT, count));
            total += samples[s] + (s == 0 ? 1 : 0);
        }
        float[] out = new float[total * SAMPLE_RECORD];
        int o = 0;
        float[] p = new float[3];
        for (int s = 0; s < segments; s++) {
            float t0 = s == 0 ? startT : 0f;
            float t1 = s == segments - 1 ? endT : 1f;
            for (int i = (s == 0 ? 0 : 1); i <= samples[s]; i++) {
                float t = t0 + (t1 - t0) * i / samples[s];
                evaluate(points, position + s * stride, stride, t, p);
                out[o++] = p[0];
                out[o++] = p[1];
                out[o++] = p[2];
                out[o++] = s;
                out[o++] = t;
            }
        }
        return out;
    }

    /**
     * The point at t of the segment whose four control points start at base: x, y and channel 2
     * (NaN without one) into out. A segment between two equal points is that point (with channel
     * 2 going linearly from one to the other); the curve formula would swing out of it towards
     * the neighbours.
     */
    public static void evaluate(FloatBuffer points, int base, int stride, float t, float[] out) {
        int b1 = base + stride;
        int b2 = b1 + stride;
        if (points.get(b1) == points.get(b2) && points.get(b1 + 1) == points.get(b2 + 1)) {
            out[0] = points.get(b1);
            out[1] = points.get(b1 + 1);
            out[2] = stride > 2 ? points.get(b1 + 2) + (points.get(b2 + 2) - points.get(b1 + 2)) * t : Float.NaN;
            return;
        }
        for (int c = 0; c < 3; c++) {
            if (c >= stride) {
                out[c] = Float.NaN;
                continue;
            }
            float p0 = points.get(base + c);
            float p1 = points.get(base + stride + c);
            float p2 = points.get(base + 2 * stride + c);
            float p3 = points.get(base + 3 * stride + c);
            out[c] = 0.5f * ((2 * p1) + (-p0 + p2) * t + (2 * p0 - 5 * p1 + 4 * p2 - p3) * t * t
                    + (-p0 + 3 * p1 - 3 * p2 + p3) * t * t * t);
        }
    }
}

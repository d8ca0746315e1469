// Stand-in for the ink library's class com.renreria.ink.boundary.BoundaryBuilder (the library's missing part).
package com.renreria.ink.boundary;

import com.renreria.ink.utils.Utils;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the outline of strokes: each path added (Catmull-Rom control points, see
 * Utils.sampleSpline) becomes one closed sub-path around the curve, at the given width or, when
 * the width is NaN, at each point's own width (channel 2), with round ends. getBoundary returns
 * the outlines of the paths added since the last getBoundary call.
 */
public class BoundaryBuilder {

    private static final int CAP_STEPS = 8;
    private static final float DEFAULT_WIDTH = 1f;

    private float flatteningTolerance = 0.25f;
    private final List<float[]> outlines = new ArrayList<>();

    /**
     * How far the outline may stray from the curve.
     */
    public void setFlatteningTolerance(float tolerance) {
        flatteningTolerance = tolerance;
    }

    /**
     * Adds the outline of the part startT (in the first segment) to endT (in the last segment) of
     * the path of size floats.
     */
    public void addPath(FloatBuffer points, int size, int stride, float width, float startT, float endT) {
        float[] samples = Utils.sampleSpline(points, 0, size, stride, startT, endT, flatteningTolerance);
        int count = samples.length / Utils.SAMPLE_RECORD;
        if (count == 0) {
            return;
        }
        float[] xs = new float[count];
        float[] ys = new float[count];
        float[] rs = new float[count];
        int m = 0;
        for (int i = 0; i < count; i++) {
            float x = samples[i * Utils.SAMPLE_RECORD];
            float y = samples[i * Utils.SAMPLE_RECORD + 1];
            float w = Float.isNaN(width) ? samples[i * Utils.SAMPLE_RECORD + 2] : width;
            if (Float.isNaN(w)) {
                w = DEFAULT_WIDTH;
            }
            float r = Math.max(w, 0f) / 2f;
            if (m > 0 && Math.abs(x - xs[m - 1]) < 1e-4f && Math.abs(y - ys[m - 1]) < 1e-4f) {
                rs[m - 1] = Math.max(rs[m - 1], r);
                continue;
            }
            xs[m] = x;
            ys[m] = y;
            rs[m] = r;
            m++;
        }
        outlines.add(outline(xs, ys, rs, m));
    }

    private static float[] outline(float[] xs, float[] ys, float[] rs, int m) {
        List<Float> out = new ArrayList<>();
        if (m == 1) {
            for (int k = 0; k < 4 * CAP_STEPS; k++) {
                double a = 2 * Math.PI * k / (4 * CAP_STEPS);
                out.add((float) (xs[0] + rs[0] * Math.cos(a)));
                out.add((float) (ys[0] + rs[0] * Math.sin(a)));
            }
        } else {
            float[] nx = new float[m];
            float[] ny = new float[m];
            for (int i = 0; i < m; i++) {
                int a = Math.max(0, i - 1);
                int b = Math.min(m - 1, i + 1);
                float dx = xs[b] - xs[a];
                float dy = ys[b] - ys[a];
                float len = (float) Math.sqrt(dx * dx + dy * dy);
                if (len == 0f) {
                    dx = 1f;
                    dy = 0f;
                    len = 1f;
                }
                nx[i] = -dy / len;
                ny[i] = dx / len;
            }
            for (int i = 0; i < m; i++) {
                out.add(xs[i] + nx[i] * rs[i]);
                out.add(ys[i] + ny[i] * rs[i]);
            }
            addCap(out, xs[m - 1], ys[m - 1], rs[m - 1], Math.atan2(ny[m - 1], nx[m - 1]));
            for (int i = m - 1; i >= 0; i--) {
                out.add(xs[i] - nx[i] * rs[i]);
                out.add(ys[i] - ny[i] * rs[i]);
            }
            addCap(out, xs[0], ys[0], rs[0], Math.atan2(ny[0], nx[0]) + Math.PI);
        }
        out.add(out.get(0));
        out.add(out.get(1));
        float[] result = new float[out.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = out.get(i);
        }
        return result;
    }

    /**
     * Half a circle from the angle 'from', turning clockwise in screen terms (through the
     * direction of travel), without its two end points.
     */
    private static void addCap(List<Float> out, float cx, float cy, float r, double from) {
        for (int k = 1; k < CAP_STEPS; k++) {
            double a = from - Math.PI * k / CAP_STEPS;
            out.add((float) (cx + r * Math.cos(a)));
            out.add((float) (cy + r * Math.sin(a)));
        }
    }

    /**
     * The outlines of the paths added since the last call, as cubic Bezier curves (straight
     * pieces written as cubics) or, with cubicBezier false, as straight lines.
     */
    public Boundary getBoundary(boolean cubicBezier) {
        int total = 0;
        int[] lengths = new int[outlines.size()];
        for (int i = 0; i < lengths.length; i++) {
            int points = outlines.get(i).length / 2;
            lengths[i] = cubicBezier ? 2 + 6 * (points - 1) : 2 * points;
            total += lengths[i];
        }
        FloatBuffer buffer = FloatBuffer.allocate(Math.max(total, 1));
        int o = 0;
        for (float[] outline : outlines) {
            if (!cubicBezier) {
                for (float f : outline) {
                    buffer.put(o++, f);
                }
                continue;
            }
            buffer.put(o++, outline[0]);
            buffer.put(o++, outline[1]);
            for (int i = 2; i < outline.length; i += 2) {
                float x0 = outline[i - 2], y0 = outline[i - 1], x1 = outline[i], y1 = outline[i + 1];
                buffer.put(o++, x0 + (x1 - x0) / 3f);
                buffer.put(o++, y0 + (y1 - y0) / 3f);
                buffer.put(o++, x0 + 2f * (x1 - x0) / 3f);
                buffer.put(o++, y0 + 2f * (y1 - y0) / 3f);
                buffer.put(o++, x1);
                buffer.put(o++, y1);
            }
        }
        outlines.clear();
        return new Boundary(buffer, lengths, !cubicBezier);
    }
}

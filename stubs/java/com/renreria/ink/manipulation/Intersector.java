// Stand-in for the ink library's class com.renreria.ink.manipulation.Intersector (the library's missing part).
package com.renreria.ink.manipulation;

import android.graphics.RectF;

import com.renreria.ink.utils.Utils;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Cuts strokes with a target stroke (an eraser's path): intersectWithTarget splits a stroke's
 * curve into intervals that lie alternately inside and outside the target. A point of the stroke
 * is inside when its outline touches the target's outline (distance to the target's curve below
 * the sum of both half widths).
 */
public class Intersector<T extends Intersector.Intersectable> {

    /**
     * What the intersector reads from a stroke: Catmull-Rom control points (see
     * Utils.sampleSpline), its width (NaN: each point's channel 2), the drawn interval and its
     * bounds.
     */
    public interface Intersectable {
        FloatBuffer getPoints();

        int getSize();

        int getStride();

        float getWidth();

        float getStartValue();

        float getEndValue();

        RectF getBounds();
    }

    /**
     * A part of the stroke: from t = fromValue in the segment starting at float index fromIndex,
     * to t = toValue in the segment whose last control point starts at toIndex. A new stroke of
     * the control points fromIndex .. toIndex + stride with the interval fromValue..toValue draws
     * exactly this part.
     */
    public static class Interval {
        public int fromIndex;
        public float fromValue;
        public int toIndex;
        public float toValue;
        public boolean inside;
    }

    public static class IntervalIterator {
        private final List<Interval> intervals;
        private int next;

        IntervalIterator(List<Interval> intervals) {
            this.intervals = intervals;
        }

        public boolean hasNext() {
            return next < intervals.size();
        }

        public Interval next() {
            return intervals.get(next++);
        }
    }

    public static class IntersectionResult {
        private final List<Interval> intervals = new ArrayList<>();

        public int getCount() {
            return intervals.size();
        }

        public IntervalIterator getIterator() {
            return new IntervalIterator(intervals);
        }
    }

    private static final float SAMPLING_TOLERANCE = 0.05f;
    private static final int REFINE_STEPS = 12;
    private static final float DEFAULT_WIDTH = 1f;

    private float[] target = new float[0];
    private float targetWidth;
    private final RectF targetBounds = new RectF();

    /**
     * The target: size floats of control points from position, stride floats a point, width its
     * width (NaN: each point's channel 2).
     */
    public void setTargetAsStroke(FloatBuffer points, int position, int size, int stride, float width) {
        target = Utils.sampleSpline(points, position, size, stride, 0f, 1f, SAMPLING_TOLERANCE);
        targetWidth = width;
        targetBounds.setEmpty();
        boolean first = true;
        for (int i = 0; i < target.length; i += Utils.SAMPLE_RECORD) {
            float r = targetRadius(i);
            RectF r2 = new RectF(target[i] - r, target[i + 1] - r, target[i] + r, target[i + 1] + r);
            if (first) {
                targetBounds.set(r2);
                first = false;
            } else {
                targetBounds.union(r2);
            }
        }
    }

    public IntersectionResult intersectWithTarget(T stroke) {
        IntersectionResult result = new IntersectionResult();
        int stride = stroke.getStride();
        int size = stroke.getSize();
        int n = stride > 0 ? size / stride : 0;
        if (n == 0) {
            return result;
        }
        RectF bounds = stroke.getBounds();
        boolean mayTouch = target.length > 0 && (bounds == null || bounds.isEmpty() || RectF.intersects(bounds, targetBounds));
        if (n < 4 || !mayTouch) {
            boolean inside = mayTouch && anyInside(stroke);
            Interval whole = new Interval();
            whole.fromIndex = 0;
            whole.fromValue = stroke.getStartValue();
            whole.toIndex = (n - 1) * stride;
            whole.toValue = stroke.getEndValue();
            whole.inside = inside;
            result.intervals.add(whole);
            return result;
        }

        float[] samples = Utils.sampleSpline(stroke.getPoints(), 0, size, stride, stroke.getStartValue(),
                stroke.getEndValue(), SAMPLING_TOLERANCE);
        int count = samples.length / Utils.SAMPLE_RECORD;
        float[] p = new float[3];
        Interval current = null;
        int lastSegment = 0;
        float lastT = 0f;
        for (int i = 0; i < count; i++) {
            int o = i * Utils.SAMPLE_RECORD;
            int segment = (int) samples[o + 3];
            float t = samples[o + 4];
            boolean inside = isInside(samples[o], samples[o + 1], radius(stroke, samples[o + 2]));
            if (current == null) {
                current = open(segment, t, stride, inside);
            } else if (inside != current.inside) {
                // Find where the state changes between the previous sample and this one.
                int s0 = lastSegment;
                float lo = lastT, hi = t;
                int s1 = segment;
                if (s1 != s0) {
                    // The change lies in the previous sample's segment (up to t 1) or in this one.
                    Utils.evaluate(stroke.getPoints(), s1 * stride, stride, 0f, p);
                    if (isInside(p[0], p[1], radius(stroke, p[2])) == inside) {
                        hi = 1f;
                    } else {
                        s0 = s1;
                        lo = 0f;
                    }
                }
                for (int k = 0; k < REFINE_STEPS; k++) {
                    float mid = (lo + hi) / 2f;
                    Utils.evaluate(stroke.getPoints(), s0 * stride, stride, mid, p);
                    if (isInside(p[0], p[1], radius(stroke, p[2])) == inside) {
                        hi = mid;
                    } else {
                        lo = mid;
                    }
                }
                close(current, s0, hi, stride);
                result.intervals.add(current);
                current = open(s0, hi, stride, inside);
            }
            lastSegment = segment;
            lastT = t;
        }
        close(current, lastSegment, lastT, stride);
        result.intervals.add(current);
        return result;
    }

    private static Interval open(int segment, float t, int stride, boolean inside) {
        Interval interval = new Interval();
        interval.fromIndex = segment * stride;
        interval.fromValue = t;
        interval.inside = inside;
        return interval;
    }

    private static void close(Interval interval, int segment, float t, int stride) {
        interval.toIndex = (segment + 3) * stride;
        interval.toValue = t;
    }

    private boolean anyInside(T stroke) {
        int stride = stroke.getStride();
        FloatBuffer points = stroke.getPoints();
        for (int i = 0; i + 1 < stroke.getSize(); i += stride) {
            float w = stride > 2 ? points.get(i + 2) : Float.NaN;
            if (isInside(points.get(i), points.get(i + 1), radius(stroke, w))) {
                return true;
            }
        }
        return false;
    }

    private static float radius(Intersectable stroke, float channel2) {
        float w = Float.isNaN(stroke.getWidth()) ? channel2 : stroke.getWidth();
        return (Float.isNaN(w) ? DEFAULT_WIDTH : w) / 2f;
    }

    private float targetRadius(int record) {
        float w = Float.isNaN(targetWidth) ? target[record + 2] : targetWidth;
        return (Float.isNaN(w) ? DEFAULT_WIDTH : w) / 2f;
    }

    private boolean isInside(float x, float y, float radius) {
        int count = target.length / Utils.SAMPLE_RECORD;
        for (int i = 0; i < count; i++) {
            int a = i * Utils.SAMPLE_RECORD;
            float reach = radius + targetRadius(a);
            if (count == 1) {
                if (Utils.calcDistance(x, y, target[a], target[a + 1]) <= reach) return true;
                continue;
            }
            if (i == count - 1) {
                break;
            }
            int b = a + Utils.SAMPLE_RECORD;
            reach = radius + Math.max(targetRadius(a), targetRadius(b));
            if (distanceToSegment(x, y, target[a], target[a + 1], target[b], target[b + 1]) <= reach) {
                return true;
            }
        }
        return false;
    }

    private static double distanceToSegment(float px, float py, float ax, float ay, float bx, float by) {
        float dx = bx - ax;
        float dy = by - ay;
        float len2 = dx * dx + dy * dy;
        float t = len2 == 0f ? 0f : ((px - ax) * dx + (py - ay) * dy) / len2;
        t = Math.max(0f, Math.min(1f, t));
        return Utils.calcDistance(px, py, ax + t * dx, ay + t * dy);
    }
}

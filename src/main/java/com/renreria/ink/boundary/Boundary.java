/*
 * Boundary stores one or more sub-paths as x,y float pairs packed into a single buffer, with a
 * length in floats for each sub-path, and exposes them either as an Android Path or as nested
 * iterators of segments. The flat flag decides whether segments are two-point lines or four-point
 * cubic Bézier curves, and both createPath and iterator dispatch on it. The outer iterator walks
 * sub-paths in order while its read position runs on through the shared buffer, so each sub-path's
 * floats follow the previous one's. Path building drives those same iterators.
 */
package com.renreria.ink.boundary;

import android.graphics.Path;
import android.graphics.PointF;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.Iterator;

public class Boundary implements Iterable<Iterable<PointF[]>> {

    /**
     * Holds the x,y pairs of every sub-path back to back; the iterators move its position for each
     * read and set it back to 0 afterwards.
     */
    private FloatBuffer subPaths = null;

    /**
     * Each sub-path's length is counted in floats, not points; for example, 14 means 7 points,
     * which makes 2 cubic curves sharing an end point.
     */
    private int[] subPathsLengths = null;

    private boolean flat = false;

    /**
     * Static, so one array serves every Boundary; each call to a cubic segment iterator's next
     * overwrites it, so callers must copy the points before asking for another segment.
     */
    private static PointF[] curve = new PointF[] { new PointF(), new PointF(), new PointF(), new PointF() };

    /**
     * Shared in the same way as curve, but refilled by the flat segment iterator with two points.
     */
    private static PointF[] line = new PointF[] { new PointF(), new PointF() };

    Boundary(FloatBuffer subPaths, int[] subPathsLenghts, boolean flat) {
        this.subPaths = subPaths;
        this.subPathsLengths = subPathsLenghts;
        this.flat = flat;
    }

    public Path createPath() {
        return flat ? createFlatPath() : createCubicBezierPath();
    }

    @Override
    public Iterator<Iterable<PointF[]>> iterator() {
        return flat ? flatIterator() : cubicBezierIterator();
    }

    private Path createCubicBezierPath() {

        Path path = new Path();

        Iterator<Iterable<PointF[]>> subPathsIterator = iterator();
        while (subPathsIterator.hasNext()) {

            Iterable<PointF[]> s = subPathsIterator.next();
            Iterator<PointF[]> curvesIterator = s.iterator();

            // Only the first segment of a sub-path needs a moveTo, since later segments begin
            // where the previous one ended; an empty sub-path adds nothing to the path.
            boolean edgeFound = false;
            while (curvesIterator.hasNext()) {
                PointF[] curve = curvesIterator.next();
                if (edgeFound == false) {
                    path.moveTo(curve[0].x, curve[0].y);
                    edgeFound = true;
                }
                // Point 0 is already the current point, so only the two control points and the end
                // point go to cubicTo.
                path.cubicTo(curve[1].x, curve[1].y, curve[2].x, curve[2].y, curve[3].x, curve[3].y);
            }
        }

        return path;
    }

    private Path createFlatPath() {

        Path path = new Path();

        Iterator<Iterable<PointF[]>> subPathsIterator = iterator();
        while (subPathsIterator.hasNext()) {

            Iterable<PointF[]> s = subPathsIterator.next();
            Iterator<PointF[]> curvesIterator = s.iterator();

            boolean edgeFound = false;
            while (curvesIterator.hasNext()) {
                PointF[] curve = curvesIterator.next();
                if (edgeFound == false) {
                    path.moveTo(curve[0].x, curve[0].y);
                    edgeFound = true;
                }
                // Each line's point 0 equals the previous end, so only point 1 is drawn to.
                path.lineTo(curve[1].x, curve[1].y);
            }
        }

        return path;
    }

    private Iterator<Iterable<PointF[]>> cubicBezierIterator() {
        return new Iterator<Iterable<PointF[]>>() {
            private int index = -1;
            // Shared by all sub-paths from this iterator, so the next sub-path starts reading
            // where the last one stopped; a sub-path must be fully read before the outer next is
            // called, because index and position then change for it too.
            private int position = 0;

            @Override
            public boolean hasNext() {
                return index < subPathsLengths.length - 1;
            }

            @Override
            public Iterable<PointF[]> next() {

                index += 1;

                return new Iterable<PointF[]>() {
                    @Override
                    public Iterator<PointF[]> iterator() {
                        return new Iterator<PointF[]>() {
                            private int innerIndex = 0;

                            @Override
                            public boolean hasNext() {
                                // Trace for length 14: the first next reads floats 0 to 7 and sets
                                // innerIndex to 8; since 8 < 14, the second steps back to 6, reads
                                // floats 6 to 13 and reaches 14, which ends the sub-path.
                                return innerIndex < subPathsLengths[index];
                            }

                            @Override
                            public PointF[] next() {
                                // Step back one point so consecutive segments share their end point.
                                if (innerIndex > 0) {
                                    position = position - 2;
                                    innerIndex -= 2;
                                }

                                ((Buffer) subPaths).position(position);
                                for (PointF f : curve) {
                                    f.x = subPaths.get();
                                    f.y = subPaths.get();
                                }
                                position = position + curve.length * 2;
                                innerIndex = innerIndex + curve.length * 2;

                                ((Buffer) subPaths).position(0);
                                return curve;
                            }

                            @Override
                            public void remove() {
                                // Segments are read straight from the buffer, so none can be
                                // removed.
                                throw new UnsupportedOperationException();
                            }
                        };
                    }
                };
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    private Iterator<Iterable<PointF[]>> flatIterator() {
        return new Iterator<Iterable<PointF[]>>() {
            private int index = -1;
            // Works like the cubic iterator's position, advancing 4 floats per line and stepping
            // back 2 between lines.
            private int position = 0;

            @Override
            public boolean hasNext() {
                return index < subPathsLengths.length - 1;
            }

            @Override
            public Iterable<PointF[]> next() {

                index += 1;

                return new Iterable<PointF[]>() {

                    @Override
                    public Iterator<PointF[]> iterator() {
                        return new Iterator<PointF[]>() {
                            private int innerIndex = 0;

                            @Override
                            public boolean hasNext() {
                                // For length 6 (three points) the reads cover floats 0 to 3, then
                                // 2 to 5, giving two connected lines.
                                return innerIndex < subPathsLengths[index];
                            }

                            @Override
                            public PointF[] next() {
                                // Step back one point so consecutive segments share their end point.
                                if (innerIndex > 0) {
                                    position = position - 2;
                                    innerIndex -= 2;
                                }

                                ((Buffer) subPaths).position(position);
                                for (PointF f : line) {
                                    f.x = subPaths.get();
                                    f.y = subPaths.get();
                                }
                                position = position + line.length * 2;
                                innerIndex = innerIndex + line.length * 2;

                                ((Buffer) subPaths).position(0);
                                return line;
                            }

                            @Override
                            public void remove() {
                                throw new UnsupportedOperationException();
                            }
                        };
                    }
                };
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

}

// Stand-in for the ink library's class com.renreria.ink.path.PathChunk (the library's missing part).
package com.renreria.ink.path;

import android.graphics.Matrix;

import java.nio.FloatBuffer;
import java.util.EnumSet;

/**
 * A view of a built path: the whole point buffer (stride floats a point: x, y, then width and/or
 * alpha when the builder produces them), where the part added last starts and how long it is.
 * Sizes and positions count floats.
 */
public class PathChunk implements Cloneable {

    /**
     * Which properties besides x and y each point carries, in the order width, alpha.
     */
    public static class PathFormat {
        private final EnumSet<PathBuilder.PropertyName> properties;

        PathFormat(EnumSet<PathBuilder.PropertyName> properties) {
            this.properties = EnumSet.copyOf(properties);
        }

        public boolean hasProperty(PathBuilder.PropertyName name) {
            return properties.contains(name);
        }
    }

    private static final PathFormat NO_PROPERTIES = new PathFormat(EnumSet.noneOf(PathBuilder.PropertyName.class));

    private FloatBuffer points;
    private int position;
    private int addedPointsSize;
    private int totalPointsSize;
    private int stride = 2;
    private PathFormat pathFormat = NO_PROPERTIES;

    public PathChunk() {
    }

    void set(FloatBuffer points, int position, int addedPointsSize, int totalPointsSize, int stride, PathFormat pathFormat) {
        this.points = points;
        this.position = position;
        this.addedPointsSize = addedPointsSize;
        this.totalPointsSize = totalPointsSize;
        this.stride = stride;
        this.pathFormat = pathFormat;
    }

    /**
     * A copy of the chunk with every point's x and y mapped through the matrix; with scaleWidth
     * the width channel is scaled by the matrix's scale as well.
     */
    public static PathChunk create(PathChunk source, Matrix matrix, boolean scaleWidth) {
        PathChunk chunk = source.clone();
        if (chunk.points == null) {
            return chunk;
        }
        float[] pt = new float[2];
        float scale = matrix.mapRadius(1f);
        int widthIndex = chunk.pathFormat.hasProperty(PathBuilder.PropertyName.Width) ? 2 : -1;
        for (int i = 0; i + 1 < chunk.totalPointsSize; i += chunk.stride) {
            pt[0] = chunk.points.get(i);
            pt[1] = chunk.points.get(i + 1);
            matrix.mapPoints(pt);
            chunk.points.put(i, pt[0]);
            chunk.points.put(i + 1, pt[1]);
            if (scaleWidth && widthIndex > 0) {
                chunk.points.put(i + widthIndex, chunk.points.get(i + widthIndex) * scale);
            }
        }
        return chunk;
    }

    public FloatBuffer points() {
        return points;
    }

    public int position() {
        return position;
    }

    public int addedPointsSize() {
        return addedPointsSize;
    }

    public int totalPointsSize() {
        return totalPointsSize;
    }

    public int stride() {
        return stride;
    }

    public PathFormat pathFormat() {
        return pathFormat;
    }

    /**
     * A deep copy: the points are copied into a buffer of the chunk's own, so later building does
     * not change them.
     */
    @Override
    public PathChunk clone() {
        PathChunk copy = new PathChunk();
        FloatBuffer copied = null;
        if (points != null) {
            copied = FloatBuffer.allocate(Math.max(totalPointsSize, 1));
            for (int i = 0; i < totalPointsSize; i++) {
                copied.put(i, points.get(i));
            }
        }
        copy.set(copied, position, addedPointsSize, totalPointsSize, stride, pathFormat);
        return copy;
    }
}

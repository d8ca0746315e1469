// Stand-in for the ink library's class com.renreria.ink.path.PathBuilder (the library's missing part).
package com.renreria.ink.path;

import java.nio.FloatBuffer;
import java.util.EnumSet;

/**
 * Turns input points into the control points of a Catmull-Rom spline. Each point is x, y, then a
 * width and/or an alpha value when those properties are configured; the property values come from
 * the builder's input (pressure or speed), normalized into 0..1 by the normalization config and
 * mapped through the property's function into its min..max range.
 * <p>
 * The first and the last input point are written twice, so the spline starts and ends on them.
 * Points of phase UNKNOWN are not drawing points and change nothing. Input goes in through the
 * subclass's addPoint, which returns the new path part; the caller
 * passes that part (smoothed or not) back in with addPathPart, which appends it to the path.
 * Sizes count floats.
 */
public abstract class PathBuilder {

    public enum PropertyName {
        Width, Alpha
    }

    public enum PropertyFunction {
        /**
         * value = min + (max - min) * x^parameter, x the normalized input.
         */
        Power
    }

    private static class PropertyConfig {
        float minValue;
        float maxValue;
        float initialValue;
        float finalValue;
        PropertyFunction function;
        float parameter;
        boolean flip;

        float valueFor(float normalized, PathUtils.Phase phase) {
            if (phase == PathUtils.Phase.BEGIN && !Float.isNaN(initialValue)) {
                return initialValue;
            }
            if (phase == PathUtils.Phase.END && !Float.isNaN(finalValue)) {
                return finalValue;
            }
            float f = (float) Math.pow(normalized, parameter);
            if (flip) {
                f = 1f - f;
            }
            return minValue + (maxValue - minValue) * f;
        }
    }

    private float normalizationMin = 0f;
    private float normalizationMax = 1f;
    private float movementThreshold = 0f;
    private PropertyConfig widthConfig;
    private PropertyConfig alphaConfig;

    private FloatBuffer path = FloatBuffer.allocate(256);
    private int pathSize;
    private int addedPosition;
    private int addedSize;

    private final FloatBuffer part = FloatBuffer.allocate(8);
    private int partSize;

    private final FloatBuffer preliminary = FloatBuffer.allocate(8);
    private int preliminarySize;
    private FloatBuffer finishedPreliminary = FloatBuffer.allocate(64);
    private int finishedPreliminarySize;

    private boolean hasLastAccepted;
    private float lastAcceptedX;
    private float lastAcceptedY;
    private final float[] lastInput = new float[4];
    private boolean hasLastInput;
    private PathUtils.Phase lastPhase = PathUtils.Phase.UNKNOWN;

    /**
     * The raw input range that maps to 0..1; values outside it are clamped.
     */
    public void setNormalizationConfig(float minValue, float maxValue) {
        normalizationMin = minValue;
        normalizationMax = maxValue;
    }

    /**
     * Move points closer than this to the last point taken are left out.
     */
    public void setMovementThreshold(float threshold) {
        movementThreshold = threshold;
    }

    /**
     * Makes every point carry the property. initialValue and finalValue, when not NaN, replace
     * the value of the first and the last point; flip turns the function's result around.
     */
    public void setPropertyConfig(PropertyName name, float minValue, float maxValue, float initialValue, float finalValue,
                                  PropertyFunction function, float parameter, boolean flip) {
        PropertyConfig config = new PropertyConfig();
        config.minValue = minValue;
        config.maxValue = maxValue;
        config.initialValue = initialValue;
        config.finalValue = finalValue;
        config.function = function;
        config.parameter = parameter;
        config.flip = flip;
        if (name == PropertyName.Width) {
            widthConfig = config;
        } else {
            alphaConfig = config;
        }
    }

    public void disablePropertyConfig(PropertyName name) {
        if (name == PropertyName.Width) {
            widthConfig = null;
        } else {
            alphaConfig = null;
        }
    }

    public boolean hasProperty(PropertyName name) {
        return name == PropertyName.Width ? widthConfig != null : alphaConfig != null;
    }

    /**
     * Floats a point: x, y, plus one for width and one for alpha when configured.
     */
    public int getStride() {
        return 2 + (widthConfig != null ? 1 : 0) + (alphaConfig != null ? 1 : 0);
    }

    private PathChunk.PathFormat pathFormat() {
        EnumSet<PropertyName> set = EnumSet.noneOf(PropertyName.class);
        if (widthConfig != null) set.add(PropertyName.Width);
        if (alphaConfig != null) set.add(PropertyName.Alpha);
        return new PathChunk.PathFormat(set);
    }

    /**
     * Takes one input point; raw is the builder's input (pressure, or speed). Returns the buffer
     * holding the new path part, getPathPartSize() floats long (0 when the point was left out).
     */
    protected FloatBuffer addInput(PathUtils.Phase phase, float x, float y, float raw) {
        if (phase == PathUtils.Phase.UNKNOWN) {
            // Not a drawing point (e.g. the pen hovering): the path stays as it is.
            partSize = 0;
            addedPosition = pathSize;
            addedSize = 0;
            return part;
        }
        if (phase == PathUtils.Phase.BEGIN) {
            pathSize = 0;
            addedPosition = 0;
            addedSize = 0;
            hasLastAccepted = false;
        }
        lastPhase = phase;
        partSize = 0;
        addedPosition = pathSize;
        addedSize = 0;

        float range = normalizationMax - normalizationMin;
        float normalized = range == 0f ? 0f : (raw - normalizationMin) / range;
        normalized = Math.max(0f, Math.min(1f, normalized));

        int stride = getStride();
        lastInput[0] = x;
        lastInput[1] = y;
        int k = 2;
        if (widthConfig != null) lastInput[k++] = widthConfig.valueFor(normalized, phase);
        if (alphaConfig != null) lastInput[k] = alphaConfig.valueFor(normalized, phase);
        hasLastInput = true;

        int copies;
        if (phase == PathUtils.Phase.BEGIN || phase == PathUtils.Phase.END || !hasLastAccepted) {
            copies = 2;
        } else {
            float dx = x - lastAcceptedX;
            float dy = y - lastAcceptedY;
            copies = Math.sqrt(dx * dx + dy * dy) < movementThreshold ? 0 : 1;
        }
        for (int c = 0; c < copies; c++) {
            for (int i = 0; i < stride; i++) {
                part.put(partSize++, lastInput[i]);
            }
        }
        if (copies > 0) {
            hasLastAccepted = true;
            lastAcceptedX = x;
            lastAcceptedY = y;
        }
        return part;
    }

    public int getPathPartSize() {
        return partSize;
    }

    /**
     * Appends a path part (as returned by addPoint, or smoothed from it) to the path.
     */
    public void addPathPart(FloatBuffer points, int size) {
        path = ensure(path, pathSize + size, pathSize);
        addedPosition = pathSize;
        for (int i = 0; i < size; i++) {
            path.put(pathSize + i, points.get(i));
        }
        pathSize += size;
        addedSize = size;
    }

    public int getPathSize() {
        return pathSize;
    }

    public FloatBuffer getPathBuffer() {
        return path;
    }

    /**
     * The tail from the path's end to the latest input point, which the path only takes when a
     * later point arrives; empty once the path has ended.
     */
    public FloatBuffer createPreliminaryPath() {
        preliminarySize = 0;
        if (hasLastInput && lastPhase != PathUtils.Phase.END) {
            int stride = getStride();
            for (int c = 0; c < 2; c++) {
                for (int i = 0; i < stride; i++) {
                    preliminary.put(preliminarySize++, lastInput[i]);
                }
            }
        }
        return preliminary;
    }

    public int getPreliminaryPathSize() {
        return preliminarySize;
    }

    /**
     * Keeps the preliminary tail (smoothed or not) for getPreliminaryPathChunk.
     */
    public void finishPreliminaryPath(FloatBuffer points, int size) {
        finishedPreliminary = ensure(finishedPreliminary, size, 0);
        for (int i = 0; i < size; i++) {
            finishedPreliminary.put(i, points.get(i));
        }
        finishedPreliminarySize = size;
    }

    /**
     * Points the chunk at the whole path, with the part added last as its added points.
     */
    public void getCurrentPathChunk(PathChunk chunk) {
        chunk.set(path, addedPosition, addedSize, pathSize, getStride(), pathFormat());
    }

    public void getPreliminaryPathChunk(PathChunk chunk) {
        chunk.set(finishedPreliminary, 0, finishedPreliminarySize, finishedPreliminarySize, getStride(), pathFormat());
    }

    private static FloatBuffer ensure(FloatBuffer buffer, int needed, int keep) {
        if (buffer.capacity() >= needed) {
            return buffer;
        }
        FloatBuffer bigger = FloatBuffer.allocate(Math.max(needed, buffer.capacity() * 2));
        for (int i = 0; i < keep; i++) {
            bigger.put(i, buffer.get(i));
        }
        return bigger;
    }
}

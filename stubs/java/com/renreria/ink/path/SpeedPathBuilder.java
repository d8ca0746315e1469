// Stand-in for the ink library's class com.renreria.ink.path.SpeedPathBuilder (the library's missing part).
package com.renreria.ink.path;

import java.nio.FloatBuffer;

/**
 * A path builder whose property values follow the speed of the input, in units a second
 * (timestamps in milliseconds); the first point of a path has speed 0.
 */
public class SpeedPathBuilder extends PathBuilder {

    private double lastTimestamp;
    private float lastX;
    private float lastY;

    /**
     * @return the new path part; its size is getPathPartSize()
     */
    public FloatBuffer addPoint(PathUtils.Phase phase, float x, float y, double timestamp) {
        float speed = 0f;
        if (phase != PathUtils.Phase.BEGIN) {
            double dt = (timestamp - lastTimestamp) / 1000.0;
            if (dt > 0) {
                float dx = x - lastX;
                float dy = y - lastY;
                speed = (float) (Math.sqrt(dx * dx + dy * dy) / dt);
            }
        }
        lastTimestamp = timestamp;
        lastX = x;
        lastY = y;
        return addInput(phase, x, y, speed);
    }
}

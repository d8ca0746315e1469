// Stand-in for the ink library's class com.renreria.ink.path.PressurePathBuilder (the library's missing part).
package com.renreria.ink.path;

import java.nio.FloatBuffer;

/**
 * A path builder whose property values follow the pen pressure.
 */
public class PressurePathBuilder extends PathBuilder {

    /**
     * @return the new path part; its size is getPathPartSize()
     */
    public FloatBuffer addPoint(PathUtils.Phase phase, float x, float y, float pressure) {
        return addInput(phase, x, y, pressure);
    }
}

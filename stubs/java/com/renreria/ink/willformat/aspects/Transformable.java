// Stand-in for the ink library's interface com.renreria.ink.willformat.aspects.Transformable (the library's missing part).
package com.renreria.ink.willformat.aspects;

import android.graphics.Matrix;

/**
 * A node with a transform.
 */
public interface Transformable {

    void setTransform(Matrix transform);

    Matrix getTransform();
}

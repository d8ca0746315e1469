// Stand-in for the ink library's interface com.renreria.ink.willformat.aspects.Positionable (the library's missing part).
package com.renreria.ink.willformat.aspects;

/**
 * A node with a position (NaN when not set).
 */
public interface Positionable {

    float getX();

    void setX(float x);

    float getY();

    void setY(float y);
}

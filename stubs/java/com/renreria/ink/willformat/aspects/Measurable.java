// Stand-in for the ink library's interface com.renreria.ink.willformat.aspects.Measurable (the library's missing part).
package com.renreria.ink.willformat.aspects;

/**
 * A node with a width and a height (NaN when not set).
 */
public interface Measurable {

    float getWidth();

    void setWidth(float width);

    float getHeight();

    void setHeight(float height);
}

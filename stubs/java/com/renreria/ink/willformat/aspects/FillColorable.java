// Stand-in for the ink library's interface com.renreria.ink.willformat.aspects.FillColorable (the library's missing part).
package com.renreria.ink.willformat.aspects;

/**
 * A node with a fill: its color (RGB), its opacity (0..255) and both as one ARGB color.
 */
public interface FillColorable {

    int getFillColor();

    void setFillColor(int color);

    int getFillColorRGB();

    void setFillColorRGB(int colorRGB);

    int getFillOpacity();

    void setFillOpacity(int opacity);

    boolean hasFillColor();

    boolean hasFillOpacity();

    boolean hasFillGradient();
}

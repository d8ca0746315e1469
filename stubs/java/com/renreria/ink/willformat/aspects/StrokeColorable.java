// Stand-in for the ink library's interface com.renreria.ink.willformat.aspects.StrokeColorable (the library's missing part).
package com.renreria.ink.willformat.aspects;

/**
 * A node with an outline: its color (RGB), its opacity (0..255) and both as one ARGB color.
 */
public interface StrokeColorable {

    int getStrokeOpacity();

    void setStrokeOpacity(int opacity);

    int getStrokeColor();

    void setStrokeColor(int color);

    int getStrokeColorRGB();

    void setStrokeColorRGB(int colorRGB);

    boolean hasStrokeColor();
}

// Stand-in for the ink library's class com.renreria.ink.rasterization.StrokePaint (the library's missing part).
package com.renreria.ink.rasterization;

import android.graphics.Color;

/**
 * How a stroke is painted: brush, color, width and alpha (fixed, or taken from each point when
 * variable), and whether its start and end are rounded.
 */
public class StrokePaint {

    private SolidColorBrush strokeBrush;
    private int color = Color.BLACK;
    private float width = 1f;
    private float alpha = 1f;
    private boolean variableWidth;
    private boolean variableAlpha;
    private boolean roundCapBeginning = true;
    private boolean roundCapEnding = true;

    public void copy(StrokePaint other) {
        strokeBrush = other.strokeBrush;
        color = other.color;
        width = other.width;
        alpha = other.alpha;
        variableWidth = other.variableWidth;
        variableAlpha = other.variableAlpha;
        roundCapBeginning = other.roundCapBeginning;
        roundCapEnding = other.roundCapEnding;
    }

    public void setStrokeBrush(SolidColorBrush strokeBrush) {
        this.strokeBrush = strokeBrush;
    }

    /**
     * Sets the color; its alpha becomes the paint's alpha.
     */
    public void setColor(int color) {
        this.color = color;
        this.alpha = Color.alpha(color) / 255f;
    }

    public int getColor() {
        return color;
    }

    /**
     * A fixed width, which turns variable width off.
     */
    public void setWidth(float width) {
        this.width = width;
        variableWidth = false;
    }

    public float getWidth() {
        return width;
    }

    /**
     * A fixed alpha in 0..1, which turns variable alpha off.
     */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
        variableAlpha = false;
    }

    public float getAlphaAsFloat() {
        return alpha;
    }

    public void useVariableWidth() {
        variableWidth = true;
    }

    public void useVariableAlpha() {
        variableAlpha = true;
    }

    public boolean shouldDrawWithVariableWidth() {
        return variableWidth;
    }

    public boolean shouldDrawWithVariableAlpha() {
        return variableAlpha;
    }

    public void setRoundCaps(boolean beginning, boolean ending) {
        roundCapBeginning = beginning;
        roundCapEnding = ending;
    }
}

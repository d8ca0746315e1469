// Stand-in for the ink library's class com.renreria.ink.geometry.WRect (the library's missing part).
package com.renreria.ink.geometry;

/**
 * A rectangle of x, y, width and height; NaN values mean an empty rectangle, which a union
 * ignores.
 */
public class WRect {

    private float x = Float.NaN;
    private float y = Float.NaN;
    private float width = Float.NaN;
    private float height = Float.NaN;

    public WRect() {
    }

    public void set(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void set(WRect other) {
        set(other.x, other.y, other.width, other.height);
    }

    public void setNaN() {
        set(Float.NaN, Float.NaN, Float.NaN, Float.NaN);
    }

    public boolean isNaN() {
        return Float.isNaN(x) || Float.isNaN(y) || Float.isNaN(width) || Float.isNaN(height);
    }

    /**
     * Grows this rectangle to hold other too.
     */
    public void union(WRect other) {
        if (other == null || other.isNaN()) {
            return;
        }
        if (isNaN()) {
            set(other);
            return;
        }
        float left = Math.min(x, other.x);
        float top = Math.min(y, other.y);
        float right = Math.max(x + width, other.x + other.width);
        float bottom = Math.max(y + height, other.y + other.height);
        set(left, top, right - left, bottom - top);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}

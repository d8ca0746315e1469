package com.renreria.cdlcore;

/**
 * The RawPoint class represents a point in the drawing. x and y represent the current position of
 * the cursor. Pressure is a scalar indicating the used force.
 */
public class RawPoint {
    /**
     * x position of the point
     */
    public int x;
    /**
     * y position of the point
     */
    public int y;
    /**
     * pressure value of the point in RawPoint scale.
     */
    public int pressure;
    /**
     * timestamp of the point in millis from epoch time.
     */
    public long timestampInMillis;

    /**
     * Leaves every field at zero; fill the public fields directly.
     */
    public RawPoint() {}

    /** @param x x coordinate
     * @param y y coordinate
     * @param pressure pressure, in RawPoint pressure scale
     * @param timestampInMillis timestamp, in milliseconds since the Epoch
     */
    public RawPoint(int x, int y, int pressure, long timestampInMillis) {
        this.x = x;
        this.y = y;
        this.pressure = pressure;
        this.timestampInMillis = timestampInMillis;
    }

    /**
     * Copies all four fields, so the new point shares no state with other.
     */
    public RawPoint(RawPoint other) {
        this.x = other.x;
        this.y = other.y;
        this.pressure = other.pressure;
        this.timestampInMillis = other.timestampInMillis;
    }
}

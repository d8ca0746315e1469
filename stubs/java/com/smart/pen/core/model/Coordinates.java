/*
 * Stand-in for the smart-pen SDK's Coordinates (com.smart.pen.core.model): one written point,
 * with its position on the drawn page (x, y) and as the pen reported it (x_cord, y_cord). The app
 * keeps lists of them for live and offline pages and stores them as JSON.
 */
package com.smart.pen.core.model;

public class Coordinates {
    private float x;
    private float y;
    private short x_cord;
    private short y_cord;

    public Coordinates() {
    }

    public Coordinates(float x, float y, short x_cord, short y_cord) {
        this.x = x;
        this.y = y;
        this.x_cord = x_cord;
        this.y_cord = y_cord;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public short getX_cord() {
        return x_cord;
    }

    public short getY_cord() {
        return y_cord;
    }
}

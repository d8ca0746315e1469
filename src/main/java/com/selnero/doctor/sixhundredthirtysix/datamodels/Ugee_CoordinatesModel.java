package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * One pen point recorded from the UGEE pad.
 */
public class Ugee_CoordinatesModel {

    private String x;
    private String y;

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }
}

/*
 * Holds one row of table data: a date, a color label, a value and five further text fields named
 * m3sd, m1sd, sd, p1sd and p3sd. All are Strings with plain accessors, so comparing value against
 * any of the other five requires parsing them first.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;

public class VaccineTableSublistModel implements Serializable {

    /**
     * Nothing here computes color_label from value or the five other fields; each is set
     * independently.
     */
    private String date,color_label,value;

    private String m3sd;
    private String m1sd;
    private String sd;
    private String p1sd;
    private String p3sd;

    public String getColor_label() {
        return color_label;
    }

    public void setColor_label(String color_label) {
        this.color_label = color_label;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getM3sd() {
        return m3sd;
    }

    public void setM3sd(String m3sd) {
        this.m3sd = m3sd;
    }

    public String getM1sd() {
        return m1sd;
    }

    public void setM1sd(String m1sd) {
        this.m1sd = m1sd;
    }

    public String getSd() {
        return sd;
    }

    public void setSd(String sd) {
        this.sd = sd;
    }

    public String getP1sd() {
        return p1sd;
    }

    public void setP1sd(String p1sd) {
        this.p1sd = p1sd;
    }

    public String getP3sd() {
        return p3sd;
    }

    public void setP3sd(String p3sd) {
        this.p3sd = p3sd;
    }
}

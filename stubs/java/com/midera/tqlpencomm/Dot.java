/*
 * Stand-in for the TQL pen SDK's Dot (com.midera.tqlpencomm), which the first commit uses but does
 * not hold: one sample of a dot-paper pen, with the members PenCommAgent, StrokeCorrector,
 * QueueUtils and the app's NewSmartPen code use.
 */
package com.midera.tqlpencomm;

public class Dot {

    /** Where a dot sits in its stroke. */
    public enum DotType {
        PEN_DOWN,
        PEN_MOVE,
        PEN_UP
    }

    public int Counter;
    public int SectionID;
    public int OwnerID;
    public int BookID;
    public int PageID;
    public long timelong;
    /** Whole units of the position; fx and fy hold its hundredths. */
    public int x;
    public int y;
    public int fx;
    public int fy;
    public int force;
    public int angle;
    public DotType type;
    /** Absolute position (x + fx / 100), filled in by StrokeCorrector. */
    public float ab_x;
    public float ab_y;

    public Dot() {
    }

    public Dot(int counter, int sectionID, int ownerID, int bookID, int pageID, long timelong,
               int x, int y, int fx, int fy, int force, int angle, DotType type) {
        this.Counter = counter;
        this.SectionID = sectionID;
        this.OwnerID = ownerID;
        this.BookID = bookID;
        this.PageID = pageID;
        this.timelong = timelong;
        this.x = x;
        this.y = y;
        this.fx = fx;
        this.fy = fy;
        this.force = force;
        this.angle = angle;
        this.type = type;
    }

    /** Joins a whole part and its hundredths: toAbsolute(19, 42) is 19.42. */
    public static float toAbsolute(int value, int fraction) {
        return value + fraction / 100.0f;
    }

    @Override
    public String toString() {
        return "Dot{Counter=" + Counter + ", SectionID=" + SectionID + ", OwnerID=" + OwnerID
                + ", BookID=" + BookID + ", PageID=" + PageID + ", timelong=" + timelong
                + ", x=" + x + ", y=" + y + ", fx=" + fx + ", fy=" + fy + ", force=" + force
                + ", angle=" + angle + ", type=" + type + "}";
    }
}

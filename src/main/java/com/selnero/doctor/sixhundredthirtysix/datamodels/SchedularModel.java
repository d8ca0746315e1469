package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * One scheduled smart-pen prescription upload.
 */
public class SchedularModel {

    /** "no" until a time is picked (SmartPenScheduleAdapter then holds the list unsaved). */
    private String saved = "no";
    private String hour = "";
    private String minite = "";
    private String ampm = "";

    public String getSaved() {
        return saved;
    }

    public void setSaved(String saved) {
        this.saved = saved;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMinite() {
        return minite;
    }

    public void setMinite(String minite) {
        this.minite = minite;
    }

    public String getAmpm() {
        return ampm;
    }

    public void setAmpm(String ampm) {
        this.ampm = ampm;
    }
}

package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseSmartpenStats (fields named as the server's JSON keys).
 */
public class SmartpenStatsModel {

    private String doctor_name;
    private String pen_name;
    private String total;

    public String getDoctor_name() {
        return doctor_name;
    }

    public String getPen_name() {
        return pen_name;
    }

    public String getTotal() {
        return total;
    }
}

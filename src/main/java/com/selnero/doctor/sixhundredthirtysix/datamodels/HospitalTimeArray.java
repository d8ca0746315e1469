package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in HospitalDoctorListModel (fields named as the server's JSON keys).
 */
public class HospitalTimeArray {

    private String time;
    private String status;

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }
}

package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in StaffListResponse (fields named as the server's JSON keys).
 */
public class StaffList {

    private String mobile;
    private String name;

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }
}

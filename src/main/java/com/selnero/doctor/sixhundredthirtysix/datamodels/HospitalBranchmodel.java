package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseHospitalBranch (fields named as the server's JSON keys).
 */
public class HospitalBranchmodel {

    private String id;
    private String name;
    private String branch;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBranch() {
        return branch;
    }
}

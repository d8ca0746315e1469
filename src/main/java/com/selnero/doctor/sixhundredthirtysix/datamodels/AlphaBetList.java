package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseChildAlphaBetList, ResponseDoctorDepartment (fields named as the server's JSON keys).
 */
public class AlphaBetList {

    private String charactor;

    public String getCharactor() {
        return charactor;
    }
}

package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseAppointmentAddress (fields named as the server's JSON keys).
 */
public class PlaceModel {

    private String name;

    public String getName() {
        return name;
    }
}

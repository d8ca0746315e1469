package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * One conference organiser.
 */
public class OrganiserListModel {

    private String image;
    private String name;
    private String mobile;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }
}

package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * One conference speaker.
 */
public class SpeakerListModel {

    private String name;
    private String designation;
    private String mobile;
    private String image;

    public String getName() {
        return name;
    }

    public String getDesignation() {
        return designation;
    }

    public String getMobile() {
        return mobile;
    }

    public String getImage() {
        return image;
    }
}

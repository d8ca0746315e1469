package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseMilestone (fields named as the server's JSON keys).
 */
public class MilestoneModel {

    private String description;
    private String title;
    private String image;

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}

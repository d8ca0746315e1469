package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * One post of the Facebook page feed.
 */
public class FacebookPost {

    private String created_time;
    private String message;
    private String picture;

    public String getCreated_time() {
        return created_time;
    }

    public String getMessage() {
        return message;
    }

    public String getPicture() {
        return picture;
    }
}

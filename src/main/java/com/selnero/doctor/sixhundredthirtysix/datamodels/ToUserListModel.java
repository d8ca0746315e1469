package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Part of MessageListModel (fields named as the server's JSON keys).
 */
public class ToUserListModel {

    private String online_status;
    private String mobile;
    private String photo_profile;
    private String name;

    public String getOnline_status() {
        return online_status;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhoto_profile() {
        return photo_profile;
    }

    public String getName() {
        return name;
    }
}

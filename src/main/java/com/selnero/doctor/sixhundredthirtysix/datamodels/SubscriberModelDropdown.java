package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseSubscriberListForDropdown (fields named as the server's JSON keys).
 */
public class SubscriberModelDropdown {

    private String username;
    private String mobile;

    public String getUsername() {
        return username;
    }

    public String getMobile() {
        return mobile;
    }
}

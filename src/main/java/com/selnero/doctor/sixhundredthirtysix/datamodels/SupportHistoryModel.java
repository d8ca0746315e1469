package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseSupportList (fields named as the server's JSON keys).
 */
public class SupportHistoryModel {

    private String username;
    private String app_name;
    private String mobile;
    private String chat_reference;
    private String image;

    public String getUsername() {
        return username;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getChat_reference() {
        return chat_reference;
    }

    public String getImage() {
        return image;
    }
}

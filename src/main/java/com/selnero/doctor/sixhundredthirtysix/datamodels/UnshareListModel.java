package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseUnshareList (fields named as the server's JSON keys).
 */
public class UnshareListModel {

    private String name;
    private String share_with_mobile;
    private String is_app_available;
    private String firebase_token;
    private int id;

    public String getName() {
        return name;
    }

    public String getShare_with_mobile() {
        return share_with_mobile;
    }

    public String getIs_app_available() {
        return is_app_available;
    }

    public String getFirebase_token() {
        return firebase_token;
    }

    public int getId() {
        return id;
    }
}

package com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.model;

/**
 * The sender and receiver of a chat message.
 */
public class UserModel {

    private String name;
    private String photo_profile;
    private String mobile_from;
    private String mobile_to;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto_profile() {
        return photo_profile;
    }

    public void setPhoto_profile(String photo_profile) {
        this.photo_profile = photo_profile;
    }

    public String getMobile_from() {
        return mobile_from;
    }

    public void setMobile_from(String mobile_from) {
        this.mobile_from = mobile_from;
    }

    public String getMobile_to() {
        return mobile_to;
    }

    public void setMobile_to(String mobile_to) {
        this.mobile_to = mobile_to;
    }
}

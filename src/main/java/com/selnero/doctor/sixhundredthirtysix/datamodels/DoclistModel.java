package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResposneDoclist (fields named as the server's JSON keys).
 */
public class DoclistModel {

    private String apk_url;
    private String doctor_id;
    private String thin_app_id;
    private String is_in_circle;
    private String username;
    private String mobile;
    private String firebase_token;
    private String education;
    private String tot_users;
    private String experience;
    private String city;
    private String state;
    private String category;
    private String image;

    public String getApk_url() {
        return apk_url;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public String getThin_app_id() {
        return thin_app_id;
    }

    public String getIs_in_circle() {
        return is_in_circle;
    }

    public void setIs_in_circle(String is_in_circle) {
        this.is_in_circle = is_in_circle;
    }

    public String getUsername() {
        return username;
    }

    public String getMobile() {
        return mobile;
    }

    public String getFirebase_token() {
        return firebase_token;
    }

    public String getEducation() {
        return education;
    }

    public String getTot_users() {
        return tot_users;
    }

    public String getExperience() {
        return experience;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCategory() {
        return category;
    }

    public String getImage() {
        return image;
    }
}

/*
 * Holds one user's login record as plain text fields: name, mobile, device details, ids, an active
 * flag and a login timestamp. Each field is read and written through its own getter and setter,
 * with no checks.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

public class ActiveUser {
    /**
     * Fields have package access and no initializer, so any field that was never set returns null
     * from its getter.
     */
    String active_user_name;
    String active_user_mobile;
    String mobile_model;
    String mobile_brand;
    String mobile_emei;
    String active_user_id;
    /**
     * The active flag is a String, not a boolean, so callers must compare its text. An instance
     * that never had it set returns null.
     */
    String is_active;
    String login_stats_id;
    /**
     * The login time is kept as the raw string given to the setter; nothing here parses or checks
     * its format.
     */
    String login_datetime;

    public String getActive_user_name() {
        return active_user_name;
    }

    public void setActive_user_name(String active_user_name) {
        this.active_user_name = active_user_name;
    }

    public String getActive_user_mobile() {
        return active_user_mobile;
    }

    public void setActive_user_mobile(String active_user_mobile) {
        this.active_user_mobile = active_user_mobile;
    }

    public String getMobile_model() {
        return mobile_model;
    }

    public void setMobile_model(String mobile_model) {
        this.mobile_model = mobile_model;
    }

    public String getMobile_brand() {
        return mobile_brand;
    }

    public void setMobile_brand(String mobile_brand) {
        this.mobile_brand = mobile_brand;
    }

    public String getMobile_emei() {
        return mobile_emei;
    }

    public void setMobile_emei(String mobile_emei) {
        this.mobile_emei = mobile_emei;
    }

    public String getActive_user_id() {
        return active_user_id;
    }

    public void setActive_user_id(String active_user_id) {
        this.active_user_id = active_user_id;
    }

    public String getIs_active() {
        return is_active;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public String getLogin_stats_id() {
        return login_stats_id;
    }

    public void setLogin_stats_id(String login_stats_id) {
        this.login_stats_id = login_stats_id;
    }

    public String getLogin_datetime() {
        return login_datetime;
    }

    public void setLogin_datetime(String login_datetime) {
        this.login_datetime = login_datetime;
    }
}

/*
 * Holds one user's account and app profile as Serializable fields with accessors, mixing int flags
 * and ids with text values. Only getUsername and getEmail normalize missing values, returning an
 * empty string where the field is null; every other getter returns the raw field, so Strings may
 * be null and ints default to 0. The is_exist pair breaks the get/set pattern and is reached as
 * is_exist() and is_exist(int). No field is transient, so every field, the chat email and password
 * fields included, is written when an instance is serialized.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;

public class UserDetail implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes instances serialized under the
     * old value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String user_id;
    private String email;
    /**
     * isAppLogin and thin_app_id, like the String groups below, are package-private rather than
     * private, so same-package code can change them without the setters.
     */
    int isAppLogin;
    private String mobile;
    private int isAppAdmin;
    private int isVerified;
    private String username;
    int thin_app_id;
    private String image;
    private int is_exist;
    private int mbroadcast_app_id;

    String app_name,firebase_token,occupation,address;

    String facebook_url,website_url;

    private String admin_firebase_chat_email;
    private String firebase_chat_password;

    private String firebase_chat_email;

    private int role_id;

    public int getIsAppLogin() {
        return isAppLogin;
    }

    public void setIsAppLogin(int isAppLogin) {
        this.isAppLogin = isAppLogin;
    }

    public int getThin_app_id() {
        return thin_app_id;
    }

    public void setThin_app_id(int thin_app_id) {
        this.thin_app_id = thin_app_id;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getFirebase_token() {
        return firebase_token;
    }

    public void setFirebase_token(String firebase_token) {
        this.firebase_token = firebase_token;
    }

    public String getFacebook_url() {
        return facebook_url;
    }

    public void setFacebook_url(String facebook_url) {
        this.facebook_url = facebook_url;
    }

    public String getWebsite_url() {
        return website_url;
    }

    public void setWebsite_url(String website_url) {
        this.website_url = website_url;
    }

    public int getMbroadcast_app_id() {
        return mbroadcast_app_id;
    }

    public void setMbroadcast_app_id(int mbroadcast_app_id) {
        this.mbroadcast_app_id = mbroadcast_app_id;
    }

    public String getAdmin_firebase_chat_email() {
        return admin_firebase_chat_email;
    }

    public void setAdmin_firebase_chat_email(String admin_firebase_chat_email) {
        this.admin_firebase_chat_email = admin_firebase_chat_email;
    }

    public String getFirebase_chat_email() {
        return firebase_chat_email;
    }

    public void setFirebase_chat_email(String firebase_chat_email) {
        this.firebase_chat_email = firebase_chat_email;
    }

    public String getFirebase_chat_password() {
        return firebase_chat_password;
    }

    public void setFirebase_chat_password(String firebase_chat_password) {
        this.firebase_chat_password = firebase_chat_password;
    }

    public int getRole_id() {
        return role_id;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public int getIsAppAdmin() {
        return isAppAdmin;
    }

    public void setIsAppAdmin(int isAppAdmin) {
        this.isAppAdmin = isAppAdmin;
    }

    public int getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(int isVerified) {
        this.isVerified = isVerified;
    }

    /**
     * Maps a null username to an empty string so callers can call String methods on the result
     * without a null check; setUsername still stores null as given.
     */
    public String getUsername() {
        return username ==null?"":username;
    }

    public void setUsername(String name) {
        this.username = name;
    }




    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Getter and setter share the name is_exist and differ only by parameter; there is no
     * getIs_exist or setIs_exist.
     */
    public int is_exist() {
        return is_exist;
    }

    public void is_exist(int is_exist) {
        this.is_exist = is_exist;
    }

    /**
     * Same null-to-empty mapping as getUsername; the stored field itself stays null.
     */
    public String getEmail() {
        return email ==null?"": email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}

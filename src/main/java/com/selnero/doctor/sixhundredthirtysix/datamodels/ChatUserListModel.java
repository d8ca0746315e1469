/*
 * Holds one chat list entry as plain String fields, each read and written through a matching
 * getter and setter that store or return the value with no checks or conversion. Every field
 * starts null until its setter runs, so callers must test for null before use. Flags such as
 * typing, is_read, show_fees and show_mobile are kept as text, so callers compare strings rather
 * than booleans. Implementing Serializable lets an instance be passed as a whole object.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;

public class ChatUserListModel implements Serializable {
    /**name is the field to contain chat group users names*/
    private String name;
    /**these field contains these data like text, image , video, audio*/
    private String message ;
    /**online status of the chat user*/
    private String online_status;
    /** this field save last message time*/
    private String message_date;
    /**it is the field to contain users id*/
    private String _id;
    /**mobile is the field to contain chat group users mobiles*/
    private String mobile;

    /**
     * image and photo_profile are separate fields with separate setters, so setting one leaves the
     * other unchanged.
     */
    private String image;

    public String getFirebase_token() {
        return firebase_token;
    }

    public void setFirebase_token(String firebase_token) {
        this.firebase_token = firebase_token;
    }

    /**
     * Declared below its accessors; like every field here it stays null until setFirebase_token
     * runs.
     */
    private String firebase_token;

    public String getTo_mobile() {
        return to_mobile;
    }

    public void setTo_mobile(String to_mobile) {
        this.to_mobile = to_mobile;
    }

    /**
     * to_mobile, from_mobile and mobile are three distinct fields, each with its own setter, so
     * setting one never changes the other two.
     */
    private String to_mobile;

    private String from_mobile;

    public String getTyping() {
        return typing;
    }

    public void setTyping(String typing) {
        this.typing = typing;
    }

    private String typing;

    private String photo_profile;

    /**
     * Kept as a String, not a boolean, so the read state is whatever text the setter received, or
     * null if it was never set.
     */
    private String is_read;

    private String type;

    private String show_fees;

    private String show_mobile;
    
    private String to_user_name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTo_user_name() {
        return to_user_name;
    }

    public void setTo_user_name(String to_user_name) {
        this.to_user_name = to_user_name;
    }

    public String getShow_mobile() {
        return show_mobile;
    }

    public void setShow_mobile(String show_mobile) {
        this.show_mobile = show_mobile;
    }

    public String getShow_fees() {
        return show_fees;
    }

    public void setShow_fees(String show_fees) {
        this.show_fees = show_fees;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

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

    public String getOnline_status() {
        return online_status;
    }

    public void setOnline_status(String online_status) {
        this.online_status = online_status;
    }

    public String getMessage_date() {
        return message_date;
    }

    public void setMessage_date(String message_date) {
        this.message_date = message_date;
    }

    /**
     * _id is a String, so the id comes back exactly as stored, with no numeric parsing.
     */
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getFrom_mobile() {
        return from_mobile;
    }

    /**
     * The parameter is named mobile, but the value goes into from_mobile; the mobile field is set
     * only through setMobile.
     */
    public void setFrom_mobile(String mobile) {
        from_mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}

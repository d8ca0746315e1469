/*
 * Holds one chat subscriber as nine String fields, each read and written through a matching
 * accessor with no checks. Every field is null until set, and flags such as show_chat_icon and
 * is_block are kept as text, so callers compare strings and test for null first. Implementing
 * Serializable lets an instance be passed as a whole object.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;

public class DefaultChannelSubscriber implements Serializable
{
    /*history url of the chat patient*/
    private String history_url;

    /**
     * show_chat_icon is kept as text; this class only stores it.
     */
    private String show_chat_icon;

    private String image;

    private String username;

    private String mobile;
    /**
     * Patient Ids of patient Coming from chat*/
    private String patient_id;
    /***
     * Patient Types Of patient Coming From Chat
     * */
    private String patient_type;
    /**
     * firebase_token for chat users
     * */
    private String firebase_token;

    /**
     * is_block is a String; nothing here turns it into a blocked or unblocked state.
     */
    private String is_block;

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getPatient_type() {
        return patient_type;
    }

    public void setPatient_type(String patient_type) {
        this.patient_type = patient_type;
    }

    public String getHistory_url() {
        return history_url;
    }

    public void setHistory_url(String history_url) {
        this.history_url = history_url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getShow_chat_icon() {
        return show_chat_icon;
    }

    public void setShow_chat_icon(String show_chat_icon) {
        this.show_chat_icon = show_chat_icon;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Returns null until setFirebase_token runs; nothing here checks the token's form.
     */
    public String getFirebase_token() {
        return firebase_token;
    }

    public void setFirebase_token(String firebase_token) {
        this.firebase_token = firebase_token;
    }

    public String getIs_block() {
        return is_block;
    }

    public void setIs_block(String is_block) {
        this.is_block = is_block;
    }
}

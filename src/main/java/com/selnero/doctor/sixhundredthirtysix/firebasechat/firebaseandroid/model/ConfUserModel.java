package com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.model;

/**
 * Part of ConferenceModel (fields named as the server's JSON keys).
 */
public class ConfUserModel {

    private String username;
    private String status;
    private String typing;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTyping() {
        return typing;
    }

    public void setTyping(String typing) {
        this.typing = typing;
    }
}

package com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.model;

/**
 * Part of ConferenceModel (fields named as the server's JSON keys).
 */
public class ConfMessageModel {

    private String imageUrl;
    private String name;
    private String msgType;
    private String photoUrl;
    private String text;
    private String mobile;
    private String timeStamp;
    private String isSupportAdmin;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getIsSupportAdmin() {
        return isSupportAdmin;
    }

    public void setIsSupportAdmin(String isSupportAdmin) {
        this.isSupportAdmin = isSupportAdmin;
    }
}

package com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.model;

/**
 * One chat message as kept in the Realtime Database and in the local message store (JSON).
 */
public class ChatModel {

    private String msgToStatus;
    private String msg_from_status;
    private String message_status;
    private String unique_msg_id;
    private String isOpen;
    private String doctor_id;
    private String patient_id;
    private boolean is_selected;
    private UserModel userModel;
    private FileModel file;
    private String message;
    private String timeStamp;
    private MapModel mapModel;

    public String getMsgToStatus() {
        return msgToStatus;
    }

    public void setMsgToStatus(String msgToStatus) {
        this.msgToStatus = msgToStatus;
    }

    public String getMsg_from_status() {
        return msg_from_status;
    }

    public void setMsg_from_status(String msg_from_status) {
        this.msg_from_status = msg_from_status;
    }

    public String getMessage_status() {
        return message_status;
    }

    public void setMessage_status(String message_status) {
        this.message_status = message_status;
    }

    public String getUnique_msg_id() {
        return unique_msg_id;
    }

    public void setUnique_msg_id(String unique_msg_id) {
        this.unique_msg_id = unique_msg_id;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public boolean is_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

    public FileModel getFile() {
        return file;
    }

    public void setFile(FileModel file) {
        this.file = file;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public MapModel getMapModel() {
        return mapModel;
    }

    public void setMapModel(MapModel mapModel) {
        this.mapModel = mapModel;
    }
}

/*
 * Holds one stored chat message: an int id, text fields for references, keys, statuses and the
 * message body, and a Long date_time, each with a getter and a setter. Only the default
 * constructor exists, so every field starts at 0 or null. It implements Serializable, and every
 * field is an int, a String or a Long, so an instance serializes whole.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;

public class OfflineMessageModel implements Serializable {
    private int id;
    private String chat_reference;
    private String msg_from_status;
    private String unique_msg_id;
    private String message_status;
    private String message_string;
    private String isOpen;
    private String firebase_key;
    private String doctor_id;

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

    /**
     * This field is declared after the methods that use it. Java allows that for fields, so the
     * placement has no effect on behaviour.
     */
    private String patient_id;


    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public String getFirebase_key() {
        return firebase_key;
    }

    public void setFirebase_key(String firebase_key) {
        this.firebase_key = firebase_key;
    }

    public String getMsg_from_status() {
        return msg_from_status;
    }

    public void setMsg_from_status(String msg_from_status) {
        this.msg_from_status = msg_from_status;
    }

    public String getMsgToStatus() {
        return msgToStatus;
    }

    public void setMsgToStatus(String msgToStatus) {
        this.msgToStatus = msgToStatus;
    }

    /**
     * Its accessors use camel case (getMsgToStatus), while the matching from-status uses
     * getMsg_from_status. When changing either one, search for both spellings.
     */
    private String msgToStatus;


    public String getUnique_msg_id() {
        return unique_msg_id;
    }

    public void setUnique_msg_id(String unique_msg_id) {
        this.unique_msg_id = unique_msg_id;
    }

    public String getMessage_status() {
        return message_status;
    }

    public void setMessage_status(String message_status) {
        this.message_status = message_status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChat_reference() {
        return chat_reference;
    }

    public void setChat_reference(String chat_reference) {
        this.chat_reference = chat_reference;
    }

    public String getMessage_string() {
        return message_string;
    }

    public void setMessage_string(String message_string) {
        this.message_string = message_string;
    }

    public Long getDate_time() {
        return date_time;
    }

    public void setDate_time(Long date_time) {
        this.date_time = date_time;
    }

    /**
     * date_time is a boxed Long, so an unset time is null rather than 0. getDate_time can return
     * null, and assigning that result to a long throws NullPointerException.
     */
    private Long date_time;
}

/*
 * Mutable, Serializable holder of one availability record: an int id plus Strings for a staff id,
 * contact values, enable flags, status and timestamps, each behind a get/set pair that stores and
 * returns values unchanged. Fields are declared after their accessors, which Java permits, and no
 * serialVersionUID is declared, so the runtime derives one from the class shape.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;

public class TeleAvailabiltiyModel implements Serializable {
    private String status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Package-private int, so same-package code can set it directly, and an unset id reads as 0.
     */
    int id;
    public String getAppointment_staff_id() {
        return appointment_staff_id;
    }

    public void setAppointment_staff_id(String appointment_staff_id) {
        this.appointment_staff_id = appointment_staff_id;
    }

    public String getAudio_call_mobile() {
        return audio_call_mobile;
    }

    public void setAudio_call_mobile(String audio_call_mobile) {
        this.audio_call_mobile = audio_call_mobile;
    }

    public String getConsult_email() {
        return consult_email;
    }

    public void setConsult_email(String consult_email) {
        this.consult_email = consult_email;
    }

    public String getEnable_chat() {
        return enable_chat;
    }

    public void setEnable_chat(String enable_chat) {
        this.enable_chat = enable_chat;
    }

    public String getEnable_audio() {
        return enable_audio;
    }

    public void setEnable_audio(String enable_audio) {
        this.enable_audio = enable_audio;
    }

    public String getEnable_video() {
        return enable_video;
    }

    public void setEnable_video(String enable_video) {
        this.enable_video = enable_video;
    }

    public String getEnable_email() {
        return enable_email;
    }

    public void setEnable_email(String enable_email) {
        this.enable_email = enable_email;
    }

    public String getEnable_patient_call() {
        return enable_patient_call;
    }

    public void setEnable_patient_call(String enable_patient_call) {
        this.enable_patient_call = enable_patient_call;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    private String appointment_staff_id;
    private String audio_call_mobile;
    private String consult_email;
    /**
     * Each enable_* value is a separate String, not a boolean; nothing here ties them together, so
     * reading one needs a text comparison and a null check.
     */
    private String enable_chat;
    private String enable_audio;
    private String enable_video;
    private String enable_email;
    private String enable_patient_call;
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    /**
     * created and modified are plain strings; no date format is parsed or checked.
     */
    private String created;
    private String modified;
}

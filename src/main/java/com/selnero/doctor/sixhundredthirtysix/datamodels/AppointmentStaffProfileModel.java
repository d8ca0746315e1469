package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Part of ResponseAppointmentStaffProfile (fields named as the server's JSON keys).
 */
public class AppointmentStaffProfileModel {

    private String profile_photo;
    private String mobile;
    private String description;
    private String year;
    private String month;
    private String is_audio_consulting;
    private String is_chat_consulting;
    private String show_fees;
    private String is_online_consulting;
    private String is_offline_consulting;
    private String allow_emergency_appointment;
    private String emergency_appointment_fee;
    private String show_mobile;
    private String show_appointment_time;
    private String show_appointment_token;
    private String name;
    private String sub_title;
    private String payment_mode;
    private String enable_chat;

    public String getProfile_photo() {
        return profile_photo;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDescription() {
        return description;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getIs_audio_consulting() {
        return is_audio_consulting;
    }

    public String getIs_chat_consulting() {
        return is_chat_consulting;
    }

    public String getShow_fees() {
        return show_fees;
    }

    public String getIs_online_consulting() {
        return is_online_consulting;
    }

    public String getIs_offline_consulting() {
        return is_offline_consulting;
    }

    public String getAllow_emergency_appointment() {
        return allow_emergency_appointment;
    }

    public String getEmergency_appointment_fee() {
        return emergency_appointment_fee;
    }

    public String getShow_mobile() {
        return show_mobile;
    }

    public String getShow_appointment_time() {
        return show_appointment_time;
    }

    public String getShow_appointment_token() {
        return show_appointment_token;
    }

    public String getName() {
        return name;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public String getEnable_chat() {
        return enable_chat;
    }
}

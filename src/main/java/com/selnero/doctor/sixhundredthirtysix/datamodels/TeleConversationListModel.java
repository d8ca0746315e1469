package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in TeleConversationListModelResponse (fields named as the server's JSON keys).
 */
public class TeleConversationListModel {

    private String doctor_name;
    private String attention_type;
    private String telemedicine_service_type;
    private String lead_status;
    private String created_date;
    private String created_time;
    private String price;
    private String is_paid;
    private String has_answered_question;
    private int id;

    public String getDoctor_name() {
        return doctor_name;
    }

    public String getAttention_type() {
        return attention_type;
    }

    public String getTelemedicine_service_type() {
        return telemedicine_service_type;
    }

    public String getLead_status() {
        return lead_status;
    }

    public String getCreated_date() {
        return created_date;
    }

    public String getCreated_time() {
        return created_time;
    }

    public String getPrice() {
        return price;
    }

    public String getIs_paid() {
        return is_paid;
    }

    public String getHas_answered_question() {
        return has_answered_question;
    }

    public int getId() {
        return id;
    }
}

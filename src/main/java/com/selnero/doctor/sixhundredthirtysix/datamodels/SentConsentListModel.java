package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseSendConsentListModel; Part of ResponseConsentDetail (fields named as the server's JSON keys).
 */
public class SentConsentListModel {

    private int consent_id;
    private String receiver_mobile;
    private String username;
    private String sent_date;
    private String sent_time;
    private String consent_title;
    private String consent_message;
    private String action_date;
    private String action_time;
    private String action_type;
    private String signature_image;
    private String receiver_view_status;
    private String view_date;
    private String view_time;
    private String telemedicine_lead_id;

    public int getConsent_id() {
        return consent_id;
    }

    public String getReceiver_mobile() {
        return receiver_mobile;
    }

    public String getUsername() {
        return username;
    }

    public String getSent_date() {
        return sent_date;
    }

    public String getSent_time() {
        return sent_time;
    }

    public String getConsent_title() {
        return consent_title;
    }

    public String getConsent_message() {
        return consent_message;
    }

    public String getAction_date() {
        return action_date;
    }

    public String getAction_time() {
        return action_time;
    }

    public String getAction_type() {
        return action_type;
    }

    public String getSignature_image() {
        return signature_image;
    }

    public String getReceiver_view_status() {
        return receiver_view_status;
    }

    public String getView_date() {
        return view_date;
    }

    public String getView_time() {
        return view_time;
    }

    public String getTelemedicine_lead_id() {
        return telemedicine_lead_id;
    }
}

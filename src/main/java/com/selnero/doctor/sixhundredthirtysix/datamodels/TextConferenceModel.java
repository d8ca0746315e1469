package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseConferencesList (fields named as the server's JSON keys).
 */
public class TextConferenceModel {

    private String conference_id;
    private String title;
    private String start_time;
    private String end_time;
    private String description;
    private String type;
    private String start_date;

    public String getConference_id() {
        return conference_id;
    }

    public String getTitle() {
        return title;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getStart_date() {
        return start_date;
    }
}

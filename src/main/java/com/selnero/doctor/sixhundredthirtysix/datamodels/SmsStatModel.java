package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseSmsStats (fields named as the server's JSON keys).
 */
public class SmsStatModel {

    private String message_text;
    private String name;
    private String status;
    private String date;
    private String time;
    private String mobile;
    private String module_type;

    public String getMessage_text() {
        return message_text;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getMobile() {
        return mobile;
    }

    public String getModule_type() {
        return module_type;
    }
}

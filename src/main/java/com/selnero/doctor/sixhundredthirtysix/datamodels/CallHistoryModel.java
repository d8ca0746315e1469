package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseCallHistory (fields named as the server's JSON keys).
 */
public class CallHistoryModel {

    private String call_type;
    private String status;
    private String duration;
    private String created;

    public String getCall_type() {
        return call_type;
    }

    public String getStatus() {
        return status;
    }

    public String getDuration() {
        return duration;
    }

    public String getCreated() {
        return created;
    }
}

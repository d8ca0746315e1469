package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;

/**
 * One queue row of the appointment tracker.
 */
public class Appointment_tracker_model implements Serializable {

    private static final long serialVersionUID = 1L;

    private String start_time;
    private String end_time;
    private String user_name;
    private String status;
    private String time_slot;
    private String queue_number;
    private String user_mobile;

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getStatus() {
        return status;
    }

    public String getTime_slot() {
        return time_slot;
    }

    public String getQueue_number() {
        return queue_number;
    }

    public String getUser_mobile() {
        return user_mobile;
    }
}

package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;

/**
 * Entry of the list in AppointmentStaffBreaks (fields named as the server's JSON keys).
 */
public class AppointmentStaffInnerBreak implements Serializable {

    private static final long serialVersionUID = 1L;

    private String time_from;
    private String time_to;

    public String getTime_from() {
        return time_from;
    }

    public void setTime_from(String time_from) {
        this.time_from = time_from;
    }

    public String getTime_to() {
        return time_to;
    }

    public void setTime_to(String time_to) {
        this.time_to = time_to;
    }
}

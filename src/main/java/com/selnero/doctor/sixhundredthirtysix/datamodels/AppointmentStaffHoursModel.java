package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseAppointmentStaffHours (fields named as the server's JSON keys).
 */
public class AppointmentStaffHoursModel {

    private String appointment_staff_hour_id;
    private String status;
    private String time_from;
    private String time_to;

    public String getAppointment_staff_hour_id() {
        return appointment_staff_hour_id;
    }

    public String getStatus() {
        return status;
    }

    public String getTime_from() {
        return time_from;
    }

    public String getTime_to() {
        return time_to;
    }
}

/*
 * Groups one day's break settings for a staff member: a day time id, a day name, a status, a total
 * break count and a list of inner break entries. Serializing it also serializes that list.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class AppointmentStaffBreaks implements Serializable {
    /**
     * The list has package access and starts as null. total_break_count is a separate int, and no
     * setter ties it to this list's size.
     */
    ArrayList<AppointmentStaffInnerBreak> inner_break;
    private int appointment_day_time_id;
    private String day_name;
    private String status;
    private int total_break_count;

    public ArrayList<AppointmentStaffInnerBreak> getInner_break() {
        return inner_break;
    }

    public void setInner_break(ArrayList<AppointmentStaffInnerBreak> inner_break) {
        this.inner_break = inner_break;
    }

    public int getAppointment_day_time_id() {
        return appointment_day_time_id;
    }

    public void setAppointment_day_time_id(int appointment_day_time_id) {
        this.appointment_day_time_id = appointment_day_time_id;
    }

    public String getDay_name() {
        return day_name;
    }

    public void setDay_name(String day_name) {
        this.day_name = day_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getTotal_break_count() {
        return total_break_count;
    }

    public void setTotal_break_count(int total_break_count) {
        this.total_break_count = total_break_count;
    }
}

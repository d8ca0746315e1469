/*
 * Holds hours_list of AppointmentStaffHoursModel entries. There is no copying or validation, so
 * the stored list is the caller's own object.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseAppointmentStaffHours
{
    ArrayList<AppointmentStaffHoursModel> hours_list;

    public ArrayList<AppointmentStaffHoursModel> getHours_list() {
        return hours_list;
    }

    public void setHours_list(ArrayList<AppointmentStaffHoursModel> hours_list) {
        this.hours_list = hours_list;
    }
}

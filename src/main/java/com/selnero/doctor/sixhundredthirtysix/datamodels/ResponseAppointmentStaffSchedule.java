/*
 * Holds schedule_detail, a list of AppointmentStaffScheduleModel. It stores a whole list, which
 * passes through the getter and setter unchanged.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseAppointmentStaffSchedule
{
    ArrayList<AppointmentStaffScheduleModel> schedule_detail;

    public ArrayList<AppointmentStaffScheduleModel> getSchedule_detail() {
        return schedule_detail;
    }

    public void setSchedule_detail(ArrayList<AppointmentStaffScheduleModel> schedule_detail) {
        this.schedule_detail = schedule_detail;
    }
}

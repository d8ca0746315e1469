/*
 * Holds break_list, a list of AppointmentStaffBreaks. The getter returns whatever list object the
 * setter last stored, or null.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseAppointmentStaffBreaks
{
    ArrayList<AppointmentStaffBreaks> break_list;

    public ArrayList<AppointmentStaffBreaks> getBreak_list() {
        return break_list;
    }

    public void setBreak_list(ArrayList<AppointmentStaffBreaks> break_list) {
        this.break_list = break_list;
    }
}

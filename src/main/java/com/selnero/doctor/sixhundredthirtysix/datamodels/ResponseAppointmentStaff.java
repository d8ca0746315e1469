/*
 * Holds staff_list, a list of AppointmentStaffListModel. The setter keeps the reference it is
 * passed, and the getter returns null before the setter is called.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseAppointmentStaff
{
    ArrayList<AppointmentStaffListModel> staff_list;

    public ArrayList<AppointmentStaffListModel> getStaff_list() {
        return staff_list;
    }

    public void setStaff_list(ArrayList<AppointmentStaffListModel> staff_list) {
        this.staff_list = staff_list;
    }
}

/*
 * Holds staff_list of BookAppointmentStaffListModel entries. The getter and setter read and write
 * the package-private field as it is.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseBookAppointmentStaffList
{
    ArrayList<BookAppointmentStaffListModel> staff_list;

    public ArrayList<BookAppointmentStaffListModel> getStaff_list() {
        return staff_list;
    }

    public void setStaff_list(ArrayList<BookAppointmentStaffListModel> staff_list) {
        this.staff_list = staff_list;
    }
}

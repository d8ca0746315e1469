/*
 * Holds an ArrayList of StaffListModel in staff_list, stored and returned as the same reference.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseStaffList {
    ArrayList<StaffListModel> staff_list;

    public ArrayList<StaffListModel> getStaff_list() {
        return staff_list;
    }

    public void setStaff_list(ArrayList<StaffListModel> staff_list) {
        this.staff_list = staff_list;
    }
}

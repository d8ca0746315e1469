/*
 * Holds a list in the field staff_list but exposes it as getStaff and setStaff, sharing the
 * reference without copying.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class StaffListResponse {
    ArrayList<StaffList> staff_list;

    public ArrayList<StaffList> getStaff() {
        return staff_list;
    }

    public void setStaff(ArrayList<StaffList> staff) {
        this.staff_list = staff;
    }

}

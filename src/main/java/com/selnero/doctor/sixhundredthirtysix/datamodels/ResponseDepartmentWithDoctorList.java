/*
 * Holds a private department list of DepartmentListWithDoctor entries. The getter returns null
 * until setDepartment stores a list, and it never copies that list.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseDepartmentWithDoctorList
{
    private ArrayList<DepartmentListWithDoctor> department;

    public ArrayList<DepartmentListWithDoctor> getDepartment() {
        return department;
    }

    public void setDepartment(ArrayList<DepartmentListWithDoctor> department) {
        this.department = department;
    }
}

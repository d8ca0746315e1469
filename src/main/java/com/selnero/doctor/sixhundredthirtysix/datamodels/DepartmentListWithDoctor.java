package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

/**
 * Entry of the list in ResponseDepartmentWithDoctorList (fields named as the server's JSON keys).
 */
public class DepartmentListWithDoctor {

    private ArrayList<HospitalDoctorListModel> doctor_list;
    private String name;
    private String image;

    public ArrayList<HospitalDoctorListModel> getDoctor_list() {
        return doctor_list;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}

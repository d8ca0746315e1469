/*
 * Holds a private list of DoctorListModel entries, passed through getList and setList unchanged
 * and null until set.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseDoctorList
{
    private ArrayList<DoctorListModel> list;

    public ArrayList<DoctorListModel> getList() {
        return list;
    }

    public void setList(ArrayList<DoctorListModel> list) {
        this.list = list;
    }
}

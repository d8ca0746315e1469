/*
 * Holds an ArrayList of DoctorAssignModel, a type from the clipboard package, shared by reference
 * through getList and setList.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import com.selnero.doctor.sixhundredthirtysix.clipboard.DoctorAssignModel;

import java.util.ArrayList;

public class ResponsePenDocList {
    ArrayList<DoctorAssignModel> list;

    public ArrayList<DoctorAssignModel> getList() {
        return list;
    }

    public void setList(ArrayList<DoctorAssignModel> list) {
        this.list = list;
    }
}

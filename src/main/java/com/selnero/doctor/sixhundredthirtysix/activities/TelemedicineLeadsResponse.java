/*
 * Holds a single list of telemedicine lead models, read and replaced through a getter and setter;
 * it is null until set.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import com.selnero.doctor.sixhundredthirtysix.telemedicine.TelemedicineLeadsModel;

import java.util.ArrayList;

public class TelemedicineLeadsResponse {

    ArrayList<TelemedicineLeadsModel> list;

    public ArrayList<TelemedicineLeadsModel> getList() {
        return list;
    }

    public void setList(ArrayList<TelemedicineLeadsModel> list) {
        this.list = list;
    }

}

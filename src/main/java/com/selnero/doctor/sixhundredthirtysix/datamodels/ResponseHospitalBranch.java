/*
 * Holds a list of HospitalBranchmodel entries in the field list. The getter returns null until
 * setList stores one.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseHospitalBranch
{
    ArrayList<HospitalBranchmodel> list;

    public ArrayList<HospitalBranchmodel> getList() {
        return list;
    }

    public void setList(ArrayList<HospitalBranchmodel> list) {
        this.list = list;
    }
}

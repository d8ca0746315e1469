/*
 * Groups three separate lists in one response: doctor entries, alphabet entries and departments.
 * Nothing links them in this class, so each may be set, replaced or left null on its own. Every
 * getter returns the exact reference its setter stored, so a caller that changes a returned list
 * changes the one held here. A field that was never set reads as null, not as an empty list.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

import com.selnero.doctor.sixhundredthirtysix.datamodels.AlphaBetList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DepartmentListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.HospitalDoctorListModel;

import java.util.ArrayList;

public class ResponseDoctorDepartment {

    ArrayList<HospitalDoctorListModel> list;
    ArrayList<AlphaBetList> alphabet;
    ArrayList<DepartmentListModel> department;

    public ArrayList<HospitalDoctorListModel> getList() {
        return list;
    }

    public void setList(ArrayList<HospitalDoctorListModel> list) {
        this.list = list;
    }

    public ArrayList<AlphaBetList> getAlphabet() {
        return alphabet;
    }

    public void setAlphabet(ArrayList<AlphaBetList> alphabet) {
        this.alphabet = alphabet;
    }

    public ArrayList<DepartmentListModel> getDepartment() {
        return department;
    }

    public void setDepartment(ArrayList<DepartmentListModel> department) {
        this.department = department;
    }
}

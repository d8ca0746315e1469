/*
 * Wraps a private list of DepartmentListModel that stays null until setList is called; getList
 * returns that same list.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ReponseStaffDepartmentList {
    private ArrayList<DepartmentListModel> list;

    public ArrayList<DepartmentListModel> getList() {
        return list;
    }

    public void setList(ArrayList<DepartmentListModel> list) {
        this.list = list;
    }
}

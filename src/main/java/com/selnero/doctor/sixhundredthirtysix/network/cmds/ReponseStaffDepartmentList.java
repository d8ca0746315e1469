/*
 * Holds one list of department models; getList hands back the exact reference setList stored, so
 * it is null until set.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

import com.selnero.doctor.sixhundredthirtysix.datamodels.DepartmentListModel;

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

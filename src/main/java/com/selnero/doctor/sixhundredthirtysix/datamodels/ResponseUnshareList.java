/*
 * Holds an ArrayList of UnshareListModel in list, passed in and out by reference.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseUnshareList {
    ArrayList<UnshareListModel> list;

    public ArrayList<UnshareListModel> getList() {
        return list;
    }

    public void setList(ArrayList<UnshareListModel> list) {
        this.list = list;
    }
}

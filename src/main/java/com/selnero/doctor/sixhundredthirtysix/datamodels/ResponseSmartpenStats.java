/*
 * Holds an ArrayList of SmartpenStatsModel in list, passed in and out by reference.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseSmartpenStats {
    ArrayList<SmartpenStatsModel> list;

    public ArrayList<SmartpenStatsModel> getList() {
        return list;
    }

    public void setList(ArrayList<SmartpenStatsModel> list) {
        this.list = list;
    }
}

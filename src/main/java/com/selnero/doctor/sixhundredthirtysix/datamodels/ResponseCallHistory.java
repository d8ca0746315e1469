/*
 * Holds a private list of CallHistoryModel entries, reachable only through getList and setList and
 * null until set.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseCallHistory
{
    private ArrayList<CallHistoryModel> list;

    public ArrayList<CallHistoryModel> getList() {
        return list;
    }

    public void setList(ArrayList<CallHistoryModel> list) {
        this.list = list;
    }
}

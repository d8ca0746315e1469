/*
 * Holds one list of WeightListModel items; getList returns the stored reference itself, null until
 * setList is called.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

import com.selnero.doctor.sixhundredthirtysix.datamodels.WeightListModel;

import java.util.ArrayList;

public class ResponseWeight {

    ArrayList<WeightListModel>list;

    public ArrayList<WeightListModel> getList() {
        return list;
    }

    public void setList(ArrayList<WeightListModel> list) {
        this.list = list;
    }

}

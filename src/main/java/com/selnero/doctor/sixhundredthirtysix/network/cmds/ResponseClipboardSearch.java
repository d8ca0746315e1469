/*
 * Holds one list of MainSearchModel results; getList returns the stored reference itself, which
 * stays null until setList runs.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

import com.selnero.doctor.sixhundredthirtysix.datamodels.MainSearchModel;

import java.util.ArrayList;

public class ResponseClipboardSearch {

    ArrayList<MainSearchModel>list;

    public ArrayList<MainSearchModel> getList() {
        return list;
    }

    public void setList(ArrayList<MainSearchModel> list) {
        this.list = list;
    }

}

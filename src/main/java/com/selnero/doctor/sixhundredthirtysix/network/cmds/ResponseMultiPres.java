/*
 * Holds one list of MultiPresModel items; getList returns the stored reference itself, null until
 * setList is called.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

import com.selnero.doctor.sixhundredthirtysix.datamodels.MultiPresModel;

import java.util.ArrayList;

public class ResponseMultiPres {

    ArrayList<MultiPresModel>list;

    public ArrayList<MultiPresModel> getList() {
        return list;
    }

    public void setList(ArrayList<MultiPresModel> list) {
        this.list = list;
    }

}

/*
 * Holds one list of SmsStatModel items; getList returns the stored reference itself, null until
 * setList is called.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

import com.selnero.doctor.sixhundredthirtysix.datamodels.SmsStatModel;

import java.util.ArrayList;

public class ResponseSmsStats {

    ArrayList<SmsStatModel>list;

    public ArrayList<SmsStatModel> getList() {
        return list;
    }

    public void setList(ArrayList<SmsStatModel> list) {
        this.list = list;
    }
}

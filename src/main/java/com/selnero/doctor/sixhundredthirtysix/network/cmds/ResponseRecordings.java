/*
 * Holds one list of LocalPrescriptionModel entries; getList returns the same reference setList
 * stored, and it stays null until set.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

import com.selnero.doctor.sixhundredthirtysix.datamodels.LocalPrescriptionModel;

import java.util.ArrayList;

public class ResponseRecordings {

    ArrayList<LocalPrescriptionModel>list;

    public ArrayList<LocalPrescriptionModel> getList() {
        return list;
    }

    public void setList(ArrayList<LocalPrescriptionModel> list) {
        this.list = list;
    }

}

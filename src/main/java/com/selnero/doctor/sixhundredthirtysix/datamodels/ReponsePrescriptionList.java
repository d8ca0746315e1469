/*
 * Wraps a list of LabPrescriptionModel. It is null until set, and getList returns the stored list
 * itself.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ReponsePrescriptionList {
    ArrayList<LabPrescriptionModel> list;

    public ArrayList<LabPrescriptionModel> getList() {
        return list;
    }

    public void setList(ArrayList<LabPrescriptionModel> list) {
        this.list = list;
    }
}

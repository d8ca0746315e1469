/*
 * Carries one list of lab prescription models; get and set share the list reference, which stays
 * null until set.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class TelePrescriptionResponse {
    ArrayList<LabPrescriptionModel> list;

    public ArrayList<LabPrescriptionModel> getList() {
        return list;
    }

    public void setList(ArrayList<LabPrescriptionModel> list) {
        this.list = list;
    }
}

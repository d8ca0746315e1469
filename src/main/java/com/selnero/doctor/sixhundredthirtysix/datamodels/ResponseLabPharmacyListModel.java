/*
 * Carries one ArrayList of LabPharmacyListModel entries; getList returns the stored reference, so
 * callers who change that list change this object's contents too.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseLabPharmacyListModel {
    ArrayList<LabPharmacyListModel> list;

    public ArrayList<LabPharmacyListModel> getList() {
        return list;
    }

    public void setList(ArrayList<LabPharmacyListModel> list) {
        this.list = list;
    }
}

/*
 * Holds an ArrayList of VaccinationUpcpmmingListModel in vac_list; the getter returns the stored
 * reference, so changes to it affect this object.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseVaccinationUpcommingList {
    ArrayList<VaccinationUpcpmmingListModel> vac_list;

    public ArrayList<VaccinationUpcpmmingListModel> getVac_list() {
        return vac_list;
    }

    public void setVac_list(ArrayList<VaccinationUpcpmmingListModel> vac_list) {
        this.vac_list = vac_list;
    }
}

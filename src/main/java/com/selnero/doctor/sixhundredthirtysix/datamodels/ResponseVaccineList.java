/*
 * Holds a private ArrayList of VaccineMainList in vac_list, reached only through its getter and
 * setter.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseVaccineList {
    private ArrayList<VaccineMainList> vac_list;

    public ArrayList<VaccineMainList> getVac_list() {
        return vac_list;
    }

    public void setVac_list(ArrayList<VaccineMainList> vac_list) {
        this.vac_list = vac_list;
    }
}

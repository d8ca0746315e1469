/*
 * Holds one vaccine list of VaccineListModel items from this package; it stays null until the
 * setter runs.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

import java.util.ArrayList;

public class ResponseVaccine {

    ArrayList<VaccineListModel>vac_list;

    public ArrayList<VaccineListModel> getVac_list() {
        return vac_list;
    }

    public void setVac_list(ArrayList<VaccineListModel> vac_list) {
        this.vac_list = vac_list;
    }

}

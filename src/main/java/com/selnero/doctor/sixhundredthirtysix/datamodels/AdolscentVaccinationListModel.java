/*
 * Groups two lists, dose entries and related entries, into one serializable object. Serializing it
 * also writes both lists, so their element types must be serializable too.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class AdolscentVaccinationListModel implements Serializable {

    public ArrayList<VacListModel> dose_list;
    public ArrayList<RelatedVacListModel> related_vac_list;

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<VacListModel> getDose_list() {
        return dose_list;
    }

    public void setDose_list(ArrayList<VacListModel> dose_list) {
        this.dose_list = dose_list;
    }

    public ArrayList<RelatedVacListModel> getRelated_vac_list() {
        return related_vac_list;
    }

    public void setRelated_vac_list(ArrayList<RelatedVacListModel> related_vac_list) {
        this.related_vac_list = related_vac_list;
    }
}

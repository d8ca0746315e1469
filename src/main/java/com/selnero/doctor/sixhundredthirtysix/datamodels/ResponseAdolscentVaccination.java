/*
 * Holds one AdolscentVaccinationListModel reference in vac_data. The getter returns null until the
 * setter stores one.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

public class ResponseAdolscentVaccination
{
    AdolscentVaccinationListModel vac_data;

    public AdolscentVaccinationListModel getVac_data() {
        return vac_data;
    }

    public void setVac_data(AdolscentVaccinationListModel vac_data) {
        this.vac_data = vac_data;
    }
}

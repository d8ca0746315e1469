/*
 * Wraps a single home-data model, returned and stored by reference, and null until setData runs.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

public class TelePatientHomeDataModelResponse {
    TelePatientHomeDataModel data;

    public TelePatientHomeDataModel getData() {
        return data;
    }

    public void setData(TelePatientHomeDataModel data) {
        this.data = data;
    }
}

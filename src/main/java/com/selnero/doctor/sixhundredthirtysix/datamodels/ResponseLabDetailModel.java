/*
 * Wraps a single LabDetailModel named detail, null until set and returned by reference without
 * copying.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

public class ResponseLabDetailModel {
    LabDetailModel detail;

    public LabDetailModel getDetail() {
        return detail;
    }

    public void setDetail(LabDetailModel detail) {
        this.detail = detail;
    }
}

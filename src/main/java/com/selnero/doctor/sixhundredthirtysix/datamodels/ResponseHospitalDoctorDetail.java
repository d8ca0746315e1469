/*
 * Wraps one HospitalDoctorDetailModel in the field detail, which stays null until setDetail stores
 * a reference that getDetail then returns.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

public class ResponseHospitalDoctorDetail {
    HospitalDoctorDetailModel detail;

    public HospitalDoctorDetailModel getDetail() {
        return detail;
    }

    public void setDetail(HospitalDoctorDetailModel detail) {
        this.detail = detail;
    }
}

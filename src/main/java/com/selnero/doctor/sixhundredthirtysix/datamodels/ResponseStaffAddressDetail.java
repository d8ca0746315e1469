/*
 * Wraps one StaffAddressDetailModel in detail, null until setDetail stores it.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

public class ResponseStaffAddressDetail {
    StaffAddressDetailModel detail;

    public StaffAddressDetailModel getDetail() {
        return detail;
    }

    public void setDetail(StaffAddressDetailModel detail) {
        this.detail = detail;
    }
}

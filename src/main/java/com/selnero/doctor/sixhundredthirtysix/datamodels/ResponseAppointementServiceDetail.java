/*
 * Holds one AppointmentServiceDetailModel in service_detail through a plain getter and setter. It
 * is null until set.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

public class ResponseAppointementServiceDetail
{
    AppointmentServiceDetailModel service_detail;

    public AppointmentServiceDetailModel getService_detail() {
        return service_detail;
    }

    public void setService_detail(AppointmentServiceDetailModel service_detail) {
        this.service_detail = service_detail;
    }
}

/*
 * Holds one AppointmentStaffProfileModel, though its field and accessors are named service_detail.
 * It is null until setService_detail runs.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

public class ResponseAppointmentStaffProfile
{
    AppointmentStaffProfileModel service_detail;

    public AppointmentStaffProfileModel getService_detail() {
        return service_detail;
    }

    public void setService_detail(AppointmentStaffProfileModel service_detail) {
        this.service_detail = service_detail;
    }
}

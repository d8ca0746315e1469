/*
 * Holds service_list of AppoinmentStaffServiceModel entries. The field is package-private, so code
 * in the same package can bypass the getter and setter.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseAppointmentStaffService
{

     ArrayList<AppoinmentStaffServiceModel> service_list;

    public ArrayList<AppoinmentStaffServiceModel> getService_list() {
        return service_list;
    }

    public void setService_list(ArrayList<AppoinmentStaffServiceModel> service_list) {
        this.service_list = service_list;
    }
}

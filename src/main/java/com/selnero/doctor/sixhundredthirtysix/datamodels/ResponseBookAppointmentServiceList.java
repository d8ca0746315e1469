/*
 * Holds service_list of BookAppointmentServiceListModel entries through a plain getter and setter.
 * No copy is made, so the stored list is shared with the caller.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseBookAppointmentServiceList
{
    ArrayList<BookAppointmentServiceListModel> service_list;

    public ArrayList<BookAppointmentServiceListModel> getService_list() {
        return service_list;
    }

    public void setService_list(ArrayList<BookAppointmentServiceListModel> service_list) {
        this.service_list = service_list;
    }
}

/*
 * Holds the service list of AppointmentServiceListModel entries. getService returns exactly the
 * list last passed to setService, or null.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseAppointmentServiceList
{
    ArrayList<AppointmentServiceListModel> service;

    public ArrayList<AppointmentServiceListModel> getService() {
        return service;
    }

    public void setService(ArrayList<AppointmentServiceListModel> service) {
        this.service = service;
    }
}

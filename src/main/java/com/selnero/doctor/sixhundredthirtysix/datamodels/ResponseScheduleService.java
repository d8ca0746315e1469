/*
 * Holds an ArrayList of ScheduleServiceModel in service_list; the getter returns the stored list
 * itself, so callers see and make changes in place.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseScheduleService {
    ArrayList<ScheduleServiceModel> service_list;

    public ArrayList<ScheduleServiceModel> getService_list() {
        return service_list;
    }

    public void setService_list(ArrayList<ScheduleServiceModel> service_list) {
        this.service_list = service_list;
    }
}

/*
 * Holds a private ArrayList of ServiceDetailModel in service_list, reachable from outside only
 * through its getter and setter.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseServiceDetail {
    private ArrayList<ServiceDetailModel> service_list;

    public ArrayList<ServiceDetailModel> getService_list() {
        return service_list;
    }

    public void setService_list(ArrayList<ServiceDetailModel> service_list) {
        this.service_list = service_list;
    }
}

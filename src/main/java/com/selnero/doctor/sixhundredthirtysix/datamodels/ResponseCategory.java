/*
 * Holds service_list, whose elements are ServiceCategoryListLodel objects. The getter returns the
 * stored list reference, or null before the setter runs.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseCategory
{
    ArrayList<ServiceCategoryListLodel> service_list;

    public ArrayList<ServiceCategoryListLodel> getService_list() {
        return service_list;
    }

    public void setService_list(ArrayList<ServiceCategoryListLodel> service_list) {
        this.service_list = service_list;
    }
}

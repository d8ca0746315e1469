/*
 * Holds service_list of EditCategoryServiceListModel entries. The package-private field is stored
 * and returned by reference, with no copying or checks.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseEditCategoryList
{
   ArrayList<EditCategoryServiceListModel> service_list;

    public ArrayList<EditCategoryServiceListModel> getService_list() {
        return service_list;
    }

    public void setService_list(ArrayList<EditCategoryServiceListModel> service_list) {
        this.service_list = service_list;
    }
}

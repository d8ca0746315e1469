/*
 * Holds an ArrayList of ServiceCategoryListModel in category_list; the getter returns the stored
 * list itself rather than a copy, null until set.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseServiceCategory {
    ArrayList<ServiceCategoryListModel> category_list;

    public ArrayList<ServiceCategoryListModel> getCategory_list() {
        return category_list;
    }

    public void setCategory_list(ArrayList<ServiceCategoryListModel> category_list) {
        this.category_list = category_list;
    }
}

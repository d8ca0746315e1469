/*
 * Holds a private ArrayList of ServiceListMenuCAtegoryListModel in category_list; the getter and
 * setter share the one list reference without copying it.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseServiceList {
    private ArrayList<ServiceListMenuCAtegoryListModel> category_list;

    public ArrayList<ServiceListMenuCAtegoryListModel> getCategory_list() {
        return category_list;
    }

    public void setCategory_list(ArrayList<ServiceListMenuCAtegoryListModel> category_list) {
        this.category_list = category_list;
    }
}

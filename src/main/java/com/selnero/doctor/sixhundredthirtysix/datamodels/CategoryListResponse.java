/*
 * Wraps a single list of category entries; the getter returns that list itself, null until set.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class CategoryListResponse {
    public ArrayList<CategoryListModel> getList() {
        return list;
    }

    public void setList(ArrayList<CategoryListModel> list) {
        this.list = list;
    }

    ArrayList<CategoryListModel> list;
}

/*
 * Carries two independent private lists: DashboardPages entries in pages and
 * HealthTipSubCategoryModel entries in subcategory_list. Each pair of accessors touches only its
 * own field, so either list can be null while the other is set.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseDashboardPages
{
    private ArrayList<DashboardPages> pages;
    private ArrayList<HealthTipSubCategoryModel> subcategory_list;

    public ArrayList<DashboardPages> getPages() {
        return pages;
    }

    public void setPages(ArrayList<DashboardPages> pages) {
        this.pages = pages;
    }

    public ArrayList<HealthTipSubCategoryModel> getSubcategory_list() {
        return subcategory_list;
    }

    public void setSubcategory_list(ArrayList<HealthTipSubCategoryModel> subcategory_list) {
        this.subcategory_list = subcategory_list;
    }
}

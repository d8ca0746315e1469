package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseDashboardPages (fields named as the server's JSON keys).
 */
public class HealthTipSubCategoryModel {

    private String name;
    private boolean is_selected;

    public String getName() {
        return name;
    }

    public boolean is_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }
}

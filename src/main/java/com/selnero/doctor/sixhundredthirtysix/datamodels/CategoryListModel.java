package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in CategoryListResponse, ResponseDoctorDepartment (fields named as the server's JSON keys).
 */
public class CategoryListModel {

    private int id;
    private String category_name;
    private String is_selected;
    private boolean is_checked;

    public int getId() {
        return id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(String is_selected) {
        this.is_selected = is_selected;
    }

    public void setIs_checked(boolean is_checked) {
        this.is_checked = is_checked;
    }
}

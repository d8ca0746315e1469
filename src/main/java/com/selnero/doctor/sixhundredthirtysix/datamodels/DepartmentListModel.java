package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ReponseStaffDepartmentList, ResponseDoctorDepartment (fields named as the server's JSON keys).
 */
public class DepartmentListModel {

    private boolean is_selected;
    private int color;
    private int id;
    private String name;
    private String is_associated;
    private String image;
    private boolean is_expand;
    private boolean is_checked;

    public boolean is_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIs_associated() {
        return is_associated;
    }

    public void setIs_associated(String is_associated) {
        this.is_associated = is_associated;
    }

    public String getImage() {
        return image;
    }

    public boolean is_expand() {
        return is_expand;
    }

    public void setIs_expand(boolean is_expand) {
        this.is_expand = is_expand;
    }

    public boolean is_checked() {
        return is_checked;
    }

    public void setIs_checked(boolean is_checked) {
        this.is_checked = is_checked;
    }
}

package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseServiceCategory (fields named as the server's JSON keys).
 */
public class ServiceCategoryListModel {

    private String name;
    private String image;
    private String is_associated;
    private boolean isChecked;
    private int id;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getIs_associated() {
        return is_associated;
    }

    public void setIs_associated(String is_associated) {
        this.is_associated = is_associated;
    }

    public boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public int getId() {
        return id;
    }
}

package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseStaffList (fields named as the server's JSON keys).
 */
public class StaffListModel {

    private String name;
    private String profile_photo;
    private String is_associated;
    private boolean isChecked;
    private String staff_id;

    public String getName() {
        return name;
    }

    public String getProfile_photo() {
        return profile_photo;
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

    public String getStaff_id() {
        return staff_id;
    }
}

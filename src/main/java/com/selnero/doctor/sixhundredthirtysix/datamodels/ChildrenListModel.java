package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseChildrenList (fields named as the server's JSON keys).
 */
public class ChildrenListModel {

    private String image;
    private String child_name;
    private String folder_name;
    private String folder_id;
    private String mobile;
    private String child_age;
    private String gender;
    private String birth_weigh;
    private String birth_height;
    private String birth_head_circumference;
    private String blood_group;
    private String dob;
    private int id;
    private String special_remark;
    private String parents_mobile;
    private String dob_editable;
    private String patient_address;
    private String patient_profession;
    private String title;
    private String allow_add_file;
    private String child_number;
    private String is_app_installed;

    public String getImage() {
        return image;
    }

    public String getChild_name() {
        return child_name;
    }

    public String getFolder_name() {
        return folder_name;
    }

    public String getFolder_id() {
        return folder_id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getChild_age() {
        return child_age;
    }

    public String getGender() {
        return gender;
    }

    public String getBirth_weigh() {
        return birth_weigh;
    }

    public String getBirth_height() {
        return birth_height;
    }

    public String getBirth_head_circumference() {
        return birth_head_circumference;
    }

    public String getBlood_group() {
        return blood_group;
    }

    public String getDob() {
        return dob;
    }

    public int getId() {
        return id;
    }

    public String getSpecial_remark() {
        return special_remark;
    }

    public String getParents_mobile() {
        return parents_mobile;
    }

    public String getDob_editable() {
        return dob_editable;
    }

    public String getPatient_address() {
        return patient_address;
    }

    public String getPatient_profession() {
        return patient_profession;
    }

    public String getTitle() {
        return title;
    }

    public String getAllow_add_file() {
        return allow_add_file;
    }

    public String getChild_number() {
        return child_number;
    }

    public String getIs_app_installed() {
        return is_app_installed;
    }
}

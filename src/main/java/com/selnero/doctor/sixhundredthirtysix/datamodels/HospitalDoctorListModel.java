package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

/**
 * Entry of the list in ResponseDoctorDepartment (fields named as the server's JSON keys).
 */
public class HospitalDoctorListModel {

    private boolean is_expand;
    private String mobile;
    private String doctor_id;
    private String name;
    private String category;
    private String sub_title;
    private String show_mobile;
    private String firebase_token;
    private String show_chat;
    private String image;
    private ArrayList<HospitalTimeArray> time_array;
    private String staff_type;

    public boolean is_expand() {
        return is_expand;
    }

    public void setIs_expand(boolean is_expand) {
        this.is_expand = is_expand;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getShow_mobile() {
        return show_mobile;
    }

    public String getFirebase_token() {
        return firebase_token;
    }

    public String getShow_chat() {
        return show_chat;
    }

    public String getImage() {
        return image;
    }

    public ArrayList<HospitalTimeArray> getTime_array() {
        return time_array;
    }

    public String getStaff_type() {
        return staff_type;
    }
}

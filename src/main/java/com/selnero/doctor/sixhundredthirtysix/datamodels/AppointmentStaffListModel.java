package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseAppointmentStaff (fields named as the server's JSON keys).
 */
public class AppointmentStaffListModel {

    private int staff_id;
    private String profile_photo;
    private String name;
    private String sub_title;
    private String local_id;

    public int getStaff_id() {
        return staff_id;
    }

    public String getProfile_photo() {
        return profile_photo;
    }

    public String getName() {
        return name;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getLocal_id() {
        return local_id;
    }
}

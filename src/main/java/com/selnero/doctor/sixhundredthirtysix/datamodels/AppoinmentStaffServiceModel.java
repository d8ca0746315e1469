package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseAppointmentStaffService (fields named as the server's JSON keys).
 */
public class AppoinmentStaffServiceModel {

    private int service_id;
    private String service_name;
    private String service_slot_duration;
    private String is_associated;

    public int getService_id() {
        return service_id;
    }

    public String getService_name() {
        return service_name;
    }

    public String getService_slot_duration() {
        return service_slot_duration;
    }

    public String getIs_associated() {
        return is_associated;
    }

    public void setIs_associated(String is_associated) {
        this.is_associated = is_associated;
    }
}

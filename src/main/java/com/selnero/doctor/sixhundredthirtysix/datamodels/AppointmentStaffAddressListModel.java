package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseAppointmentStaffAddress (fields named as the server's JSON keys).
 */
public class AppointmentStaffAddressListModel {

    private boolean isChecked;
    private String is_associated;
    private String id;
    private String from_time;
    private String to_time;
    private String place;
    private String address;

    public boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getIs_associated() {
        return is_associated;
    }

    public void setIs_associated(String is_associated) {
        this.is_associated = is_associated;
    }

    public String getId() {
        return id;
    }

    public String getFrom_time() {
        return from_time;
    }

    public void setFrom_time(String from_time) {
        this.from_time = from_time;
    }

    public String getTo_time() {
        return to_time;
    }

    public void setTo_time(String to_time) {
        this.to_time = to_time;
    }

    public String getPlace() {
        return place;
    }

    public String getAddress() {
        return address;
    }
}

package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseServiceAddress (fields named as the server's JSON keys).
 */
public class ServiceAddressModel {

    private String place;
    private String address;
    private String is_associated;
    private boolean is_checked;
    private String address_id;

    public String getPlace() {
        return place;
    }

    public String getAddress() {
        return address;
    }

    public String getIs_associated() {
        return is_associated;
    }

    public void setIs_associated(String is_associated) {
        this.is_associated = is_associated;
    }

    public boolean getIs_checked() {
        return is_checked;
    }

    public void setIs_checked(boolean is_checked) {
        this.is_checked = is_checked;
    }

    public String getAddress_id() {
        return address_id;
    }
}

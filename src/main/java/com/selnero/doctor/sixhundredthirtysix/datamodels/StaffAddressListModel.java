package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseStaffAddressList (fields named as the server's JSON keys).
 */
public class StaffAddressListModel {

    private String is_associated;
    private boolean is_checked;
    private int id;
    private String place;
    private String address;
    private String image;
    private String latitude;
    private String longitude;
    private String contact_number;
    private String pincode;
    private String emergency_number;
    private String country_name;
    private String state_name;
    private String country_id;
    private String state_id;
    private String city_id;
    private boolean is_expand;

    public String getIs_associated() {
        return is_associated;
    }

    public void setIs_associated(String is_associated) {
        this.is_associated = is_associated;
    }

    public boolean is_checked() {
        return is_checked;
    }

    public void setIs_checked(boolean is_checked) {
        this.is_checked = is_checked;
    }

    public int getId() {
        return id;
    }

    public String getPlace() {
        return place;
    }

    public String getAddress() {
        return address;
    }

    public String getImage() {
        return image;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getContact_number() {
        return contact_number;
    }

    public String getPincode() {
        return pincode;
    }

    public String getEmergency_number() {
        return emergency_number;
    }

    public String getCountry_name() {
        return country_name;
    }

    public String getState_name() {
        return state_name;
    }

    public String getCountry_id() {
        return country_id;
    }

    public String getState_id() {
        return state_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public boolean is_expand() {
        return is_expand;
    }

    public void setIs_expand(boolean is_expand) {
        this.is_expand = is_expand;
    }
}

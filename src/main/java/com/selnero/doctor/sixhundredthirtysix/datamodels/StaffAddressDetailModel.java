package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Part of ResponseStaffAddressDetail (fields named as the server's JSON keys).
 */
public class StaffAddressDetailModel {

    private String image;
    private String city_name;
    private String contact_number;
    private String address;
    private String emergency_number;
    private double latitude;
    private double longitude;

    public String getImage() {
        return image;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getContact_number() {
        return contact_number;
    }

    public String getAddress() {
        return address;
    }

    public String getEmergency_number() {
        return emergency_number;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}

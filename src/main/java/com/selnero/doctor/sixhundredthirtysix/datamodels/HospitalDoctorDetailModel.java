package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Part of ResponseHospitalDoctorDetail (fields named as the server's JSON keys).
 */
public class HospitalDoctorDetailModel {

    private int department_id;
    private int category_id;
    private int country_id;
    private int state_id;
    private int city_id;
    private String profile_photo;
    private int doctor_id;
    private String name;
    private String education;
    private String registration_number;
    private String show_fees;
    private String show_mobile;
    private String role;
    private String fees;
    private String experience_month;
    private String experience_year;
    private String address;
    private String email;
    private String doctor_mobile;
    private String description;

    public int getDepartment_id() {
        return department_id;
    }

    public int getCategory_id() {
        return category_id;
    }

    public int getCountry_id() {
        return country_id;
    }

    public int getState_id() {
        return state_id;
    }

    public int getCity_id() {
        return city_id;
    }

    public String getProfile_photo() {
        return profile_photo;
    }

    public int getDoctor_id() {
        return doctor_id;
    }

    public String getName() {
        return name;
    }

    public String getEducation() {
        return education;
    }

    public String getRegistration_number() {
        return registration_number;
    }

    public String getShow_fees() {
        return show_fees;
    }

    public String getShow_mobile() {
        return show_mobile;
    }

    public String getRole() {
        return role;
    }

    public String getFees() {
        return fees;
    }

    public String getExperience_month() {
        return experience_month;
    }

    public String getExperience_year() {
        return experience_year;
    }

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public String getDoctor_mobile() {
        return doctor_mobile;
    }

    public String getDescription() {
        return description;
    }
}

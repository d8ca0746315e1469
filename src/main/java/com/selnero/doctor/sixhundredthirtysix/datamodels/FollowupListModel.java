/*
 * Carries one follow-up reminder row: reminder date and status, patient name, mobile, type, age
 * and a child's birth date, plus city and tag. Every field is stored and returned as given, with
 * no checks or conversion. The class is Serializable, so a whole row can be written through Java
 * serialization as one object.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;

public class FollowupListModel implements Serializable {

    /**
     * Dates stay strings in whatever format the source used; nothing here parses them or sorts
     * them.
     */
    private String reminder_date;
    private String city;
    /**
     * id and patient_id are primitive ints, so an unset value reads 0, not null. The other fields
     * are strings and read null until set.
     */
    private int id;
    private String reminder_status;
    private String patient_name;
    private String patient_mobile;
    private String tag_name;
    private String patient_type;
    private int patient_id;
    /**
     * Age is kept as text, not a number, so any arithmetic on it needs parsing first.
     */
    private String customer_age;

    private String children_dob;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReminder_date() {
        return reminder_date;
    }

    public void setReminder_date(String reminder_date) {
        this.reminder_date = reminder_date;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getReminder_status() {
        return reminder_status;
    }

    public void setReminder_status(String reminder_status) {
        this.reminder_status = reminder_status;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public String getPatient_mobile() {
        return patient_mobile;
    }

    public void setPatient_mobile(String patient_mobile) {
        this.patient_mobile = patient_mobile;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getPatient_type() {
        return patient_type;
    }

    public void setPatient_type(String patient_type) {
        this.patient_type = patient_type;
    }

    public int getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(int patient_id) {
        this.patient_id = patient_id;
    }

    public String getCustomer_age() {
        return customer_age;
    }

    public void setCustomer_age(String customer_age) {
        this.customer_age = customer_age;
    }

    public String getChildren_dob() {
        return children_dob;
    }

    public void setChildren_dob(String children_dob) {
        this.children_dob = children_dob;
    }
}

/*
 * Holds one telemedicine lead record as a mutable bean. Every field is set and read through its
 * own getter and setter, with no validation, conversion or logic between them. Most status-like
 * values (lead_status, accept_status, start_status, is_paid, is_doctor_available,
 * is_allow_contact) are kept as strings. Three flags are primitive booleans, and the ids, price,
 * validity and amount are ints. Because the class implements Serializable, whole instances can go
 * through Java serialization.
 */
package com.selnero.doctor.sixhundredthirtysix.telemedicine;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes that id, and bytes written before the change then fail to
 * deserialize with InvalidClassException.
 */
public class TelemedicineLeadsModel implements Serializable {
    private String lead_status;
    /**
     * Until set, the three boolean flags are false, the int fields are 0 and the String fields are
     * null. An unset flag therefore reads the same as one explicitly set to false.
     */
    private boolean is_allowed;
    private boolean is_expand;
    private boolean is_rejected;
    private String username;
    private String mobile;
    private int id;
    private int telemedicine_service_id;
    private String attention_type;
    private String telemedicine_service_type;
    private String payment_type;
    private int price;
    private int validity;
    private String validity_type;
    private String consult_now;
    private String consult_time;
    private String start_time;
    private String end_time;
    private String accept_status;
    private String start_status;
    private String is_doctor_available;
    private String is_paid;
    private int amount;
    private String is_allow_contact;
    private String to_mobile;
    private String created;
    /**
     * These four fields have no access modifier, so unlike the private fields above they are
     * package-private. Other classes in this package can read or write them directly, without the
     * setters.
     */
    String is_refund,reason,doctor_name, to_username;

    public String getTo_username() {
        return to_username;
    }

    public void setTo_username(String to_username) {
        this.to_username = to_username;
    }

    /**
     * This pair is named getIs_refunded and setIs_refunded but reads and writes the field
     * is_refund. Code that matches accessors to fields by name will see a property called
     * is_refunded.
     */
    public String getIs_refunded() {
        return is_refund;
    }

    public void setIs_refunded(String is_refund) {
        this.is_refund = is_refund;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getIs_allow_contact() {
        return is_allow_contact;
    }

    public void setIs_allow_contact(String is_allow_contact) {
        this.is_allow_contact = is_allow_contact;
    }

    public String getTo_mobile() {
        return to_mobile;
    }

    public void setTo_mobile(String to_mobile) {
        this.to_mobile = to_mobile;
    }

    public String getLead_status() {
        return lead_status;
    }

    public void setLead_status(String lead_status) {
        this.lead_status = lead_status;
    }

    /**
     * The boolean getters take the field's own name (is_allowed(), not getIs_allowed()), so they
     * do not follow the get/set pairing that their setIs_ setters use.
     */
    public boolean is_allowed() {
        return is_allowed;
    }

    public void setIs_allowed(boolean is_allowed) {
        this.is_allowed = is_allowed;
    }

    public boolean is_rejected() {
        return is_rejected;
    }

    public void setIs_rejected(boolean is_rejected) {
        this.is_rejected = is_rejected;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getTelemedicine_service_id() {
        return telemedicine_service_id;
    }

    public void setTelemedicine_service_id(int telemedicine_service_id) {
        this.telemedicine_service_id = telemedicine_service_id;
    }

    public String getAttention_type() {
        return attention_type;
    }

    public void setAttention_type(String attention_type) {
        this.attention_type = attention_type;
    }

    public String getTelemedicine_service_type() {
        return telemedicine_service_type;
    }

    public void setTelemedicine_service_type(String telemedicine_service_type) {
        this.telemedicine_service_type = telemedicine_service_type;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getValidity_type() {
        return validity_type;
    }

    public void setValidity_type(String validity_type) {
        this.validity_type = validity_type;
    }

    public int getValidity() {
        return validity;
    }

    public void setValidity(int validity) {
        this.validity = validity;
    }

    public String getConsult_now() {
        return consult_now;
    }

    public void setConsult_now(String consult_now) {
        this.consult_now = consult_now;
    }

    public String getConsult_time() {
        return consult_time;
    }

    public void setConsult_time(String consult_time) {
        this.consult_time = consult_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }


    public String getAccept_status() {
        return accept_status;
    }

    public void setAccept_status(String accept_status) {
        this.accept_status = accept_status;
    }

    public String getStart_status() {
        return start_status;
    }

    public void setStart_status(String start_status) {
        this.start_status = start_status;
    }

    public String getIs_doctor_available() {
        return is_doctor_available;
    }

    public void setIs_doctor_available(String is_doctor_available) {
        this.is_doctor_available = is_doctor_available;
    }

    public String getIs_paid() {
        return is_paid;
    }

    public void setIs_paid(String is_paid) {
        this.is_paid = is_paid;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public boolean is_expand() {
        return is_expand;
    }

    public void setIs_expand(boolean is_expand) {
        this.is_expand = is_expand;
    }
}

/*
 * Holds one appointment record as plain fields: 29 text values and one int identifier, each with a
 * getter and a setter. appointment_time is also public, so it can be reached directly. The only
 * constructor fills 17 of the fields; the other 13 stay null until their setters run. No method
 * reads one field to compute another, so each getter returns exactly what was last stored. It
 * implements Serializable, and every field is a String or an int, so an instance can be serialized
 * whole.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;

public class MyCustomerListModel implements Serializable {

    /**
     * Text values such as cancel and reschedule are kept exactly as given. This class never parses
     * or compares them, so any check on their content belongs to the caller.
     */
    private String cancel;
    private String reschedule;
    private String address;
    private String address_id;
    private String doctor_id;
    /**
     * The constructor never sets this field or the ones below it down to mobile, apart from
     * appointment_id and the constructor's own parameters. Each of them stays null until its
     * setter is called, so code that reads them right after construction must allow for null.
     */
    private String queue_number;
    private String payment_via;
    private String pay;
    private String service_id;
    private String chat;
    private String allow_send_text;
    private String doctor_mobile;
    private String timestamp;
    private String video;
    private String whats_app_video;
    private String message_string;
    private String show_fees;
    private String mobile;
    /**
     * This is the only numeric field. The other ids here (address_id, doctor_id, service_id) are
     * Strings, so comparing this id with any of them needs a conversion first.
     */
    private int appointment_id;
    private String service_name;
    private String staff_name;
    private String customer_name;
    private String appointment_datetime;
    /**
     * The amount is held as text, so a sum or a numeric comparison must parse it first. For
     * example, "250" has to become 250 before it can be added.
     */
    private String service_amount;
    private String status;
    /**
     * This field is public, unlike every other field, so code can change it without calling
     * setAppointment_time. Both paths write the same field.
     */
    public String appointment_time;
    private String designation;
    private String payment_status;
    private String doctor_image;
    private String service_duration;

    public String getMessage_string() {
        return message_string;
    }

    public void setMessage_string(String message_string) {
        this.message_string = message_string;
    }

    public String getShow_fees() {
        return show_fees;
    }

    public void setShow_fees(String show_fees) {
        this.show_fees = show_fees;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Each parameter is assigned to the field of the same name, so the order of the assignments
     * does not matter; only the parameter order does. Sixteen of the 17 parameters are Strings, so
     * swapping two positional arguments, such as customer_name (4th) and service_amount (6th),
     * still compiles and stores the values in the wrong fields. Because this is the only
     * constructor, Java provides no no-argument one, so every instance created with new must
     * supply all 17 values.
     */
    public MyCustomerListModel(int appointment_id, String service_name, String staff_name, String customer_name,
                               String appointment_datetime, String service_amount, String status, String appointment_time,
                               String designation, String payment_status, String cancel, String reschedule, String address,
                               String doctor_image, String service_duration, String address_id, String doctor_id) {
        this.appointment_id = appointment_id;
        this.service_name = service_name;
        this.staff_name = staff_name;
        this.service_amount = service_amount;
        this.customer_name = customer_name;
        this.appointment_datetime = appointment_datetime;
        this.status = status;
        this.appointment_time = appointment_time;
        this.designation = designation;
        this.payment_status = payment_status;
        this.cancel = cancel;
        this.reschedule = reschedule;
        this.address = address;
        this.doctor_image = doctor_image;
        this.service_duration = service_duration;
        this.address_id = address_id;
        this.doctor_id = doctor_id;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public void setPayment_status(String payment_status) {
        this.payment_status = payment_status;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getAppointment_time() {
        return appointment_time;
    }

    public void setAppointment_time(String appointment_time) {
        this.appointment_time = appointment_time;
    }

    public int getAppointment_id() {
        return appointment_id;
    }

    public void setAppointment_id(int appointment_id) {
        this.appointment_id = appointment_id;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getStaff_name() {
        return staff_name;
    }

    public void setStaff_name(String staff_name) {
        this.staff_name = staff_name;
    }

    public String getAppointment_datetime() {
        return appointment_datetime;
    }

    public void setAppointment_datetime(String appointment_datetime) {
        this.appointment_datetime = appointment_datetime;
    }

    public String getService_amount() {
        return service_amount;
    }

    public void setService_amount(String service_amount) {
        this.service_amount = service_amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public String getReschedule() {
        return reschedule;
    }

    public void setReschedule(String reschedule) {
        this.reschedule = reschedule;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getDoctor_image() {
        return doctor_image;
    }

    public void setDoctor_image(String doctor_image) {
        this.doctor_image = doctor_image;
    }

    public String getService_duration() {
        return service_duration;
    }

    public void setService_duration(String service_duration) {
        this.service_duration = service_duration;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getQueue_number() {
        return queue_number;
    }

    public void setQueue_number(String queue_number) {
        this.queue_number = queue_number;
    }

    public String getPayment_via() {
        return payment_via;
    }

    public void setPayment_via(String payment_via) {
        this.payment_via = payment_via;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getChat() {
        return chat;
    }

    public void setChat(String chat) {
        this.chat = chat;
    }

    public String getAllow_send_text() {
        return allow_send_text;
    }

    public void setAllow_send_text(String allow_send_text) {
        this.allow_send_text = allow_send_text;
    }

    public String getDoctor_mobile() {
        return doctor_mobile;
    }

    public void setDoctor_mobile(String doctor_mobile) {
        this.doctor_mobile = doctor_mobile;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getWhats_app_video() {
        return whats_app_video;
    }

    public void setWhats_app_video(String whats_app_video) {
        this.whats_app_video = whats_app_video;
    }
}

/*
 * Mutable, Serializable holder for one appointment record, exposing many String values and a
 * single int through get/set pairs that store and return values unchanged. Nothing is computed,
 * checked or cross-linked: appointment_time and appointment_datetime, for instance, are separate
 * fields the class never reconciles. Fields that read like flags, such as the is_* and smart_*
 * ones, are kept as text, so callers decide what each string means. Field declarations are
 * scattered between accessors, but Java gives that placement no meaning.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;

/**
 * Only silences the compiler warning about the missing serialVersionUID; the runtime still
 * computes one from the class shape, so any field change makes previously serialized instances
 * unreadable.
 */
@SuppressWarnings("serial")
public class StaffAppointmentModel implements Serializable {

    /**
     * Package-private, like chat, is_audio, uhid, info_link, is_video, counsulting_type,
     * reason_of_appointment and emergency_appointment, so same-package code can assign these
     * without going through their setters.
     */
    String WHATS_APP_VIDEO;

    /**
     * Returns null until setChat runs; the field it reads is declared further down.
     */
    public String getChat() {
        return chat;
    }

    public String getCounsulting_type() {
        return counsulting_type;
    }

    public void setCounsulting_type(String counsulting_type) {
        this.counsulting_type = counsulting_type;
    }

    public void setChat(String chat) {
        this.chat = chat;
    }

    String chat;
    private String staff_name;
    private String allow_add_file;
    private String is_block;
    /**
     * The smart_* fields are independent Strings with no shared state or ordering between them;
     * setting one never changes another.
     */
    private String smart_lc_in;
    private String smart_rc_in;
    private String smart_ec_in;
    private String smart_oc_in;
    private String smart_lab;
    private String smart_skip;
    private String smart_close;
    private String smart_clinic;
    private String smart_snc_in;
    String is_audio;
    private String title;
    /**
     * The only primitive field here, so an unset appointment id reads as 0 while every other unset
     * value reads as null.
     */
    private int appointment_id;
    private String doctor_id;
    private String address_id;
    /**
     * Kept as a String, so any counting or comparison with it needs parsing and a null check
     * first.
     */
    private String booking_validity_attempt;
    private String patient_id;
    /**
     * Queue number is text; sorting by it as a string puts "10" before "9", so parse it before
     * ordering.
     */
    private String queue_number;
    private String payment_via;
    private String children_id;
    /**
     * is_skip and smart_skip are separate fields; setting one leaves the other unchanged.
     */
    private String is_skip;
    private String children_appointment;
    private String pay;
    /**
     * The patient fields are free text with no validation; empty and null values are stored and
     * returned exactly as given.
     */
    private String patient_gender;
    /**
     * history_url and info_link are held as raw strings; no URL parsing or checking happens here,
     * so a malformed value comes back unchanged.
     */
    private String history_url;
    private String patient_address;
    private String folder_name;
    private String patient_name;
    private String patient_mobile;
    private String patient_profile;
    private String payment_status;
    /**
     * appointment_datetime is independent of appointment_time; setting one does not update the
     * other.
     */
    private String appointment_datetime;
    /**
     * service_amount and service_duration are Strings with no unit or format enforced here, so any
     * sum or comparison must parse them and handle null.
     */
    private String service_amount;
    private String status;
    private String cancel;
    private String reschedule;
    private String service_duration;
    /**
     * folder_id and folder_name are independent Strings; nothing keeps them in step.
     */
    private String folder_id;
    String uhid;

    public String getInfo_link() {
        return info_link;
    }

    public void setInfo_link(String info_link) {
        this.info_link = info_link;
    }

    String info_link;

    public String getIs_video() {
        return is_video;
    }

    public void setIs_video(String is_video) {
        this.is_video = is_video;
    }

    String is_video;
    String counsulting_type;
    String reason_of_appointment;

    public String getEmergency_appointment() {
        return emergency_appointment;
    }

    public void setEmergency_appointment(String emergency_appointment) {
        this.emergency_appointment = emergency_appointment;
    }

    String emergency_appointment;

    public String getShow_fees() {
        return show_fees;
    }

    public void setShow_fees(String show_fees) {
        this.show_fees = show_fees;
    }

    /**
     * show_fees is a String, not a boolean, so code reading it must compare text and allow null.
     */
    private String show_fees;

    public String getFolder_id() {
        return folder_id;
    }

    public void setFolder_id(String folder_id) {
        this.folder_id = folder_id;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public void setPayment_status(String payment_status) {
        this.payment_status = payment_status;
    }

    public String getAppointment_time() {
        return appointment_time;
    }

    public void setAppointment_time(String appointment_time) {
        this.appointment_time = appointment_time;
    }

    private String service_name;
    /**
     * Public as well as having accessors, so any class can write appointment_time directly; the
     * getter returns whatever was last stored by either route.
     */
    public String appointment_time;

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

    public String getService_duration() {
        return service_duration;
    }

    public void setService_duration(String service_duration) {
        this.service_duration = service_duration;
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

    public String getPatient_profile() {
        return patient_profile;
    }

    public void setPatient_profile(String patient_profile) {
        this.patient_profile = patient_profile;
    }

    /**
     * Returns 0 for an instance whose id was never set.
     */
    public int getAppointment_id() {
        return appointment_id;
    }

    public void setAppointment_id(int appointment_id) {
        this.appointment_id = appointment_id;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getBooking_validity_attempt() {
        return booking_validity_attempt;
    }

    public void setBooking_validity_attempt(String booking_validity_attempt) {
        this.booking_validity_attempt = booking_validity_attempt;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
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

    public String getChildren_id() {
        return children_id;
    }

    public void setChildren_id(String children_id) {
        this.children_id = children_id;
    }

    public String getChildren_appointment() {
        return children_appointment;
    }

    public void setChildren_appointment(String children_appointment) {
        this.children_appointment = children_appointment;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getIs_skip() {
        return is_skip;
    }

    public void setIs_skip(String is_skip) {
        this.is_skip = is_skip;
    }

    public String getPatient_gender() {
        return patient_gender;
    }

    public void setPatient_gender(String patient_gender) {
        this.patient_gender = patient_gender;
    }

    public String getHistory_url() {
        return history_url;
    }

    public void setHistory_url(String history_url) {
        this.history_url = history_url;
    }

    public String getPatient_address() {
        return patient_address;
    }

    public void setPatient_address(String patient_address) {
        this.patient_address = patient_address;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFolder_name() {
        return folder_name;
    }

    public void setFolder_name(String folder_name) {
        this.folder_name = folder_name;
    }

    public String getAllow_add_file() {
        return allow_add_file;
    }

    public void setAllow_add_file(String allow_add_file) {
        this.allow_add_file = allow_add_file;
    }

    public String getIs_block() {
        return is_block;
    }

    public void setIs_block(String is_block) {
        this.is_block = is_block;
    }

    public String getSmart_lc_in() {
        return smart_lc_in;
    }

    public void setSmart_lc_in(String smart_lc_in) {
        this.smart_lc_in = smart_lc_in;
    }

    public String getSmart_rc_in() {
        return smart_rc_in;
    }

    public void setSmart_rc_in(String smart_rc_in) {
        this.smart_rc_in = smart_rc_in;
    }

    public String getSmart_ec_in() {
        return smart_ec_in;
    }

    public void setSmart_ec_in(String smart_ec_in) {
        this.smart_ec_in = smart_ec_in;
    }

    public String getSmart_oc_in() {
        return smart_oc_in;
    }

    public void setSmart_oc_in(String smart_oc_in) {
        this.smart_oc_in = smart_oc_in;
    }

    public String getSmart_lab() {
        return smart_lab;
    }

    public void setSmart_lab(String smart_lab) {
        this.smart_lab = smart_lab;
    }

    public String getSmart_skip() {
        return smart_skip;
    }

    public void setSmart_skip(String smart_skip) {
        this.smart_skip = smart_skip;
    }

    public String getSmart_close() {
        return smart_close;
    }

    public void setSmart_close(String smart_close) {
        this.smart_close = smart_close;
    }

    public String getSmart_clinic() {
        return smart_clinic;
    }

    public void setSmart_clinic(String smart_clinic) {
        this.smart_clinic = smart_clinic;
    }

    public String getSmart_snc_in() {
        return smart_snc_in;
    }

    public void setSmart_snc_in(String smart_snc_in) {
        this.smart_snc_in = smart_snc_in;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public String getReason_of_appointment() {
        return reason_of_appointment;
    }

    public void setReason_of_appointment(String reason_of_appointment) {
        this.reason_of_appointment = reason_of_appointment;
    }

    public String getWHATS_APP_VIDEO() {
        return WHATS_APP_VIDEO;
    }

    /**
     * The parameter shadows the field of the same name, so the this. prefix is what makes the
     * assignment reach the field; the other setters rely on the same rule.
     */
    public void setWHATS_APP_VIDEO(String WHATS_APP_VIDEO) {
        this.WHATS_APP_VIDEO = WHATS_APP_VIDEO;
    }

    public String getUhid() {
        return uhid;
    }

    public void setUhid(String uhid) {
        this.uhid = uhid;
    }
}

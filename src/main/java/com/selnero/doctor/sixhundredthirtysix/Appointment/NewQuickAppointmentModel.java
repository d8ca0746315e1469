/*
 * Plain mutable holder for one appointment record. Depending on which fields are filled, it serves
 * as a tag chip, a doctor, a service, an address, a day, a date or a time slot. Every scalar is a
 * String with no parsing or checks. The nested lists let one record carry child records of the
 * same type, plus FeedItem entries for dates. The service adapter reads tag_name and tag_selected
 * and writes tag_selected through setSelected; every other field only passes through its getter
 * and setter unchanged.
 */
package com.selnero.doctor.sixhundredthirtysix.Appointment;

import com.selnero.doctor.sixhundredthirtysix.datamodels.FeedItem;

import java.util.ArrayList;
import java.util.List;

public class NewQuickAppointmentModel {

    /**
     * Every field stays null until its setter runs, so getters on a freshly built instance return
     * null.
     */
    private String filter_tag_name;
    private String tag_name;
    /**
     * The service adapter treats "YES", in any case, as selected. It writes "NO" when it clears
     * selections in single-select mode.
     */
    private String tag_selected;
    private String address;
    private String date;
    /**
     * Flags such as is_date_blocked and is_default are kept as raw strings; interpreting them is
     * left to the caller.
     */
    private String is_date_blocked;
    private String selected_date;
    private String slot;
    private String custom_slot;
    private String show_appointment_token;
    private String queue_number;
    private String status;
    private String set_selected_slot;
    private String customer_profile;
    private String customer_name;
    private String customer_address;
    private String customer_id;
    private String customer_mobile;
    private String customer_gender;
    private String user_type;
    private String day;
    private String from_time;
    private String to_time;
    private String service_id;
    private String address_id;
    private String doctor_id;
    private String doctor_name;
    private String service_name;
    private String is_default;
    private String show_appointment_time;
    private String selected_day;
    private String day_id;
    /**
     * Numeric-looking values such as service_amount, queue_number and filter_count are also plain
     * strings. A caller doing arithmetic must parse them and handle empty or non-numeric text.
     */
    private String service_amount;
    private String filter_count;
    private String setting_type;
    /**
     * The explicit null initialisers match the default. None of the lists is created here, so a
     * caller must set a list before adding to it.
     */
    private List<String> doctor_string_list = null;
    private List<String> service_string_list = null;
    private List<String> address_string_list = null;

    /**
     * These lists hold records of this same class, so one record can carry its services,
     * addresses, days, dates and time slots as children.
     */
    private ArrayList<NewQuickAppointmentModel> time_array_list;
    private ArrayList<NewQuickAppointmentModel> date_array_list;
    /**
     * Unlike its neighbours, this dates list holds FeedItem rather than NewQuickAppointmentModel.
     */
    private ArrayList<FeedItem> dates_array_list;
    private ArrayList<NewQuickAppointmentModel> day_array_list;
    private ArrayList<NewQuickAppointmentModel> service_array_list;
    private ArrayList<NewQuickAppointmentModel> address_array_list;

    /**
     * The service adapter shows this as the text of both the selected and the unselected chip.
     */
    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getTag_selected() {
        return tag_selected;
    }

    /**
     * No check is made on the value. The adapter treats "YES" as selected and any other non-null
     * value as unselected.
     */
    public void setTag_selected(String tag_selected) {
        this.tag_selected = tag_selected;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIs_date_blocked() {
        return is_date_blocked;
    }

    public void setIs_date_blocked(String is_date_blocked) {
        this.is_date_blocked = is_date_blocked;
    }

    public String getSelected_date() {
        return selected_date;
    }

    public void setSelected_date(String selected_date) {
        this.selected_date = selected_date;
    }

    public String getSlot() {
        return slot;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public String getQueue_number() {
        return queue_number;
    }

    public void setQueue_number(String queue_number) {
        this.queue_number = queue_number;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSet_selected_slot() {
        return set_selected_slot;
    }

    public void setSet_selected_slot(String set_selected_slot) {
        this.set_selected_slot = set_selected_slot;
    }

    public String getCustomer_profile() {
        return customer_profile;
    }

    public void setCustomer_profile(String customer_profile) {
        this.customer_profile = customer_profile;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getCustomer_address() {
        return customer_address;
    }

    public void setCustomer_address(String customer_address) {
        this.customer_address = customer_address;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getCustomer_mobile() {
        return customer_mobile;
    }

    public void setCustomer_mobile(String customer_mobile) {
        this.customer_mobile = customer_mobile;
    }

    public String getCustomer_gender() {
        return customer_gender;
    }

    public void setCustomer_gender(String customer_gender) {
        this.customer_gender = customer_gender;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getFilter_tag_name() {
        return filter_tag_name;
    }

    public void setFilter_tag_name(String filter_tag_name) {
        this.filter_tag_name = filter_tag_name;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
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

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    /**
     * List getters return the stored list itself, not a copy, so adding to or removing from the
     * result changes this record.
     */
    public ArrayList<NewQuickAppointmentModel> getService_array_list() {
        return service_array_list;
    }

    /**
     * The setter keeps the caller's list reference, so later changes the caller makes to that list
     * are visible through this record.
     */
    public void setService_array_list(ArrayList<NewQuickAppointmentModel> service_array_list) {
        this.service_array_list = service_array_list;
    }

    public ArrayList<NewQuickAppointmentModel> getAddress_array_list() {
        return address_array_list;
    }

    public void setAddress_array_list(ArrayList<NewQuickAppointmentModel> address_array_list) {
        this.address_array_list = address_array_list;
    }

    public String getSetting_type() {
        return setting_type;
    }

    public void setSetting_type(String setting_type) {
        this.setting_type = setting_type;
    }

    public String getSelected_day() {
        return selected_day;
    }

    public void setSelected_day(String selected_day) {
        this.selected_day = selected_day;
    }

    public String getDay_id() {
        return day_id;
    }

    public void setDay_id(String day_id) {
        this.day_id = day_id;
    }

    public ArrayList<NewQuickAppointmentModel> getDay_array_list() {
        return day_array_list;
    }

    public void setDay_array_list(ArrayList<NewQuickAppointmentModel> day_array_list) {
        this.day_array_list = day_array_list;
    }

    public ArrayList<NewQuickAppointmentModel> getDate_array_list() {
        return date_array_list;
    }

    public void setDate_array_list(ArrayList<NewQuickAppointmentModel> date_array_list) {
        this.date_array_list = date_array_list;
    }

    public ArrayList<NewQuickAppointmentModel> getTime_array_list() {
        return time_array_list;
    }

    public void setTime_array_list(ArrayList<NewQuickAppointmentModel> time_array_list) {
        this.time_array_list = time_array_list;
    }

    public String getService_amount() {
        return service_amount;
    }

    public void setService_amount(String service_amount) {
        this.service_amount = service_amount;
    }

    public String getFilter_count() {
        return filter_count;
    }

    public void setFilter_count(String filter_count) {
        this.filter_count = filter_count;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public String getShow_appointment_time() {
        return show_appointment_time;
    }

    public void setShow_appointment_time(String show_appointment_time) {
        this.show_appointment_time = show_appointment_time;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    /**
     * These three String lists are separate from the service and address record lists; setting one
     * does not update the other.
     */
    public List<String> getDoctor_string_list() {
        return doctor_string_list;
    }

    public void setDoctor_string_list(List<String> doctor_string_list) {
        this.doctor_string_list = doctor_string_list;
    }

    public List<String> getService_string_list() {
        return service_string_list;
    }

    public void setService_string_list(List<String> service_string_list) {
        this.service_string_list = service_string_list;
    }

    public List<String> getAddress_string_list() {
        return address_string_list;
    }

    public void setAddress_string_list(List<String> address_string_list) {
        this.address_string_list = address_string_list;
    }

    public ArrayList<FeedItem> getDates_array_list() {
        return dates_array_list;
    }

    public void setDates_array_list(ArrayList<FeedItem> dates_array_list) {
        this.dates_array_list = dates_array_list;
    }

    public String getShow_appointment_token() {
        return show_appointment_token;
    }

    public void setShow_appointment_token(String show_appointment_token) {
        this.show_appointment_token = show_appointment_token;
    }

    public String getCustom_slot() {
        return custom_slot;
    }

    public void setCustom_slot(String custom_slot) {
        this.custom_slot = custom_slot;
    }

    /**
     * Returns tag_name alone, so anything that renders this record through toString shows just the
     * tag name, or null when it was never set.
     */
    @Override
    public String toString() {
        return this.tag_name;
    }
}

/*
 * Describes one appointment service in full: its price, slot duration, online-service flag and
 * cost, and the per-mode consulting amounts. It also holds three nested lists of addresses, staff
 * and categories, each paired with a separate count field. Fields are reached only through getters
 * and setters, which store and return values unchanged. The object is serializable, so writing it
 * also writes the three lists and every element in them, which requires those element types to be
 * serializable too.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class AppointmentServiceDetailModel implements Serializable {
    /**
     * This list and the count on the next line are independent fields. Setting one never updates
     * the other, so a caller that changes the list must also set address_count if it relies on it.
     */
    private ArrayList<AppoinmentServiceAddressModel> address_list;
    /**
     * The int count fields default to 0 when never set, while the list fields default to null. A
     * zero count therefore does not mean an empty list exists.
     */
    private int address_count;
    private String service_image;
    private int staff_count;
    private int category_count;
    private int id;
    private String name;
    /**
     * Amounts, durations and the online flag are strings, so any arithmetic or comparison on them
     * needs the caller to parse them first.
     */
    private String service_amount;
    private String service_slot_duration;
    private String is_online_service;
    private String online_service_cost;
    private String update_duration;
    private String service_validity_time;
    private String audio_consulting_amount;
    private String video_consulting_amount;
    private String chat_consulting_amount;

    /**
     * Returns the stored list reference, so adding to or removing from it changes this object
     * directly.
     */
    public ArrayList<AppoinmentServiceAddressModel> getAddress_list() {
        return address_list;
    }

    public void setAddress_list(ArrayList<AppoinmentServiceAddressModel> address_list) {
        this.address_list = address_list;
    }

    public int getAddress_count() {
        return address_count;
    }

    public void setAddress_count(int address_count) {
        this.address_count = address_count;
    }

    public String getService_image() {
        return service_image;
    }

    public void setService_image(String service_image) {
        this.service_image = service_image;
    }

    public int getStaff_count() {
        return staff_count;
    }

    public void setStaff_count(int staff_count) {
        this.staff_count = staff_count;
    }

    public ArrayList<AppointmentServiceStaffListModel> getStaff_list() {
        return staff_list;
    }

    public void setStaff_list(ArrayList<AppointmentServiceStaffListModel> staff_list) {
        this.staff_list = staff_list;
    }

    /**
     * This field is declared between accessors with package access, unlike the private fields
     * around it. It still starts as null and pairs with staff_count the same way address_list
     * pairs with address_count.
     */
    ArrayList<AppointmentServiceStaffListModel> staff_list;

    public int getCategory_count() {
        return category_count;
    }

    public void setCategory_count(int category_count) {
        this.category_count = category_count;
    }

    public ArrayList<AppointementServiceCategorymodel> getCategory_list() {
        return category_list;
    }

    public void setCategory_list(ArrayList<AppointementServiceCategorymodel> category_list) {
        this.category_list = category_list;
    }

    /**
     * The category list pairs with category_count and, like the other lists, no setter keeps it in
     * step with its count.
     */
    private ArrayList<AppointementServiceCategorymodel> category_list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getService_amount() {
        return service_amount;
    }

    public void setService_amount(String service_amount) {
        this.service_amount = service_amount;
    }

    public String getService_slot_duration() {
        return service_slot_duration;
    }

    public void setService_slot_duration(String service_slot_duration) {
        this.service_slot_duration = service_slot_duration;
    }

    public String getIs_online_service() {
        return is_online_service;
    }

    public void setIs_online_service(String is_online_service) {
        this.is_online_service = is_online_service;
    }

    public String getOnline_service_cost() {
        return online_service_cost;
    }

    public void setOnline_service_cost(String online_service_cost) {
        this.online_service_cost = online_service_cost;
    }

    public String getUpdate_duration() {
        return update_duration;
    }

    public void setUpdate_duration(String update_duration) {
        this.update_duration = update_duration;
    }

    public String getService_validity_time() {
        return service_validity_time;
    }

    public void setService_validity_time(String service_validity_time) {
        this.service_validity_time = service_validity_time;
    }

    public String getAudio_consulting_amount() {
        return audio_consulting_amount;
    }

    public void setAudio_consulting_amount(String audio_consulting_amount) {
        this.audio_consulting_amount = audio_consulting_amount;
    }

    public String getVideo_consulting_amount() {
        return video_consulting_amount;
    }

    public void setVideo_consulting_amount(String video_consulting_amount) {
        this.video_consulting_amount = video_consulting_amount;
    }

    public String getChat_consulting_amount() {
        return chat_consulting_amount;
    }

    public void setChat_consulting_amount(String chat_consulting_amount) {
        this.chat_consulting_amount = chat_consulting_amount;
    }
}

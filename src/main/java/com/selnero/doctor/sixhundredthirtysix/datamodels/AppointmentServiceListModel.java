/*
 * Holds a service summary: id, name, amount, slot duration, online flag and cost, and an image
 * string. It carries the same-named fields as the detail model but no lists or counts, and nothing
 * here converts between the two.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;

public class AppointmentServiceListModel implements Serializable {
    /**
     * The id is a primitive int, so an unset id reads as 0 rather than null; the other fields read
     * as null.
     */
    private int id;
    private String name;
    private String service_amount;
    private String service_slot_duration;
    /**
     * The online flag is stored as a string, so callers test its text rather than a boolean.
     */
    private String is_online_service;
    private String online_service_cost;
    private String service_image;

    public String getService_image() {
        return service_image;
    }

    public void setService_image(String service_image) {
        this.service_image = service_image;
    }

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
}

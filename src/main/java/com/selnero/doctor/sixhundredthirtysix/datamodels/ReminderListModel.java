package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;

/**
 * Part of ResponseReminderData (fields named as the server's JSON keys).
 */
public class ReminderListModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String medicine_name;
    private String start_date;
    private String duration;
    private String end_date;
    private String remind_at_morning;
    private String remind_at_afternoon;
    private String remind_at_evening;
    private String remind_at_night;
    private String is_forever;
    private String status;
    private int medicine_reminder_id;

    public String getMedicine_name() {
        return medicine_name;
    }

    public void setMedicine_name(String medicine_name) {
        this.medicine_name = medicine_name;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getRemind_at_morning() {
        return remind_at_morning;
    }

    public void setRemind_at_morning(String remind_at_morning) {
        this.remind_at_morning = remind_at_morning;
    }

    public String getRemind_at_afternoon() {
        return remind_at_afternoon;
    }

    public void setRemind_at_afternoon(String remind_at_afternoon) {
        this.remind_at_afternoon = remind_at_afternoon;
    }

    public String getRemind_at_evening() {
        return remind_at_evening;
    }

    public void setRemind_at_evening(String remind_at_evening) {
        this.remind_at_evening = remind_at_evening;
    }

    public String getRemind_at_night() {
        return remind_at_night;
    }

    public void setRemind_at_night(String remind_at_night) {
        this.remind_at_night = remind_at_night;
    }

    public String getIs_forever() {
        return is_forever;
    }

    public void setIs_forever(String is_forever) {
        this.is_forever = is_forever;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getMedicine_reminder_id() {
        return medicine_reminder_id;
    }

    public void setMedicine_reminder_id(int medicine_reminder_id) {
        this.medicine_reminder_id = medicine_reminder_id;
    }
}

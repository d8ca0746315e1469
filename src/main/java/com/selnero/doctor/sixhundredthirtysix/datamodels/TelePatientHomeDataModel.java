/*
 * Serializable holder pairing four int rates with four Strings for a scheme, a date range and a
 * description, all behind plain get/set pairs.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;

public class TelePatientHomeDataModel implements Serializable {
    /**
     * Rates are ints, so an unset rate reads as 0 and cannot be told apart from a real rate of 0,
     * and a fractional value cannot be held.
     */
    private int chat_rate;
    private int audio_rate;
    private int video_rate;
    private int email_rate;

    public String getSelected_scheme() {
        return selected_scheme;
    }

    public void setSelected_scheme(String selected_scheme) {
        this.selected_scheme = selected_scheme;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private String selected_scheme;
    /**
     * start_date and end_date are unparsed strings; nothing checks their format or that the end
     * falls after the start.
     */
    private String start_date;
    private String end_date;
    private String description;

    public int getChat_rate() {
        return chat_rate;
    }

    public void setChat_rate(int chat_rate) {
        this.chat_rate = chat_rate;
    }

    public int getAudio_rate() {
        return audio_rate;
    }

    public void setAudio_rate(int audio_rate) {
        this.audio_rate = audio_rate;
    }

    public int getVideo_rate() {
        return video_rate;
    }

    public void setVideo_rate(int video_rate) {
        this.video_rate = video_rate;
    }

    public int getEmail_rate() {
        return email_rate;
    }

    public void setEmail_rate(int email_rate) {
        this.email_rate = email_rate;
    }
}

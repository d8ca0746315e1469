/*
 * Describes one poll as a Serializable bean with package-private fields, so code in the same
 * package can bypass the accessors. Besides the question and action fields, it holds timing values
 * and participant and response counts. No method derives one value from another; each getter
 * returns what was last stored.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;

public class PollFactory implements Serializable {
    int id;
    String question_text;
    String action_type;
    int action_type_id;
    String poll_publish;
    String share_on_mbroadcast;
    /**
     * end_time and poll_duration are separate Strings, and nothing here checks that one agrees
     * with the other.
     */
    String end_time;
    String poll_duration;
    /**
     * participates_count and response_count are ints that start at 0 and change only through their
     * setters. The class does not check response_count against participates_count.
     */
    int participates_count;
    int response_count;
    /**
     * Despite its name, left_time_int is a String, as is left_time_string. Numeric use needs
     * parsing, and the class keeps no relation between the two.
     */
    String left_time_int;
    String left_time_string;


    public String getLeft_time_int() {
        return left_time_int;
    }

    public void setLeft_time_int(String left_time_int) {
        this.left_time_int = left_time_int;
    }

    public String getLeft_time_string() {
        return left_time_string;
    }

    public void setLeft_time_string(String left_time_string) {
        this.left_time_string = left_time_string;
    }

    public String getAction_type() {
        return action_type;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQuestion_text() {
        return question_text;
    }

    public void setQuestion_text(String question_text) {
        this.question_text = question_text;
    }

    public int getAction_type_id() {
        return action_type_id;
    }

    public void setAction_type_id(int action_type_id) {
        this.action_type_id = action_type_id;
    }

    public String getPoll_publish() {
        return poll_publish;
    }

    public void setPoll_publish(String poll_publish) {
        this.poll_publish = poll_publish;
    }

    public String getShare_on_mbroadcast() {
        return share_on_mbroadcast;
    }

    public void setShare_on_mbroadcast(String share_on_mbroadcast) {
        this.share_on_mbroadcast = share_on_mbroadcast;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getPoll_duration() {
        return poll_duration;
    }

    public void setPoll_duration(String poll_duration) {
        this.poll_duration = poll_duration;
    }

    public int getParticipates_count() {
        return participates_count;
    }

    public void setParticipates_count(int participates_count) {
        this.participates_count = participates_count;
    }

    public int getResponse_count() {
        return response_count;
    }

    public void setResponse_count(int response_count) {
        this.response_count = response_count;
    }
}

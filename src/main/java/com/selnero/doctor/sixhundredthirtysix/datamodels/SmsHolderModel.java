/*
 * Serializable pair of two strings, each behind a getter and setter that store and return it
 * unchanged; both fields are package-private and start as null.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;

public class SmsHolderModel implements Serializable {
    String input;
    String sender_no;

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public String getSender_no() {
        return sender_no;
    }

    public void setSender_no(String sender_no) {
        this.sender_no = sender_no;
    }
}

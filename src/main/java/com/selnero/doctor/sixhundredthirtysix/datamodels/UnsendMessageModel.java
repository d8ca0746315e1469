/*
 * Holds one message record with an int id, a chat reference and the message text, and implements
 * Serializable so the whole object can be written out as a unit; an unset id reads as 0.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;

public class UnsendMessageModel implements Serializable {

    private int message_id;
    private String chat_reference;
    private String message;

    public int getMessage_id() {
        return message_id;
    }

    public void setMessage_id(int message_id) {
        this.message_id = message_id;
    }

    public String getChat_reference() {
        return chat_reference;
    }

    public void setChat_reference(String chat_reference) {
        this.chat_reference = chat_reference;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

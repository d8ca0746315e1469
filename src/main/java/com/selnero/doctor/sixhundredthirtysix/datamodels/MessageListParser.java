/*
 * Holds a list of ChannelMessage entries. The accessors are named getMessages and setMessages,
 * while the field they use is message, and the fixed serialVersionUID keeps the serialized
 * identifier stable.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageListParser  implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<ChannelMessage> message;

    public ArrayList<ChannelMessage> getMessages() {
        return message;
    }

    public void setMessages(ArrayList<ChannelMessage> messages) {
        this.message = messages;
    }

}

/*
 * Groups one conversation: a typing indicator kept as a string, the other party as a
 * ToUserListModel, and the list of MessageSubList entries. Each field is replaced whole by its
 * setter. The getters return the stored objects, which are null until set.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class MessageListModel {
    private String is_typing;
    private ToUserListModel toUserList;

    public String getIs_typing() {
        return is_typing;
    }

    public void setIs_typing(String is_typing) {
        this.is_typing = is_typing;
    }

    public ToUserListModel getToUserList() {
        return toUserList;
    }

    public void setToUserList(ToUserListModel toUserList) {
        this.toUserList = toUserList;
    }

    public ArrayList<MessageSubList> getMessageList() {
        return  messageList;
    }

    public void setMessageList(ArrayList<MessageSubList> messageList) {
        this. messageList = messageList;
    }


    private ArrayList<MessageSubList>  messageList;
}

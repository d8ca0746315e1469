/*
 * Holds one list of chat models, returned and replaced by reference with no copying or null check.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class TeleResponseChatModel {
    private ArrayList<TeleChatModel> list;

    public ArrayList<TeleChatModel> getList() {
        return list;
    }

    public void setList(ArrayList<TeleChatModel> list) {
        this.list = list;
    }
}

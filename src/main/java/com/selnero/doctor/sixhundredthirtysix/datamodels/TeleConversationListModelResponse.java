/*
 * Holds one list of conversation models; the getter returns and the setter stores the same
 * reference, which is null until set.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class TeleConversationListModelResponse {
    private ArrayList<TeleConversationListModel> list;

    public ArrayList<TeleConversationListModel> getList() {
        return list;
    }

    public void setList(ArrayList<TeleConversationListModel> list) {
        this.list = list;
    }
}

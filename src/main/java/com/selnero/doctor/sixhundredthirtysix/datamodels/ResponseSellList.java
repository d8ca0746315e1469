/*
 * Holds an ArrayList of QuestSellList entries in sell_list, passed by reference through its
 * accessors.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseSellList {
    ArrayList<QuestSellList> sell_list;

    public ArrayList<QuestSellList> getSell_list() {
        return sell_list;
    }

    public void setSell_list(ArrayList<QuestSellList> sell_list) {
        this.sell_list = sell_list;
    }
}

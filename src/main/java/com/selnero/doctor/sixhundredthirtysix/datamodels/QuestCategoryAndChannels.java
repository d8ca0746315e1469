/*
 * Groups three lists: one of Channel and two of QuestCategory. Each list starts null, and each
 * getter returns the stored list itself, so edits made through it change this object.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class QuestCategoryAndChannels {
    ArrayList<Channel> channel_list;
    /**
     * quest_category_list and sell_category_list share the element type QuestCategory but are
     * separate lists; setting one leaves the other unchanged.
     */
    ArrayList<QuestCategory> quest_category_list;
    ArrayList<QuestCategory> sell_category_list;

    public ArrayList<QuestCategory> getSell_category_list() {
        return sell_category_list;
    }

    public void setSell_category_list(ArrayList<QuestCategory> sell_category_list) {
        this.sell_category_list = sell_category_list;
    }

    public ArrayList<QuestCategory> getQuest_category_list() {
        return quest_category_list;
    }

    public void setQuest_category_list(ArrayList<QuestCategory> quest_category_list) {
        this.quest_category_list = quest_category_list;
    }

    public ArrayList<Channel> getChannel_list() {
        return channel_list;
    }

    public void setChannel_list(ArrayList<Channel> channel_list) {
        this.channel_list = channel_list;
    }
}

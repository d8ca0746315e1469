/*
 * Holds an ArrayList of QuestListModel in quest_list, shared by reference and null until the
 * setter runs.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseQuestListModel {
    ArrayList<QuestListModel> quest_list;

    public ArrayList<QuestListModel> getQuest_list() {
        return quest_list;
    }

    public void setQuest_list(ArrayList<QuestListModel> quest_list) {
        this.quest_list = quest_list;
    }
}

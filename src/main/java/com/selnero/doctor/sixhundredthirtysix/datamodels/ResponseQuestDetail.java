/*
 * Wraps one QuestMainDetail in quest_detail, returned as the same reference the setter stored.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

public class ResponseQuestDetail {
    QuestMainDetail quest_detail;

    public QuestMainDetail getQuest_detail() {
        return quest_detail;
    }

    public void setQuest_detail(QuestMainDetail quest_detail) {
        this.quest_detail = quest_detail;
    }
}

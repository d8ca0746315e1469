/*
 * Wraps one QuestCategoryAndChannels object in quest, null until setQuest stores it.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

public class ResponseQuestAndChannelList {
    QuestCategoryAndChannels quest;

    public QuestCategoryAndChannels getQuest() {
        return quest;
    }

    public void setQuest(QuestCategoryAndChannels quest) {
        this.quest = quest;
    }
}

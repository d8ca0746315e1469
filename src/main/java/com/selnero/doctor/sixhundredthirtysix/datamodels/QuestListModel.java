package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseQuestListModel; no present caller reads its fields.
 */
public class QuestListModel {
}

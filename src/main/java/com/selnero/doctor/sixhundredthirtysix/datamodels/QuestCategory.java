package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in QuestCategoryAndChannels; no present caller reads its fields.
 */
public class QuestCategory {
}

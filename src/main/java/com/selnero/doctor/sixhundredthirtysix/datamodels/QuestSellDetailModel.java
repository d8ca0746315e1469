package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Part of ResponseQuestSellDetail; no present caller reads its fields.
 */
public class QuestSellDetailModel {
}

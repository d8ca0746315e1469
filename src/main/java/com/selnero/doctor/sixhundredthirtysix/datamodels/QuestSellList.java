package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseSellList; no present caller reads its fields.
 */
public class QuestSellList {
}

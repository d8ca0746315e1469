package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Part of ResponseQuestDetail; no present caller reads its fields.
 */
public class QuestMainDetail {
}

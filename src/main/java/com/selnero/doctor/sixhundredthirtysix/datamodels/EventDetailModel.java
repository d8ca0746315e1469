package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Part of EventDetailResponse; no present caller reads its fields.
 */
public class EventDetailModel {
}

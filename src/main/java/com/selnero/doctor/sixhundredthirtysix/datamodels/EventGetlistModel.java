package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in EventGetListResponse; no present caller reads its fields.
 */
public class EventGetlistModel {
}

package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in EventPostResponse; no present caller reads its fields.
 */
public class EventPostModel {
}

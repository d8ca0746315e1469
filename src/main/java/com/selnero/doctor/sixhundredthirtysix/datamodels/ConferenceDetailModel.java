package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Part of ResponseConferenceDetail; no present caller reads its fields.
 */
public class ConferenceDetailModel {
}

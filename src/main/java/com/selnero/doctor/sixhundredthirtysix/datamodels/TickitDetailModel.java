package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Part of ResponseTickitDetail; no present caller reads its fields.
 */
public class TickitDetailModel {
}

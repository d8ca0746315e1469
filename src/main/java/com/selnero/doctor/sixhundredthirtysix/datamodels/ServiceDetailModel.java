package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseServiceDetail; no present caller reads its fields.
 */
public class ServiceDetailModel {
}

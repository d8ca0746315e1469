package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Part of ResponseLabDetailModel; no present caller reads its fields.
 */
public class LabDetailModel {
}

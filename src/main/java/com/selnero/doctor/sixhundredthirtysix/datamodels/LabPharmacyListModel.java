package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseLabPharmacyListModel; no present caller reads its fields.
 */
public class LabPharmacyListModel {
}

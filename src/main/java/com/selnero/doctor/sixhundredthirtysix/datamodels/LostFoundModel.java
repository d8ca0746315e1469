package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseLotsFound; no present caller reads its fields.
 */
public class LostFoundModel {
}

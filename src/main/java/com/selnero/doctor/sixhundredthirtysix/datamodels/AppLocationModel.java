package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseAppLocation; no present caller reads its fields.
 */
public class AppLocationModel {
}

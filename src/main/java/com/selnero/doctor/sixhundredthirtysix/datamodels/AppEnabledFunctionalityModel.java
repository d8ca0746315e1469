package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseAppEnabledFunctionalityModel; no present caller reads its fields.
 */
public class AppEnabledFunctionalityModel {
}

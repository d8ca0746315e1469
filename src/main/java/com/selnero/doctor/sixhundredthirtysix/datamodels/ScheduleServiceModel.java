package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseScheduleService; no present caller reads its fields.
 */
public class ScheduleServiceModel {
}

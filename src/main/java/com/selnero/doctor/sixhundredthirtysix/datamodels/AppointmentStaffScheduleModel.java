package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseAppointmentStaffSchedule; no present caller reads its fields.
 */
public class AppointmentStaffScheduleModel {
}

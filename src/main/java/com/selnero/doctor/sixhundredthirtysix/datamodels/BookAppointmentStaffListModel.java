package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseBookAppointmentStaffList; no present caller reads its fields.
 */
public class BookAppointmentStaffListModel {
}

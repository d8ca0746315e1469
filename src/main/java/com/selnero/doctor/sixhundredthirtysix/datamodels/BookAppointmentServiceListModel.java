package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseBookAppointmentServiceList; no present caller reads its fields.
 */
public class BookAppointmentServiceListModel {
}

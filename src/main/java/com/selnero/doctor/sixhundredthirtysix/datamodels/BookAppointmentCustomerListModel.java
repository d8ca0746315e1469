package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseBookAppointmentCustomerList; no present caller reads its fields.
 */
public class BookAppointmentCustomerListModel {
}

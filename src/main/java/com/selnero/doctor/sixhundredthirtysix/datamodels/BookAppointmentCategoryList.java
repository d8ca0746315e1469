package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseBookAppointmentCategoryList; no present caller reads its fields.
 */
public class BookAppointmentCategoryList {
}

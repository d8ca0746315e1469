package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseCustomerList; no present caller reads its fields.
 */
public class CustomerList {
}

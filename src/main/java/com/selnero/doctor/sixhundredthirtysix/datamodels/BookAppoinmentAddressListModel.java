package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ReponseBookAppointmetAddressList; no present caller reads its fields.
 */
public class BookAppoinmentAddressListModel {
}

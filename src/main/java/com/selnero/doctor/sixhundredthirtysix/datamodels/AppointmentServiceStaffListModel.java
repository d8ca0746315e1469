package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;

/**
 * Entry of the list in AppointmentServiceDetailModel; no present caller reads its fields.
 */
public class AppointmentServiceStaffListModel implements Serializable {

    private static final long serialVersionUID = 1L;
}

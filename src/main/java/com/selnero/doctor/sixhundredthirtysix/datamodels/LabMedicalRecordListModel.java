package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseLabUserList; no present caller reads its fields.
 */
public class LabMedicalRecordListModel {
}

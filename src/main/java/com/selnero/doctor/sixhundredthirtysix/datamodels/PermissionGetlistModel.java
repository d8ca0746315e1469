package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in PermissionGetListResponse; no present caller reads its fields.
 */
public class PermissionGetlistModel {
}

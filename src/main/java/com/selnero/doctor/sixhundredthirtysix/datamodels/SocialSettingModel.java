package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Part of ResponseAppPermissionList; no present caller reads its fields.
 */
public class SocialSettingModel {
}

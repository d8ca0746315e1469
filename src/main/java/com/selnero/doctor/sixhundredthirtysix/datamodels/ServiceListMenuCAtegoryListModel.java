package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseServiceList; no present caller reads its fields.
 */
public class ServiceListMenuCAtegoryListModel {
}

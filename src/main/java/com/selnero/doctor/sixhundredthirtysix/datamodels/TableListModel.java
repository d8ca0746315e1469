package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Model with no members read by the present callers.
 */
public class TableListModel {
}

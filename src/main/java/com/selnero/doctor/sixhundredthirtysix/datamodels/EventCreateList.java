package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseEventCreate; no present caller reads its fields.
 */
public class EventCreateList {
}

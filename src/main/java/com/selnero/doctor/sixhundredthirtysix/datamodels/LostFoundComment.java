package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResposneLostFoundComment; no present caller reads its fields.
 */
public class LostFoundComment {
}

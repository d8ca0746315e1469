package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in TokenResponse; no present caller reads its fields.
 */
public class TokenListModel {
}

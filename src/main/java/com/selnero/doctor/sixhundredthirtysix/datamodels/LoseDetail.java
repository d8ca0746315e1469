package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Part of ResponseLoseDetail; no present caller reads its fields.
 */
public class LoseDetail {
}

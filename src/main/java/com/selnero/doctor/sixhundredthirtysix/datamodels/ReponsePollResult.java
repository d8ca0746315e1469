/*
 * Empty class with no fields or methods, and not Serializable.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

public class ReponsePollResult {
}

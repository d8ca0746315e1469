/*
 * Empty Serializable class with no fields or methods.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;

public class PollResult implements Serializable {

}

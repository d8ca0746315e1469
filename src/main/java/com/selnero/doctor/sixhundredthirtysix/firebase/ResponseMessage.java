/*
 * Declares an empty class with no fields or methods.
 */
package com.selnero.doctor.sixhundredthirtysix.firebase;

public class ResponseMessage {
}

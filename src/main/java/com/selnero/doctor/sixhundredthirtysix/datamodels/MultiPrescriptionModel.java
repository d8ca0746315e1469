/*
 * Declares four package-private string fields with no accessors, so only classes in this package
 * can read or set them.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

public class MultiPrescriptionModel {
    String sideimage, header, footer, preview;
}

/*
 * Callback interface with one parameterless method, onBackPressed, that implementers supply.
 */
package com.selnero.doctor.sixhundredthirtysix.interfaces;

public interface OnBackPressedListener {

    void onBackPressed();
}

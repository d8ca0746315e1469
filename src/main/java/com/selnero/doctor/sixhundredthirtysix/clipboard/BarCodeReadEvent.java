/*
 * Holds one bar code string, set in the constructor and read through getBarCode.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

public class BarCodeReadEvent {
    private String barCode;

    public BarCodeReadEvent(String barCode) {
        this.barCode = barCode;
    }

    public String getBarCode() {
        return barCode;
    }
}

/*
 * Unsolicited device events: battery state changes, a button press, and raw barcode scan records
 * as bytes.
 */
package com.renreria.smartpad.callbacks;

public interface SmartPadEventsCallback {
    void onBatteryStateEventReceived(int value, boolean charging);
    void onButtonPressedEventReceived();
    void onBarcodeScanRecord(byte[] record);
}

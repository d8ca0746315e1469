/*
 * Stand-in for the TQL pen SDK's BLEException (com.midera.tqlpencomm): a failed BLE step, handed
 * to the connect, write and descriptor listeners.
 */
package com.midera.tqlpencomm;

public class BLEException extends Exception {
    public BLEException(String message) {
        super(message);
    }
}

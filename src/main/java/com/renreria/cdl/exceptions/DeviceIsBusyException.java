/*
 * Checked exception that carries only a message and reports a busy device.
 */
package com.renreria.cdl.exceptions;

public class DeviceIsBusyException extends Exception {
    public DeviceIsBusyException(String detailMessage) {
        super(detailMessage);
    }
}

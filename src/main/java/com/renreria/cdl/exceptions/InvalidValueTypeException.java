package com.renreria.cdl.exceptions;

/**
 * Exception thrown from {@link InkDevice#setProperty(InkDeviceProperty, Object, SetPropertyCallback)}
 */
public class InvalidValueTypeException extends Exception {
    /**
     * Checked exception; the message is the only detail given to callers.
     */
    public InvalidValueTypeException(String detailMessage) {
        super(detailMessage);
    }
}

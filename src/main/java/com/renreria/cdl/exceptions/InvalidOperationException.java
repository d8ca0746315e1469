package com.renreria.cdl.exceptions;

/**
 * Exception thrown form different methods.
 */
public class InvalidOperationException extends Exception {
    /**
     * Only a message is kept; no cause or error code is attached.
     */
    public InvalidOperationException(String detailMessage) {
        super(detailMessage);
    }
}

/*
 * Checked exception with a message, raised for any failure to load, parse, validate or verify a
 * license token.
 */
package com.renreria.bootstrap.lib;

public class LicenseTokenException extends Exception {

    /**
     *
     * @param message
     */
    public LicenseTokenException(String message) {
        super(message);
    }

}

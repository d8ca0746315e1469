/*
 * Checked exception with a message, thrown by InkDeviceFactory when a required license right is
 * missing.
 */
package com.renreria.bootstrap.lib;

public class InvalidLicenseException extends Exception {

    public InvalidLicenseException(String msg) { super(msg); }

}

// Stand-in for com.epson.epos2.Epos2Exception (Epson ePOS2 SDK: a vendor jar with native
// libraries, not on any registry).
package com.epson.epos2;

public class Epos2Exception extends Exception {

    /** The printer could not be reached at the target given. */
    public static final int ERR_CONNECT = 2;
    /** The call is not allowed in the object's present state (e.g. not connected). */
    public static final int ERR_ILLEGAL = 5;
    /** Another operation is still in progress; the call may be retried. */
    public static final int ERR_PROCESSING = 6;

    private final int errorStatus;

    public Epos2Exception(int errorStatus) {
        super("Epos2Exception: error status " + errorStatus);
        this.errorStatus = errorStatus;
    }

    public int getErrorStatus() {
        return errorStatus;
    }
}

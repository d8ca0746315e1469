/*
 * Holds the C2D_MESSAGE custom permission name as a string constant.
 */
package com.selnero.doctor.sixhundredthirtysix;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.selnero.doctor.sixhundredthirtysix.permission.C2D_MESSAGE";
    }
}

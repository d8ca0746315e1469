/*
 * Device error codes, each tied to a fixed integer so that codes and constants convert both ways.
 */
package com.renreria.cdl.enums;

public enum InkDeviceError {
    READ_ONLY_PROPERTY(100),
    UNSUPPORTED_PROPERTY(101);

    private final int value;

    private InkDeviceError(int value) {
        this.value = value;
    }

    /**
     * Scans the constants in order; an int with no matching constant, such as 102, gives null.
     */
    public static InkDeviceError getValue(int value) {
        for (InkDeviceError t : values()) {
            if (t.value == value)
                return t;
        }
        return null;
    }

    /**
     * @return int value of the InkDeviceError
     */
    public int getValue() {
        return value;
    }
}

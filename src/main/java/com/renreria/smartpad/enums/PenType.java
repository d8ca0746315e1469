/*
 * Maps each pen kind to a fixed integer code, and maps a code back by scanning all constants.
 */
package com.renreria.smartpad.enums;

public enum PenType {

    UNKNOWN_PEN(0),
    BALL_PEN(1),
    PENCIL(2),
    GEL_PEN(3);

    private final int value;

    PenType(int value) {
        this.value = value;
    }

    public static PenType getValue(int value) {
        for (PenType penType : PenType.values()) {
            if (penType.getValue() == value) {
                return penType;
            }
        }
        // Any code other than 0 to 3 gives null, so callers must check before use.
        return null;
    }

    public int getValue() {
        return value;
    }


}

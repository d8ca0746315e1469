package com.renreria.cdlcore;

/** The ToolType contains all tool types of inks, along with their numeric ids */
public enum ToolType {
    UNKNOWN(0),
    FINGER(1),
    STYLUS(2),
    MOUSE(3),
    ERASER(4),
    BALL_PEN(10),
    PENCIL(11),
    GEL_PEN (12);

    private final int value;

    private ToolType(int value) {
        this.value = value;
    }

    /**
     * Returns null for an id that is not listed, such as 5, because ids 5 to 9 are unassigned.
     */
    public static ToolType getValue(int value) {
        for (ToolType t: values()) {
            if (t.value == value)
                return t;
        }
        return null;
    }

    public int getValue() {
        return value;
    }

}

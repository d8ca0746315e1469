// Stand-in for the ink library's enum com.renreria.ink.willformat.aspects.TextDecoration (the library's missing part).
package com.renreria.ink.willformat.aspects;

/**
 * A text decoration of text, with its SVG attribute value.
 */
public enum TextDecoration {
    NONE("none"), UNDERLINE("underline");

    private final String value;

    TextDecoration(String value) {
        this.value = value;
    }

    public String getTextDecoration() {
        return value;
    }

    /**
     * The text decoration of an attribute value (case ignored), or null for an unknown one.
     */
    public static TextDecoration getTextDecoration(String value) {
        for (TextDecoration v : values()) {
            if (v.value.equalsIgnoreCase(value == null ? null : value.trim())) {
                return v;
            }
        }
        return null;
    }
}

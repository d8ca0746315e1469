// Stand-in for the ink library's enum com.renreria.ink.willformat.aspects.FontWeight (the library's missing part).
package com.renreria.ink.willformat.aspects;

/**
 * A font weight of text, with its SVG attribute value.
 */
public enum FontWeight {
    NORMAL("normal"), BOLD("bold");

    private final String value;

    FontWeight(String value) {
        this.value = value;
    }

    public String getWeight() {
        return value;
    }

    /**
     * The font weight of an attribute value (case ignored), or null for an unknown one.
     */
    public static FontWeight getFontWeight(String value) {
        for (FontWeight v : values()) {
            if (v.value.equalsIgnoreCase(value == null ? null : value.trim())) {
                return v;
            }
        }
        return null;
    }
}

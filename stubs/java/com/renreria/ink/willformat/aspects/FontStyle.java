// Stand-in for the ink library's enum com.renreria.ink.willformat.aspects.FontStyle (the library's missing part).
package com.renreria.ink.willformat.aspects;

/**
 * A font style of text, with its SVG attribute value.
 */
public enum FontStyle {
    NORMAL("normal"), ITALIC("italic");

    private final String value;

    FontStyle(String value) {
        this.value = value;
    }

    public String getStyle() {
        return value;
    }

    /**
     * The font style of an attribute value (case ignored), or null for an unknown one.
     */
    public static FontStyle getFontStyle(String value) {
        for (FontStyle v : values()) {
            if (v.value.equalsIgnoreCase(value == null ? null : value.trim())) {
                return v;
            }
        }
        return null;
    }
}

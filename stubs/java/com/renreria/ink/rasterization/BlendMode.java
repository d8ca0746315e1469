// Stand-in for the ink library's class com.renreria.ink.rasterization.BlendMode (the library's missing part).
package com.renreria.ink.rasterization;

import android.graphics.PorterDuff;

/**
 * How a source is put over a destination: NORMAL blends it over, OVERWRITE replaces the
 * destination.
 */
public enum BlendMode {
    BLENDMODE_NORMAL((byte) 0, PorterDuff.Mode.SRC_OVER),
    BLENDMODE_OVERWRITE((byte) 1, PorterDuff.Mode.SRC);

    private final byte value;
    private final PorterDuff.Mode mode;

    BlendMode(byte value, PorterDuff.Mode mode) {
        this.value = value;
        this.mode = mode;
    }

    public byte getValue() {
        return value;
    }

    PorterDuff.Mode porterDuffMode() {
        return mode;
    }
}

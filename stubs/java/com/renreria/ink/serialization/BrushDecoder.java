// Stand-in for the ink library's class com.renreria.ink.serialization.BrushDecoder (the library's missing part).
package com.renreria.ink.serialization;

import android.graphics.Bitmap;

import com.renreria.ink.rasterization.BlendMode;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Reads the brushes of a document's paints data one after another. That data is written by the
 * library's native brush encoder (BrushEncoder), which this build does not have: empty paints data
 * (what a document without brushes holds) reads as no brushes; any other data is refused with an
 * IOException instead of being guessed at.
 */
public class BrushDecoder {

    private final int size;

    public BrushDecoder(ByteBuffer data, int size) {
        this.size = size;
    }

    /**
     * @return whether another brush was read
     */
    public boolean decodeNextBrush() throws IOException {
        if (size <= 0) {
            return false;
        }
        throw new IOException("Paints data of the native brush encoder cannot be read in this build.");
    }

    public int getFillTexturesCount() {
        return 0;
    }

    public int getShapeTexturesCount() {
        return 0;
    }

    public Bitmap getFillTexture(int index) {
        throw new IndexOutOfBoundsException("No brush has been read.");
    }

    public Bitmap getShapeTexture(int index) {
        throw new IndexOutOfBoundsException("No brush has been read.");
    }

    public float getFillTextureWidth() {
        return 0f;
    }

    public float getFillTextureHeight() {
        return 0f;
    }

    public float getSpacing() {
        return 0f;
    }

    public float getScattering() {
        return 0f;
    }

    public boolean shouldRandomizeFill() {
        return false;
    }

    public BrushData.RotationMode getRotationMode() {
        return BrushData.RotationMode.NONE;
    }

    public BlendMode getBlendMode() {
        return BlendMode.BLENDMODE_NORMAL;
    }
}

// Stand-in for the ink library's class com.renreria.ink.serialization.BrushData (the library's missing part).
package com.renreria.ink.serialization;

import android.graphics.Bitmap;

import com.renreria.ink.rasterization.BlendMode;

/**
 * The settings of a particle brush, as stored in a document's paints: shape and fill textures,
 * fill texture size, spacing and scattering of the particles, whether the fill is randomized,
 * how particles are rotated, and the blend mode.
 */
public class BrushData {

    public enum RotationMode {
        NONE((byte) 0), RANDOM((byte) 1), TRAJECTORY((byte) 2);

        private final byte value;

        RotationMode(byte value) {
            this.value = value;
        }

        public byte getValue() {
            return value;
        }
    }

    private final Bitmap[] shapeTextures;
    private final Bitmap[] fillTextures;
    private final float fillTextureWidth;
    private final float fillTextureHeight;
    private final float spacing;
    private final float scattering;
    private final boolean randomizeFill;
    private final RotationMode rotationMode;
    private final BlendMode blendMode;

    public BrushData(Bitmap[] shapeTextures, Bitmap[] fillTextures, float fillTextureWidth, float fillTextureHeight,
                     float spacing, float scattering, boolean randomizeFill, RotationMode rotationMode, BlendMode blendMode) {
        this.shapeTextures = shapeTextures;
        this.fillTextures = fillTextures;
        this.fillTextureWidth = fillTextureWidth;
        this.fillTextureHeight = fillTextureHeight;
        this.spacing = spacing;
        this.scattering = scattering;
        this.randomizeFill = randomizeFill;
        this.rotationMode = rotationMode;
        this.blendMode = blendMode;
    }

    public Bitmap[] getShapeTextures() {
        return shapeTextures;
    }

    public Bitmap[] getFillTextures() {
        return fillTextures;
    }

    public float getFillTextureWidth() {
        return fillTextureWidth;
    }

    public float getFillTextureHeight() {
        return fillTextureHeight;
    }

    public float getSpacing() {
        return spacing;
    }

    public float getScattering() {
        return scattering;
    }

    public boolean shouldRandomizeFill() {
        return randomizeFill;
    }

    public RotationMode getRotationMode() {
        return rotationMode;
    }

    public BlendMode getBlendMode() {
        return blendMode;
    }
}

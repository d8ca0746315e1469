/*
 * Holds the result of parsing one attribute: a string, an int or a float with its unit, a matrix,
 * or an array of nested values for list attributes.
 */
package com.renreria.ink.willformat.xml;

import android.graphics.Matrix;

public class XMLAttributeValue {
    public boolean parseSuccess;
    public int type;
    public int unit;
    public int intValue;
    public float floatValue;
    public String strValue;
    public Matrix matrix;
    public XMLAttributeValue[] array;

    /**
     * Resets the scalar fields to "not parsed" markers (NaN, Integer.MIN_VALUE, unit 1); matrix
     * and array keep their references.
     */
    public void clear() {
        parseSuccess = false;
        type = 0;
        unit = 1; // unitless
        strValue = null;
        intValue = Integer.MIN_VALUE;
        floatValue = Float.NaN;
    }

    /**
     * Only valid after a list parse has filled array; each element contributes its floatValue.
     */
    public float[] floatArray() {
        float[] result = new float[array.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = array[i].floatValue;
        }

        return result;
    }

    public String[] stringArray() {
        String[] result = new String[array.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = array[i].strValue;
        }

        return result;
    }
}

// Stand-in for com.github.mikephil.charting.data.Entry (MPAndroidChart v2, served only by JitPack):
// one value and the index of its label in the chart data's x-values.
package com.github.mikephil.charting.data;

public class Entry {

    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}

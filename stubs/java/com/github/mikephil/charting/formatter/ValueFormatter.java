// Stand-in for com.github.mikephil.charting.formatter.ValueFormatter (MPAndroidChart v2, served
// only by JitPack): turns a slice value into the text drawn on it.
package com.github.mikephil.charting.formatter;

public interface ValueFormatter {
    String getFormattedValue(float value);
}

// Stand-in for com.github.mikephil.charting.formatter.PercentFormatter (MPAndroidChart v2, served
// only by JitPack): writes a value with one decimal and a percent sign ("25.0 %").
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class PercentFormatter implements ValueFormatter {

    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    public PercentFormatter() {
    }

    @Override
    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}

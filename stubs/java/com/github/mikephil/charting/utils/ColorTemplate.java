// Stand-in for com.github.mikephil.charting.utils.ColorTemplate (MPAndroidChart v2, served only by
// JitPack): ready-made slice colours.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    /** Five strong, well-separated colours. */
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(211, 47, 47), Color.rgb(245, 124, 0), Color.rgb(251, 192, 45),
            Color.rgb(56, 142, 60), Color.rgb(25, 118, 210)
    };

    private ColorTemplate() {
    }
}

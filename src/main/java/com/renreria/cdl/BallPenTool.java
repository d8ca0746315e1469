/*
 * Describes a pen tool whose stroke width follows pen pressure. The constructor builds a pressure
 * path builder that maps the input range given by minVal and maxVal onto widths from 1.0 to 2.0
 * with the Power function at parameter 1.0. It then builds a smoothener sized to that builder's
 * stride. The getters expose these two objects together with fixed settings: normal blending,
 * black colour, variable width, fixed alpha and smoothing on. Each tool instance owns its own
 * builder and smoothener.
 */
package com.renreria.cdl;

import android.graphics.Color;

import com.renreria.ink.path.PathBuilder;
import com.renreria.ink.path.PressurePathBuilder;
import com.renreria.ink.rasterization.BlendMode;
import com.renreria.ink.smooth.MultiChannelSmoothener;
import com.renreria.inkcanvas.control.InkPathBuilder;

class BallPenTool implements Tool {

    private static final boolean HAS_VARIABLE_WIDTH = true;
    private static final boolean HAS_VARIABLE_ALPHA = false;

    private static final float WIDTH_FUNCTION_PARAMETER = 1.0f;
    private static final PathBuilder.PropertyFunction WIDTH_FUNCTION = PathBuilder.PropertyFunction.Power;
    private static final float WIDTH_MAX_VALUE = 2.0f;
    private static final float WIDTH_MIN_VALUE = 1.0f;
    /**
     * NaN here and in the start and final width values below, so no fixed width or fixed start and
     * end width is set.
     */
    private static final float STROKE_WIDTH = Float.NaN;
    private static final float WIDTH_START_VALUE = Float.NaN;
    private static final float WIDTH_FINAL_VALUE = Float.NaN;

    private static final int DEFAULT_COLOR = Color.BLACK;

    private static final boolean HAS_SMOOTHENER = true;

    private static final BlendMode BLEND_MODE = BlendMode.BLENDMODE_NORMAL;

    private static final InkPathBuilder.PathBuilderType PATH_BUILDER_TYPE = InkPathBuilder.PathBuilderType.PressurePathBuilder;


    private PressurePathBuilder pathBuilder = null;
    private MultiChannelSmoothener smoothener = null;

    /**
     * minVal and maxVal set the input range that pressure is normalized against; they come from
     * the caller.
     */
    BallPenTool(float minVal, float maxVal) {
        pathBuilder = new PressurePathBuilder();
        pathBuilder.setNormalizationConfig(minVal, maxVal);
        pathBuilder.setPropertyConfig(PathBuilder.PropertyName.Width, WIDTH_MIN_VALUE, WIDTH_MAX_VALUE,
                WIDTH_START_VALUE, WIDTH_FINAL_VALUE, WIDTH_FUNCTION, WIDTH_FUNCTION_PARAMETER, false);
        // The smoothener must use the builder's stride so that its channels line up with the
        // builder's output.
        smoothener = new MultiChannelSmoothener(pathBuilder.getStride());
        // Only channel index 2 of each stride is smoothed; other channels pass through unsmoothed.
        smoothener.enableChannel(2);
    }

    @Override
    public PathBuilder getPathBuilder() {
        return pathBuilder;
    }

    @Override
    public BlendMode getBlendMode() {
        return BLEND_MODE;
    }

    @Override
    public InkPathBuilder.PathBuilderType getPathBuilderType() {
        return PATH_BUILDER_TYPE;
    }

    @Override
    public boolean hasVariableWidth() {
        return HAS_VARIABLE_WIDTH;
    }

    @Override
    public boolean hasVariableAlpha() {
        return HAS_VARIABLE_ALPHA;
    }

    @Override
    public float getWidth() {
        return STROKE_WIDTH;
    }

    @Override
    public int getColor() {
        return DEFAULT_COLOR;
    }

    @Override
    public boolean hasSmoothener() {
        return HAS_SMOOTHENER;
    }

    @Override
    public MultiChannelSmoothener getSmoothener() {
        return smoothener;
    }

}

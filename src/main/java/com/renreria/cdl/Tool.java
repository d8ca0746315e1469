/*
 * Describes a drawing tool as SmartPadDataProcessor uses it: the path builder and optional
 * smoothener that shape each stroke, plus the color, width and blend mode stamped onto finished
 * strokes.
 */
package com.renreria.cdl;

import com.renreria.ink.path.PathBuilder;
import com.renreria.ink.rasterization.BlendMode;
import com.renreria.ink.smooth.MultiChannelSmoothener;
import com.renreria.inkcanvas.control.InkPathBuilder;

interface Tool {

    PathBuilder getPathBuilder();

    int getColor();

    float getWidth();

    BlendMode getBlendMode();

    boolean hasVariableAlpha();

    boolean hasVariableWidth();

    boolean hasSmoothener();

    MultiChannelSmoothener getSmoothener();

    InkPathBuilder.PathBuilderType getPathBuilderType();
}

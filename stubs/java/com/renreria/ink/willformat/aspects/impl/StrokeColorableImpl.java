// Stand-in for the ink library's class com.renreria.ink.willformat.aspects.impl.StrokeColorableImpl (the library's missing part).
package com.renreria.ink.willformat.aspects.impl;

import android.graphics.Color;

import com.renreria.ink.willformat.aspects.StrokeColorable;
import com.renreria.ink.willformat.xml.XMLAttributeValue;
import com.renreria.ink.willformat.xml.XMLParseException;
import com.renreria.ink.willformat.xml.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The stroke of a node, read from and written to its "stroke" (color) and "stroke-opacity" (0..1)
 * attributes. Opacity is kept as 0..255 and is 255 until set.
 */
public class StrokeColorableImpl implements StrokeColorable {

    private int colorRGB;
    private boolean hasColor;
    private int opacity = 255;
    private boolean hasOpacity;

    /**
     * A value that is not a color (none, a url(...) reference) leaves the color unset.
     */
    public void parseAttributes(Node node, float density) throws XMLParseException {
        try {
            XMLAttributeValue color = XMLUtils.getAttributeValue(node, "stroke", 9, 1, density);
            if (color != null) {
                setStrokeColorRGB(color.intValue);
            }
        } catch (IllegalArgumentException notAColor) {
            hasColor = false;
        }
        XMLAttributeValue value = XMLUtils.getAttributeValue(node, "stroke-opacity", 3, 1, 1f);
        if (value != null) {
            setStrokeOpacity(Math.round(Math.max(0f, Math.min(1f, value.floatValue)) * 255));
        }
    }

    public void setAttributes(Document document, Element element, float density) {
        if (hasColor) {
            XMLUtils.setAttributeValue(document, element, "stroke", XMLUtils.getPaintValue(colorRGB));
        }
        if (hasOpacity) {
            XMLUtils.setAttributeValue(document, element, "stroke-opacity", XMLUtils.getOpacityValue(opacity));
        }
    }

    @Override
    public int getStrokeColor() {
        return Color.argb(opacity, Color.red(colorRGB), Color.green(colorRGB), Color.blue(colorRGB));
    }

    /**
     * Sets color and opacity from an ARGB color.
     */
    @Override
    public void setStrokeColor(int color) {
        setStrokeColorRGB(color);
        setStrokeOpacity(Color.alpha(color));
    }

    @Override
    public int getStrokeColorRGB() {
        return colorRGB;
    }

    @Override
    public void setStrokeColorRGB(int colorRGB) {
        this.colorRGB = colorRGB & 0xFFFFFF;
        hasColor = true;
    }

    @Override
    public int getStrokeOpacity() {
        return opacity;
    }

    @Override
    public void setStrokeOpacity(int opacity) {
        this.opacity = opacity;
        hasOpacity = true;
    }

    @Override
    public boolean hasStrokeColor() {
        return hasColor;
    }
}

// Stand-in for the ink library's class com.renreria.ink.willformat.aspects.impl.FillColorableImpl (the library's missing part).
package com.renreria.ink.willformat.aspects.impl;

import android.graphics.Color;

import com.renreria.ink.willformat.aspects.FillColorable;
import com.renreria.ink.willformat.xml.XMLAttributeValue;
import com.renreria.ink.willformat.xml.XMLParseException;
import com.renreria.ink.willformat.xml.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The fill of a node, read from and written to its "fill" (color) and "fill-opacity" (0..1)
 * attributes. Opacity is kept as 0..255 and is 255 until set.
 */
public class FillColorableImpl implements FillColorable {

    private int colorRGB;
    private boolean hasColor;
    private int opacity = 255;
    private boolean hasOpacity;

    /**
     * A value that is not a color (none, a url(...) reference) leaves the color unset.
     */
    public void parseAttributes(Node node, float density) throws XMLParseException {
        try {
            XMLAttributeValue color = XMLUtils.getAttributeValue(node, "fill", 9, 1, density);
            if (color != null) {
                setFillColorRGB(color.intValue);
            }
        } catch (IllegalArgumentException notAColor) {
            hasColor = false;
        }
        XMLAttributeValue value = XMLUtils.getAttributeValue(node, "fill-opacity", 3, 1, 1f);
        if (value != null) {
            setFillOpacity(Math.round(Math.max(0f, Math.min(1f, value.floatValue)) * 255));
        }
    }

    public void setAttributes(Document document, Element element, float density) {
        if (hasColor) {
            XMLUtils.setAttributeValue(document, element, "fill", XMLUtils.getPaintValue(colorRGB));
        }
        if (hasOpacity) {
            XMLUtils.setAttributeValue(document, element, "fill-opacity", XMLUtils.getOpacityValue(opacity));
        }
    }

    @Override
    public int getFillColor() {
        return Color.argb(opacity, Color.red(colorRGB), Color.green(colorRGB), Color.blue(colorRGB));
    }

    /**
     * Sets color and opacity from an ARGB color.
     */
    @Override
    public void setFillColor(int color) {
        setFillColorRGB(color);
        setFillOpacity(Color.alpha(color));
    }

    @Override
    public int getFillColorRGB() {
        return colorRGB;
    }

    @Override
    public void setFillColorRGB(int colorRGB) {
        this.colorRGB = colorRGB & 0xFFFFFF;
        hasColor = true;
    }

    @Override
    public int getFillOpacity() {
        return opacity;
    }

    @Override
    public void setFillOpacity(int opacity) {
        this.opacity = opacity;
        hasOpacity = true;
    }

    @Override
    public boolean hasFillColor() {
        return hasColor;
    }

    /**
     * Gradients are not read from documents, so a fill is never a gradient.
     */
    @Override
    public boolean hasFillGradient() {
        return false;
    }

    @Override
    public boolean hasFillOpacity() {
        return hasOpacity;
    }
}

// Stand-in for the ink library's class com.renreria.ink.willformat.aspects.impl.PositionableImpl (the library's missing part).
package com.renreria.ink.willformat.aspects.impl;

import com.renreria.ink.willformat.aspects.Positionable;
import com.renreria.ink.willformat.xml.XMLAttributeValue;
import com.renreria.ink.willformat.xml.XMLParseException;
import com.renreria.ink.willformat.xml.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Position of a node, read from and written to its "x" and "y" attributes
 * (document units scaled by the density); NaN until set.
 */
public class PositionableImpl implements Positionable {

    private float x = Float.NaN;
    private float y = Float.NaN;

    public void parseAttributes(Node node, float density) throws XMLParseException {
        XMLAttributeValue value = XMLUtils.getAttributeValue(node, "x", 3, 3, density);
        if (value != null) x = value.floatValue;
        value = XMLUtils.getAttributeValue(node, "y", 3, 3, density);
        if (value != null) y = value.floatValue;
    }

    public void setAttributes(Document document, Element element, float density) {
        XMLUtils.setAttributeValue(document, element, "x", XMLUtils.getLengthValue(x, density));
        XMLUtils.setAttributeValue(document, element, "y", XMLUtils.getLengthValue(y, density));
    }

    @Override
    public float getX() {
        return x;
    }

    @Override
    public void setX(float x) {
        this.x = x;
    }

    @Override
    public float getY() {
        return y;
    }

    @Override
    public void setY(float y) {
        this.y = y;
    }
}

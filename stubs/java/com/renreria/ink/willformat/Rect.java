// Stand-in for the ink library's class com.renreria.ink.willformat.Rect (the library's missing part).
package com.renreria.ink.willformat;

import com.renreria.ink.willformat.xml.XMLParseException;

import org.w3c.dom.Node;

/**
 * SVG a rectangle ("rect" element) of a section.
 */
public class Rect extends ShapeElement<Rect> {

    Rect(WillDocument document) {
        super(document, "x", "y", "width", "height", "rx", "ry");
    }

    Rect(WillDocument document, Node node) throws XMLParseException {
        super(document, node, "x", "y", "width", "height", "rx", "ry");
    }

    @Override
    String getW3cNodeName() {
        return "rect";
    }

    @Override
    public int getType() {
        return 9;
    }
}

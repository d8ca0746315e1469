// Stand-in for the ink library's class com.renreria.ink.willformat.Line (the library's missing part).
package com.renreria.ink.willformat;

import com.renreria.ink.willformat.xml.XMLParseException;

import org.w3c.dom.Node;

/**
 * SVG a line ("line" element) of a section.
 */
public class Line extends ShapeElement<Line> {

    Line(WillDocument document) {
        super(document, "x1", "y1", "x2", "y2");
    }

    Line(WillDocument document, Node node) throws XMLParseException {
        super(document, node, "x1", "y1", "x2", "y2");
    }

    @Override
    String getW3cNodeName() {
        return "line";
    }

    @Override
    public int getType() {
        return 12;
    }
}

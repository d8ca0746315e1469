// Stand-in for the ink library's class com.renreria.ink.willformat.Ellipse (the library's missing part).
package com.renreria.ink.willformat;

import com.renreria.ink.willformat.xml.XMLParseException;

import org.w3c.dom.Node;

/**
 * SVG an ellipse ("ellipse" element) of a section.
 */
public class Ellipse extends ShapeElement<Ellipse> {

    Ellipse(WillDocument document) {
        super(document, "cx", "cy", "rx", "ry");
    }

    Ellipse(WillDocument document, Node node) throws XMLParseException {
        super(document, node, "cx", "cy", "rx", "ry");
    }

    @Override
    String getW3cNodeName() {
        return "ellipse";
    }

    @Override
    public int getType() {
        return 11;
    }
}

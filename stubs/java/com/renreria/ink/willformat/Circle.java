// Stand-in for the ink library's class com.renreria.ink.willformat.Circle (the library's missing part).
package com.renreria.ink.willformat;

import com.renreria.ink.willformat.xml.XMLParseException;

import org.w3c.dom.Node;

/**
 * SVG a circle ("circle" element) of a section.
 */
public class Circle extends ShapeElement<Circle> {

    Circle(WillDocument document) {
        super(document, "cx", "cy", "r");
    }

    Circle(WillDocument document, Node node) throws XMLParseException {
        super(document, node, "cx", "cy", "r");
    }

    @Override
    String getW3cNodeName() {
        return "circle";
    }

    @Override
    public int getType() {
        return 10;
    }
}

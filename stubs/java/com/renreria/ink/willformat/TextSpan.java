// Stand-in for the ink library's class com.renreria.ink.willformat.TextSpan (the library's missing part).
package com.renreria.ink.willformat;

import com.renreria.ink.willformat.xml.XMLParseException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * SVG a span of text inside a text element ("tspan" element); its text is held by TextNode children.
 */
public class TextSpan extends BaseText<TextSpan> {

    TextSpan(WillDocument document) {
        super(document);
    }

    TextSpan(WillDocument document, Node node) throws XMLParseException {
        super(document, node);
    }

    @Override
    String getW3cNodeName() {
        return "tspan";
    }

    @Override
    protected Node createNodeModel(Document document) throws XMLParseException {
        return document.createElement(getW3cNodeName());
    }

    @Override
    public int getType() {
        return 4;
    }
}

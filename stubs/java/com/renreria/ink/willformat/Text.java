// Stand-in for the ink library's class com.renreria.ink.willformat.Text (the library's missing part).
package com.renreria.ink.willformat;

import com.renreria.ink.willformat.xml.XMLParseException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * SVG text ("text" element); its text is held by TextNode children.
 */
public class Text extends BaseText<Text> {

    Text(WillDocument document) {
        super(document);
    }

    Text(WillDocument document, Node node) throws XMLParseException {
        super(document, node);
    }

    @Override
    String getW3cNodeName() {
        return "text";
    }

    @Override
    protected Node createNodeModel(Document document) throws XMLParseException {
        return document.createElement(getW3cNodeName());
    }

    @Override
    public int getType() {
        return 3;
    }
}

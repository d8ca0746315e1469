// Stand-in for the ink library's class com.renreria.ink.willformat.BaseElement (the library's missing part).
package com.renreria.ink.willformat;

import com.renreria.ink.willformat.xml.XMLParseException;

import org.w3c.dom.Node;

/**
 * A node that is an SVG element (as opposed to text), the kind of node a section or a group
 * holds. T is the node's own type, which the chained setters return.
 */
public abstract class BaseElement<T> extends BaseNode {

    BaseElement() {
    }

    BaseElement(WillDocument document) {
        super(document);
    }

    BaseElement(WillDocument document, Node node) throws XMLParseException {
        super(document, node);
    }

    @Override
    int getW3cNodeType() {
        return Node.ELEMENT_NODE;
    }

    @SuppressWarnings("unchecked")
    public T id(String id) {
        setId(id);
        return (T) this;
    }
}

// Stand-in for the ink library's class com.renreria.ink.willformat.Group (the library's missing part).
package com.renreria.ink.willformat;

import android.graphics.Matrix;

import com.renreria.ink.willformat.aspects.Transformable;
import com.renreria.ink.willformat.aspects.impl.TransformNatureImpl;
import com.renreria.ink.willformat.xml.XMLParseException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.ArrayList;

/**
 * An SVG group ("g" element without a relationship) holding elements under one transform; a
 * view can target it.
 */
public class Group extends BaseElement<Group> implements Transformable {

    private static ArrayList<Class<? extends BaseNode>> supportedChildren = new ArrayList<Class<? extends BaseNode>>();

    static {
        supportedChildren.add(BaseElement.class);
    }

    private final TransformNatureImpl transformNatureImpl = new TransformNatureImpl();

    Group(WillDocument document) {
        super(document);
    }

    Group(WillDocument document, Node node) throws XMLParseException {
        super(document, node);
    }

    @Override
    String getW3cNodeName() {
        return "g";
    }

    @Override
    public int getType() {
        return TYPE_GROUP;
    }

    @Override
    protected void parseNodeProperties(Node node, ArrayList<Part> relations) throws XMLParseException, WILLFormatException {
        transformNatureImpl.parseAttributes(node, document.density);
    }

    @Override
    protected void setNodeProperties(Document doc, Node n) throws XMLParseException {
        transformNatureImpl.setAttributes(doc, (Element) n, document.density);
    }

    @Override
    protected Node createNodeModel(Document doc) throws XMLParseException {
        return doc.createElement(getW3cNodeName());
    }

    @Override
    protected ArrayList<Class<? extends BaseNode>> getSupportedChildNodes() {
        return supportedChildren;
    }

    @Override
    public void setTransform(Matrix transform) {
        transformNatureImpl.setTransform(transform);
    }

    @Override
    public Matrix getTransform() {
        return transformNatureImpl.getTransform();
    }
}

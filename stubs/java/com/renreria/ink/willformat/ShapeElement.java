// Stand-in for the ink library's shape elements (com.renreria.ink.willformat Rect, Circle, Ellipse, Line): their common part.
package com.renreria.ink.willformat;

import com.renreria.ink.willformat.aspects.impl.FillColorableImpl;
import com.renreria.ink.willformat.aspects.impl.StrokeColorableImpl;
import com.renreria.ink.willformat.aspects.impl.TransformNatureImpl;
import com.renreria.ink.willformat.xml.XMLAttributeValue;
import com.renreria.ink.willformat.xml.XMLParseException;
import com.renreria.ink.willformat.xml.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An SVG shape: its geometry attributes (lengths, NaN until set), fill, outline and transform,
 * read from its element and written back to it. Shapes hold no children.
 */
abstract class ShapeElement<T> extends BaseElement<T> {

    private final LinkedHashMap<String, Float> geometry = new LinkedHashMap<String, Float>();
    private final FillColorableImpl fill = new FillColorableImpl();
    private final StrokeColorableImpl stroke = new StrokeColorableImpl();
    private final TransformNatureImpl transform = new TransformNatureImpl();

    ShapeElement(WillDocument document, String... geometryAttributes) {
        super(document);
        init(geometryAttributes);
    }

    ShapeElement(WillDocument document, Node node, String... geometryAttributes) throws XMLParseException {
        super(document, node);
        init(geometryAttributes);
    }

    private void init(String[] geometryAttributes) {
        for (String name : geometryAttributes) {
            geometry.put(name, Float.NaN);
        }
    }

    @Override
    protected void parseNodeProperties(Node node, ArrayList<Part> relations) throws XMLParseException, WILLFormatException {
        for (Map.Entry<String, Float> entry : geometry.entrySet()) {
            XMLAttributeValue value = XMLUtils.getAttributeValue(node, entry.getKey(), 3, 3, document.density);
            if (value != null) {
                entry.setValue(value.floatValue);
            }
        }
        fill.parseAttributes(node, document.density);
        stroke.parseAttributes(node, document.density);
        transform.parseAttributes(node, document.density);
    }

    @Override
    protected void setNodeProperties(Document doc, Node n) throws XMLParseException {
        Element element = (Element) n;
        for (Map.Entry<String, Float> entry : geometry.entrySet()) {
            XMLUtils.setAttributeValue(doc, element, entry.getKey(), XMLUtils.getLengthValue(entry.getValue(), document.density));
        }
        fill.setAttributes(doc, element, document.density);
        stroke.setAttributes(doc, element, document.density);
        transform.setAttributes(doc, element, document.density);
    }

    @Override
    protected Node createNodeModel(Document doc) throws XMLParseException {
        return doc.createElement(getW3cNodeName());
    }

    @Override
    protected ArrayList<Class<? extends BaseNode>> getSupportedChildNodes() {
        return null;
    }
}

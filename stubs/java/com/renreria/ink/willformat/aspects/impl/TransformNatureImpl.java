// Stand-in for the ink library's class com.renreria.ink.willformat.aspects.impl.TransformNatureImpl (the library's missing part).
package com.renreria.ink.willformat.aspects.impl;

import android.graphics.Matrix;

import com.renreria.ink.willformat.aspects.Transformable;
import com.renreria.ink.willformat.xml.XMLAttributeValue;
import com.renreria.ink.willformat.xml.XMLParseException;
import com.renreria.ink.willformat.xml.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The transform of a node, read from and written to its "transform" attribute in the form
 * matrix(a b c d e f); the identity until set, and not written while it is the identity.
 */
public class TransformNatureImpl implements Transformable {

    private Matrix transform = new Matrix();

    public void parseAttributes(Node node, float density) throws XMLParseException {
        XMLAttributeValue value = XMLUtils.getAttributeValue(node, "transform", 8, 1, density);
        if (value != null && value.matrix != null) {
            transform = value.matrix;
        }
    }

    public void setAttributes(Document document, Element element, float density) {
        if (transform != null && !transform.isIdentity()) {
            XMLUtils.setAttributeValue(document, element, "transform",
                    "matrix(" + XMLUtils.convertToSVGMatrix(transform, density) + ")");
        }
    }

    @Override
    public void setTransform(Matrix transform) {
        this.transform = transform;
    }

    @Override
    public Matrix getTransform() {
        return transform;
    }
}

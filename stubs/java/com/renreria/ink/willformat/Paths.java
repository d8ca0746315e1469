// Stand-in for the ink library's class com.renreria.ink.willformat.Paths (the library's missing part).
package com.renreria.ink.willformat;

import com.renreria.ink.serialization.InkPathData;
import com.renreria.ink.willformat.aspects.impl.TransformNatureImpl;
import com.renreria.ink.willformat.xml.XMLAttributeValue;
import com.renreria.ink.willformat.xml.XMLParseException;
import com.renreria.ink.willformat.xml.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Strokes of a section ("g" element with a paths relationship): the strokes are kept in a data
 * file of the package, which the element refers to by its relationship id.
 * <p>
 * Strokes given as InkPathData are written to that file in this stand-in's own layout (the
 * library's encoder is not available): big-endian, the stroke count and the property mask, then
 * for each stroke its stride, its float count and its floats, followed by the properties the mask
 * names: bit 1 width, bit 2 color, bit 4 interval (start and end), bit 8 blend mode.
 */
public class Paths extends BaseElement<Paths> {

    private static final int PROPERTY_WIDTH = 1;
    private static final int PROPERTY_COLOR = 2;
    private static final int PROPERTY_INTERVAL = 4;
    private static final int PROPERTY_BLEND_MODE = 8;

    private final TransformNatureImpl transformNatureImpl = new TransformNatureImpl();

    Paths(WillDocument document, Node node) throws XMLParseException {
        super(document, node);
    }

    Paths(WillDocument document, LinkedList<InkPathData> paths, int extractPropertyMask) throws IOException {
        super(document);
        File file = File.createTempFile("paths", "." + ContentType.WILL_PATHS.getExtension(), document.getMediaFolder());
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
        try {
            out.writeInt(paths.size());
            out.writeInt(extractPropertyMask);
            for (InkPathData path : paths) {
                out.writeInt(path.getStride());
                out.writeInt(path.getSize());
                for (int i = 0; i < path.getSize(); i++) {
                    out.writeFloat(path.getPoints().get(i));
                }
                if ((extractPropertyMask & PROPERTY_WIDTH) != 0) out.writeFloat(path.getWidth());
                if ((extractPropertyMask & PROPERTY_COLOR) != 0) out.writeInt(path.getColor());
                if ((extractPropertyMask & PROPERTY_INTERVAL) != 0) {
                    out.writeFloat(path.getStartValue());
                    out.writeFloat(path.getEndValue());
                }
                if ((extractPropertyMask & PROPERTY_BLEND_MODE) != 0) out.writeByte(path.getBlendMode().getValue());
            }
        } finally {
            out.close();
        }
        setDataSource(document.createDataSource(paths, extractPropertyMask, file));
    }

    Paths(WillDocument document, InputStream inputStream) throws IOException {
        super(document);
        File file = File.createTempFile("paths", "." + ContentType.WILL_PATHS.getExtension(), document.getMediaFolder());
        FileUtils.createFileFromStream(inputStream, file, false);
        setDataSource(document.createDataSource(inputStream, ContentType.WILL_PATHS, file));
    }

    @Override
    String getW3cNodeName() {
        return "g";
    }

    @Override
    public int getType() {
        return TYPE_PATHS;
    }

    @Override
    protected void parseNodeProperties(Node node, ArrayList<Part> relations) throws XMLParseException, WILLFormatException {
        XMLAttributeValue relId = XMLUtils.getAttributeValue(node, "r:id", 1, 1, document.density);
        if (relId != null) {
            setRelId(relId.strValue);
        }
        transformNatureImpl.parseAttributes(node, document.density);
    }

    @Override
    protected void setNodeProperties(Document doc, Node n) throws XMLParseException {
        Element element = (Element) n;
        XMLUtils.setAttributeValue(doc, element, "r:id", getRelId());
        transformNatureImpl.setAttributes(doc, element, document.density);
    }

    @Override
    protected Node createNodeModel(Document doc) throws XMLParseException {
        return doc.createElement(getW3cNodeName());
    }

    /**
     * No child elements: the strokes are in the data file.
     */
    @Override
    protected ArrayList<Class<? extends BaseNode>> getSupportedChildNodes() {
        return null;
    }
}

/*
 * Loads and saves DOM documents and reads, writes and converts SVG-style attribute values.
 * getAttributeValue finds an attribute by name, case-insensitively, and turns its text into an
 * XMLAttributeValue according to a numeric type code, calling parseLength for numbers. parseLength
 * splits off any unit suffix and checks it against a bitmask of allowed units from the
 * XMLAttributeConfig tables. Reading multiplies lengths and matrix translations by a document
 * scale, while the writer helpers (getLengthValue, getListOfCoordinatesValue, convertToSVGMatrix)
 * divide by a factor, so one factor undoes the other on a round trip.
 */
package com.renreria.ink.willformat.xml;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;

import com.renreria.ink.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class XMLUtils {
    private final static Logger logger = new Logger(XMLUtils.class);

    public static final String ATTR_ID = "id";
    public static final String ATTR_STROKE = "stroke";
    public static final String ATTR_STROKE_OPACITY = "stroke-opacity";
    public static final String ATTR_FILL = "fill";
    public static final String ATTR_FILL_OPACITY = "fill-opacity";
    public static final String ATTR_D = "d";
    public static final String ATTR_X = "x";
    public static final String ATTR_Y = "y";
    public static final String ATTR_CX = "cx";
    public static final String ATTR_CY = "cy";
    public static final String ATTR_X1 = "x1";
    public static final String ATTR_Y1 = "y1";
    public static final String ATTR_X2 = "x2";
    public static final String ATTR_Y2 = "y2";
    public static final String ATTR_RX = "rx";
    public static final String ATTR_RY = "ry";
    public static final String ATTR_R = "r";
    public static final String ATTR_VIEW_BOX = "viewBox";
    public static final String ATTR_WIDTH = "width";
    public static final String ATTR_HEIGHT = "height";
    public static final String ATTR_VIEW_TARGET = "viewTarget";
    public static final String ATTR_PRESERVE_ASPECT_RATIO = "preserveAspectRatio";
    public static final String ATTR_TITLE = "title";
    public static final String ATTR_DESC = "desc";
    public static final String ATTR_DX = "dx";
    public static final String ATTR_DY = "dy";
    public static final String ATTR_FONT_FAMILY = "font-family";
    public static final String ATTR_FONT_STYLE = "font-style";
    public static final String ATTR_FONT_SIZE = "font-size";
    public static final String ATTR_FONT_WEIGHT = "font-weight";
    public static final String ATTR_TEXT_DECORATION = "text-decoration";
    public static final String ATTR_TEXT_LENGTH = "textLength";
    public static final String ATTR_LENGTH_ADJUST = "lengthAdjust";
    public static final String ATTR_PATH_LENGTH = "pathLength";
    public static final String ATTR_TRANSFORM = "transform";
    public static final String ATTR_RID = "r:id";
    public static final String ATTR_XLINK_HREF = "xlink:href";
    public static final String ATTR_PATTERN_UNITS = "patternUnits";

    public static final String ELEMENT_VIEW = "view";
    public static final String ELEMENT_SVG = "svg";
    public static final String ELEMENT_PATTERN = "pattern";
    public static final String ELEMENT_GROUP = "g";
    public static final String ELEMENT_DEFS = "defs";
    public static final String ELEMENT_TEXT = "text";
    public static final String ELEMENT_TSPAN = "tspan";
    public static final String ELEMENT_IMAGE = "image";
    public static final String ELEMENT_RECT = "rect";
    public static final String ELEMENT_LINE = "line";
    public static final String ELEMENT_CIRCLE = "circle";
    public static final String ELEMENT_ELLIPSE = "ellipse";

    public static final String FONT_WEIGHT_NORMAL = "normal";
    public static final String FONT_WEIGHT_BOLD = "bold";
    public static final String FONT_STYLE_NORMAL = "normal";
    public static final String FONT_STYLE_ITALIC = "italic";
    public static final String TEXT_DECORATION_NONE = "none";
    public static final String TEXT_DECORATION_UNDERLINE = "underline";

    public static final String ATTR_VALUE_MATRIX = "matrix";

    public static final String NODE_TEXT = "#text";

    /**
     * The stream is closed in finally, so it is released even when parsing throws.
     */
    public static Document getDOM(File file) throws ParserConfigurationException, SAXException, IOException {
        InputStream fis = new FileInputStream(file);
        try {
            return getDOM(fis);
        } finally {
            fis.close();
        }
    }

    public static Document getDOM(InputStream is) throws ParserConfigurationException, SAXException, IOException {
        final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        final DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
        Document dom = documentBuilder.parse(is);
        return dom;
    }

    /**
     * Only the requested name is trimmed, not the stored attribute names; the first
     * case-insensitive match wins, and null means no such attribute.
     */
    public static String getAttributeAsString(Node xmlNode, String attributeName) {
        NamedNodeMap attributes = xmlNode.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node attrNode = attributes.item(i);
            if (attrNode.getNodeName().equalsIgnoreCase(attributeName.trim())) {
                return attrNode.getNodeValue();
            }
        }
        return null;
    }

    public static String trimString(String str) {
        return str != null ? str.trim() : null;
    }

    /**
     * A null value leaves the element untouched; setNamedItem replaces any existing attribute with
     * the same name.
     */
    public static void setAttributeValue(Document doc, Element el, String attributeName, String val) {
        if (val != null) {
            NamedNodeMap nodAtt = el.getAttributes();
            Attr myAtt = doc.createAttribute(attributeName);
            myAtt.setNodeValue(val);
            nodAtt.setNamedItem(myAtt);
        }
    }

    /**
     * Both coordinates are multiplied by scaleFactor before writing, e.g. point (3, 4) with factor
     * 2 gives "6.0" and "8.0".
     */
    public static void setPointAttributesValues(Document doc, Element el, String xAttributeName, String yAttributeName, PointF point, float scaleFactor) {
        if (point != null) {
            NamedNodeMap nodAtt = el.getAttributes();
            Attr myAtt = doc.createAttribute(xAttributeName);
            myAtt.setNodeValue("" + (point.x * scaleFactor));
            nodAtt.setNamedItem(myAtt);
            myAtt = doc.createAttribute(yAttributeName);
            myAtt.setNodeValue("" + (point.y * scaleFactor));
            nodAtt.setNamedItem(myAtt);
        }
    }

    public static void serializeNode(OutputStream os, Node node) throws TransformerFactoryConfigurationError, ParserConfigurationException, TransformerException {
        final Transformer transformer = TransformerFactory.newInstance().newTransformer();
        final StreamResult result = new StreamResult(os);
        transformer.transform(new DOMSource(node), result);
    }

    /**
     * Missing parent directories are created first so the FileOutputStream can open; a file with
     * no parent path skips this step.
     */
    public static void serializeNode(File file, Node node) throws TransformerFactoryConfigurationError, ParserConfigurationException, TransformerException, IOException {
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        FileOutputStream fos = new FileOutputStream(file);
        try {
            serializeNode(fos, node);
        } finally {
            fos.close();
        }
    }

    /**
     * Example: scale 2, translation (20, 40) and identity scale/skew gives "1.0 0.0 0.0 1.0 10.0
     * 20.0", undoing the multiplication done when case 8 of getAttributeValue reads a matrix.
     */
    public static String convertToSVGMatrix(Matrix matrix, float scaleFactor) {
        // SVG matrix(a b c d e f) order: ScaleX, SkewY, SkewX, ScaleY, TranslateX, TranslateY;
        // translations are divided by the scale factor.
        float[] f = new float[9];
        matrix.getValues(f);

        return f[Matrix.MSCALE_X] + " " + f[Matrix.MSKEW_Y] + " " + f[Matrix.MSKEW_X] + " " + f[Matrix.MSCALE_Y] + " " + f[Matrix.MTRANS_X] / scaleFactor + " " + f[Matrix.MTRANS_Y] / scaleFactor;
    }


    public static void dumpMatrix(Matrix matrix, String name) {
        // 0: ScaleX      X0Y0
        // 1: SkewX       X1Y0
        // 2: TransX      X2Y0
        // 3: SkewY       X0Y1
        // 4: ScaleY      X1Y1
        // 5: TransY      X2Y1
        // 6: Persp0      X0Y2
        // 7: Persp1      X1Y2
        // 8: Persp2      X2Y2
        float[] f = new float[9];
        matrix.getValues(f);
    }

    public static Node getChildNodeByName(Node xmlNode, String elementName) {
        return XMLUtils.getChildNodeByName(xmlNode, -1, elementName);
    }

    /**
     * Only direct children are scanned; nodeType -1 accepts any node type, and the name must match
     * exactly, case included. Returns the first match or null.
     */
    public static Node getChildNodeByName(Node xmlNode, int nodeType, String elementName) {
        for (int i = 0; i < xmlNode.getChildNodes().getLength(); i++) {
            final Node node = xmlNode.getChildNodes().item(i);
            if (nodeType == -1 || nodeType == node.getNodeType()) {
                if (elementName.equals(node.getNodeName())) {
                    return node;
                }
            }

        }

        return null;
    }

    /**
     * An element without an id attribute never matches, because getAttributeAsString returns null
     * and id.equals(null) is false.
     */
    public static Node getChildElementByNameAndId(Node xmlNode, String elementName, String id) {
        for (int i = 0; i < xmlNode.getChildNodes().getLength(); i++) {
            final Node node = xmlNode.getChildNodes().item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE
                    && elementName.equals(node.getNodeName())
                    && id.equals(getAttributeAsString(node, XMLUtils.ATTR_ID))) {
                return node;
            }
        }

        return null;
    }

    public static String getTextContentByNodeName(Node xmlNode, String elementName) {
        Node childNode = getChildNodeByName(xmlNode, Node.ELEMENT_NODE, elementName);

        // Yields null when no child element with that name exists; otherwise its whole text
        // content, trimmed.
        return childNode != null && childNode.getTextContent() != null ? childNode.getTextContent().trim() : null;
    }

    /**
     * Returns null when the node has no attributes (non-element nodes), when no attribute name
     * matches, when the type code is not one of 1 to 9, or when a matrix value has the wrong
     * shape. A new result object has Java default fields, not the clear() markers.
     */
    public static XMLAttributeValue getAttributeValue(Node xmlNode, String attributeName, int attributeValueType, int attributeUnits, float documentScale) throws XMLParseException {
        NamedNodeMap attributes = xmlNode.getAttributes();
        XMLAttributeValue result = null;

        if (attributes != null) {
            for (int i = 0; i < attributes.getLength(); i++) {
                Attr attr = (Attr) attributes.item(i);
                String attributeStringValue = attr.getValue();
                String attributeNodeName = attr.getNodeName();
                // The first attribute whose name matches ignoring case is used; the break after
                // the switch ends the scan.
                if (attributeNodeName.equalsIgnoreCase(attributeName)) {
                    switch (attributeValueType) {
                        case 1: // string
                            result = new XMLAttributeValue();
                            result.strValue = XMLUtils.trimString(attributeStringValue);
                            result.unit = 1; //no unit for strings
                            break;
                        case 2: // parsed as int
                            // NaN as the scale makes parseLength use integer parsing, so values
                            // like "12.5" fail here.
                            result = parseLength(attributeName, attributeStringValue, attributeUnits, Float.NaN);
                            break;
                        case 3:
                        case 4: // parsed as scaled float
                            result = parseLength(attributeName, attributeStringValue, attributeUnits, documentScale);
                            break;
                        case 5:
                        case 6:
                        case 7: // comma separated arrays; 7 holds strings
                            // The list is split on commas only and each element is trimmed; type
                            // is recorded only for these list codes. Example: "1px, 2px" with
                            // scale 2 gives two elements with floatValue 2.0 and 4.0.
                            String[] strings = attributeStringValue.split(",");
                            result = new XMLAttributeValue();
                            result.type = attributeValueType;
                            result.array = new XMLAttributeValue[strings.length];
                            for (int k = 0; k < strings.length; k++) {
                                if (attributeValueType == 7) {
                                    result.array[k] = new XMLAttributeValue();
                                    result.array[k].strValue = strings[k].trim();
                                } else {
                                    result.array[k] = parseLength(attributeName, strings[k].trim(), attributeUnits, documentScale);
                                }
                            }
                            break;
                        case 8: // matrix transform
                            attributeStringValue = XMLUtils.trimString(attributeStringValue);
                            // Everything between "matrix(" and the last ")" is taken, so any text
                            // before "matrix(" is ignored.
                            int xMatrixStartPos = attributeStringValue.indexOf("matrix(");
                            int xMatrixEndPos = attributeStringValue.lastIndexOf(")");
                            if (xMatrixStartPos != -1 && xMatrixEndPos != -1 && xMatrixStartPos + XMLUtils.ATTR_VALUE_MATRIX.length() + 1 <= xMatrixEndPos) {
                                // Values must be separated by exactly one space; commas or double
                                // spaces change the token count, and any count other than six
                                // leaves result null. A non-numeric token raises
                                // NumberFormatException from Float.parseFloat rather than
                                // XMLParseException.
                                String[] matrixValues = attributeStringValue.substring(xMatrixStartPos + XMLUtils.ATTR_VALUE_MATRIX.length() + 1, xMatrixEndPos).split(" ");
                                if (matrixValues.length == 6) {
                                    float[] svgMatrix = new float[6];
                                    for (int k = 0; k < svgMatrix.length; k++) {
                                        svgMatrix[k] = Float.parseFloat(matrixValues[k]);
                                    }
                                    // SVG's a b c d e f become the row-major Android matrix [a c
                                    // e; b d f; 0 0 1], with e and f scaled. Example: "matrix(1 0
                                    // 0 1 10 20)" at scale 2 gives translation (20, 40).
                                    float[] androidMatrix = new float[]{svgMatrix[0], svgMatrix[2], svgMatrix[4] * documentScale, svgMatrix[1], svgMatrix[3], svgMatrix[5] * documentScale, 0, 0, 1};
                                    result = new XMLAttributeValue();
                                    result.matrix = new Matrix();
                                    result.matrix.setValues(androidMatrix);
                                }
                            }
                            break;
                        case 9: // color
                            attributeStringValue = XMLUtils.trimString(attributeStringValue);
                            result = new XMLAttributeValue();
                            // An unrecognised color string makes Color.parseColor throw
                            // IllegalArgumentException, which is passed on to the caller.
                            result.intValue = Color.parseColor(attributeStringValue);
                            //Android documentation: Color.parseColor, the string representation of the color, in one of the following forms:
                            //[#RGB, #RRGGBB, #ARGB, #AARRGGBB, red, blue], where the HEX string representation is compatible with Color.parseColor.
                            break;
                    }
                    break;
                }
            }
        }

        return result;
    }

    /**
     * NaN documentScale selects integer parsing into intValue; any other value parses a float into
     * floatValue and multiplies it by the scale. attributeUnits is a bitmask of allowed units,
     * where bit value 1 permits a bare number.
     */
    public static XMLAttributeValue parseLength(String attributeName, String attributeStringValue, int attributeUnits, float documentScale) throws XMLParseException {
        XMLAttributeValue result = new XMLAttributeValue();
        String unitStr = null;

        // Matches the first character that is not a digit, dot, plus, minus or '|', which marks
        // where the unit text begins.
        Matcher m = Pattern.compile("[^\\d|\\.|\\+|\\-]").matcher(attributeStringValue);
        boolean hasUnits = m.find();
        if (hasUnits) {
            // Example: "12.5 px" splits at the space into number "12.5" and unit "px"; "12.5"
            // alone has no unit. An empty string has no unit and then fails number parsing.
            unitStr = attributeStringValue.substring(m.start()).trim();
            attributeStringValue = attributeStringValue.substring(0, m.start()).trim();
        }
        // The number is parsed before any unit check, so a bad number is reported even when the
        // unit is also unacceptable.
        try {
            if (Float.isNaN(documentScale)) { //units expected to be not defined
                result.intValue = Integer.parseInt(attributeStringValue);
            } else { //parse as float
                result.floatValue = Float.parseFloat(attributeStringValue) * documentScale;
            }
        } catch (NumberFormatException e) {
            throw new XMLParseException("Can't parse value: " + attributeStringValue + " for attribute with name " + attributeName + "; Exception: " + e.getMessage());
        }

        // bit 1 of attributeUnits marks the unitless form as allowed
        if (!hasUnits && (attributeUnits & 1) != 1) {
            throw new XMLParseException("Attribute [" + attributeName + "] parse exception: Unitless attribute not allowed, but has been found.");
        }

        // A mask of exactly 1 means only bare numbers are allowed, so any suffix is rejected
        // before the lookup.
        if (hasUnits && attributeUnits == 1) {
            throw new XMLParseException("Attribute [" + attributeName + "] parse exception: Unitless attribute expected, but unit has been found.");
        }

        if (hasUnits) {
            int unit = -1;
            // Unit names are compared ignoring case, and the entry at the same index of UNITS
            // gives that unit's bit value.
            for (int i = 0; i < XMLAttributeConfig.UNITS_STR.length; i++) {
                if (XMLAttributeConfig.UNITS_STR[i].equalsIgnoreCase(unitStr)) {
                    unit = XMLAttributeConfig.UNITS[i];
                    break;
                }
            }

            if (unit == -1) {
                throw new XMLParseException("Attribute [" + attributeName + "] parse exception: Unsupported unit [" + unitStr + "]. ");
            }

            // The unit's bit must be set in the mask, so for example a mask of 1 | unit accepts
            // both "5" and "5" followed by that unit's name.
            if ((attributeUnits & unit) != unit) {
                throw new XMLParseException("Attribute [" + attributeName + "] parse exception: The attribute's configuration doesn't allow the unit [" + unitStr + "].");
            }

            result.unit = unit;
        } else {
            // A bare number is stored as unit 1, the same value strings get.
            result.unit = 1;
        }

        return result;
    }

    //---------------------------------------------------------------------------- SCALING METHODS
    public static String getLengthValue(float value, float factor) {
        return getLengthValue(value, factor, "");
    }

    /**
     * Divides by factor and appends units, e.g. value 20, factor 2, "px" gives "10.0px"; NaN gives
     * null, which setAttributeValue treats as "write nothing".
     */
    public static String getLengthValue(float value, float factor, String units) {
        if (!Float.isNaN(value)) {
            return "" + value / factor + units;
        } else {
            return null;
        }
    }

    public static String getPaintValue(int color) {
        // The alpha byte is masked off and six uppercase hex digits are written, e.g. 0x80FF0000
        // becomes "#FF0000"; alpha is written separately through getOpacityValue.
        return String.format("#%06X", (0xFFFFFF & color));
    }

    public static String getOpacityValue(int opacity) {
        // Maps 0 to 255 onto 0.0 to 1.0, e.g. 51 gives "0.2" and 255 gives "1.0".
        return "" + opacity / 255f;
    }

    /**
     * A null or empty array gives null rather than an empty string; otherwise the items are joined
     * with ", ".
     */
    public static String getListOfStringsValue(String[] list) {
        String value = null;
        if (list != null && list.length != 0) {
            value = "";
            for (int i = 0; i < list.length; i++) {
                value = value + list[i];
                if (i < list.length - 1) {
                    value = value + ", ";
                }
            }
        }

        return value;
    }

    /**
     * Each coordinate is divided by factor before joining, e.g. {2, 4} with factor 2 gives "1.0,
     * 2.0"; a null or empty array gives null.
     */
    public static String getListOfCoordinatesValue(float[] coords, float factor) {
        String value = null;
        if (coords != null && coords.length != 0) {
            value = "";
            for (int i = 0; i < coords.length; i++) {
                value = value + coords[i] / factor;
                if (i < coords.length - 1) {
                    value = value + ", ";
                }
            }
        }

        return value;
    }

}

package com.renreria.ink.willformat;

import android.graphics.Bitmap;

import com.renreria.ink.willformat.aspects.Measurable;
import com.renreria.ink.willformat.aspects.impl.MeasurableImpl;
import com.renreria.ink.willformat.xml.XMLParseException;
import com.renreria.ink.willformat.xml.XMLUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>
 * Defines a Will XML document's &lt;svg&gt; element. section is the root element of Will XML document and all nested
 * vector elements are defined inside it.
 * Within a .will file there may be one or more sections parts, corresponding to the section elements.
 * </p>
 * <p>
 * Sections contain as child elements a definition of a background and whole object model of section content.
 * </p>
 */
public class Section extends BaseNode implements PartContent, Measurable {
  /**
   * Shared by every Section; a section accepts only BaseElement subclasses as direct children, so
   * other node kinds are refused when added.
   */
  private static ArrayList<Class<? extends BaseNode>> supportedChildren = new ArrayList<Class<? extends BaseNode>>();
  static {
    supportedChildren.add(BaseElement.class);
  }

  /** The background of the section. */
  Image backgroundImage;

  /** Properties for the section nature dimension. */
  MeasurableImpl rectNature = new MeasurableImpl();

  /**
   * Instantiates a new section.
   *
   * @param document
   *          the document
   */
  Section(WillDocument document) {
    super(document);
  }

  /**
   * Instantiates a new section.
   *
   * @param will
   *          the will
   * @param svgDOM
   *          the svg dom
   * @param partRelationships
   * @throws XMLParseException
   * @throws WILLFormatException
   */
  Section(WillDocument will, Document svgDOM, ArrayList<Part> partRelationships) throws XMLParseException,
      WILLFormatException {
    // The document is set before parsing, because parseNodeProperties reads document.density and
    // builds the background Image against it.
    setDocument(will);

    // Read the element nodes
    NodeList nodes = svgDOM.getChildNodes();
    // Only the first top-level element named svg, matched case-insensitively, is parsed; any later
    // svg elements are ignored, and with none the section stays empty.
    for (int i = 0; i < nodes.getLength(); i++) {
      Node node = nodes.item(i);
      if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equalsIgnoreCase("svg")) {
        setNode(node, partRelationships);
        break;
      }
    }
  }

  public String getId() {
    return id;
  }

  @Override
  protected void parseNodeProperties(Node node, ArrayList<Part> partRelationships) throws XMLParseException,
      WILLFormatException {
    // Parse the nature rectangle
    rectNature.parseAttributes(node, document.density);

    /* For background support, we'll check if a special background rectangle exists, that should be part of each
     * section. Then we'll reference the patternId of the pattern fill from the rectangle and it should be named
     * background. The pattern will contain the name of the background image. */

    // Find the background rect
    Node backgroundRectangle =
        XMLUtils.getChildElementByNameAndId(node, "rect", "willfileformat.background.rect");
    // A background is recognised only when the whole chain is present: the marker rect, a fill of
    // url(#background), a defs element, a pattern with id background, and an image inside it. If
    // any link is missing, the section silently has no background.
    if (backgroundRectangle != null) {
      // There's background rect, make sure it points to pattern background
      if ("url(#background)".equals(XMLUtils.getAttributeAsString(backgroundRectangle, "fill"))) {
        // Find the background defs section
        Node backgroundDefinitionsElement = XMLUtils.getChildNodeByName(node, Node.ELEMENT_NODE, "defs");
        if (backgroundDefinitionsElement != null) {
          // Defs element exists, find the background pattern
          Node backgroundPatternDefinition =
              XMLUtils.getChildElementByNameAndId(backgroundDefinitionsElement, "pattern", "background");
          if (backgroundPatternDefinition != null) {
            // Pattern definition exists, find the image node
            Node backgroundImageNode = XMLUtils.getChildNodeByName(backgroundPatternDefinition, "image");
            if (backgroundImageNode != null) {
              backgroundImage = new Image(document, backgroundImageNode);
              // The image's relationship id is only known after parseNode, so the data source can
              // be resolved only at this point.
              backgroundImage.parseNode(partRelationships);
              backgroundImage.containingSection = this;
              try {
                WillDocument.DataSource dataSource =
                    resolveDataSource(document, backgroundImage.getRelId(), partRelationships);
                backgroundImage.setDataSource(dataSource);
              } catch (IOException ex) {
                // An IOException while resolving the image's part is rethrown as a format error,
                // and its original cause is dropped.
                throw new WILLFormatException("Can't resolve background image.");
              }
            }
          }
        }
      }
    }
  }

  /**
   * Builds a new standalone DOM that holds only this section's svg element, so the section can be
   * written as its own SVG file.
   */
  Document getDOM() throws ParserConfigurationException, DOMException, XMLParseException {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    DocumentBuilder builder = factory.newDocumentBuilder();
    Document svgDom = builder.newDocument();
    Node svgElementNode = getElementModel(svgDom);
    svgDom.appendChild(svgElementNode);
    return svgDom;
  }

  /**
   * Serialize the section into a stream which represents a SVG document. As section is the root element in SVG schema
   * it is possible to write the document to a separate svg file.
   *
   * @param output
   *          the output stream
   * @throws WILLFormatException
   *           the will format exception
   * @throws DOMException
   *           the DOM exception
   * @throws XMLParseException
   *           the XML parse exception
   */
  public void serialize(OutputStream output) throws WILLFormatException, DOMException, XMLParseException {
    // Every transformer and parser configuration failure is turned into a WILLFormatException that
    // keeps only the message text.
    try {
      TransformerFactory transformerFactory = TransformerFactory.newInstance();
      Transformer transformer = transformerFactory.newTransformer();
      StreamResult result = new StreamResult(output);
      DOMSource source = new DOMSource(getDOM());
      transformer.transform(source, result);
    } catch (TransformerConfigurationException e) {
      throw new WILLFormatException("TransformerConfigurationException: " + e.getLocalizedMessage());
    } catch (TransformerFactoryConfigurationError e) {
      throw new WILLFormatException("TransformerFactoryConfigurationError: " + e.getLocalizedMessage());
    } catch (ParserConfigurationException e) {
      throw new WILLFormatException("ParserConfigurationException: " + e.getLocalizedMessage());
    } catch (TransformerException e) {
      throw new WILLFormatException("TransformerException: " + e.getLocalizedMessage());
    }
  }

  @Override
  protected void setNodeProperties(Document document, Node node) throws XMLParseException {
    Element svgElement = (Element) node;
    XMLUtils.setAttributeValue(document, svgElement, "id", id);

    // The default SVG namespace and the r prefix are written as plain attributes, so the
    // relationship references in child elements resolve under that prefix.
    XMLUtils.setAttributeValue(document, svgElement, "xmlns", "http://www.w3.org/2000/svg");
    XMLUtils.setAttributeValue(document, svgElement, "xmlns:r",
        "http://schemas.willfileformat.org/2015/relationships");

    rectNature.setAttributes(document, svgElement, this.document.density);

    // Background support
    if (hasBackground()) {
      // A defs element may have more elements inside, but we'll create a new one for our background pattern
      Element background = document.createElement("defs");
      Element patternDefinition = document.createElement("pattern");
      XMLUtils.setAttributeValue(document, patternDefinition, "id", "background");
      XMLUtils.setAttributeValue(document, patternDefinition, "patternUnits", "userSpaceOnUse");
      XMLUtils.setAttributeValue(document, patternDefinition, "width",
          XMLUtils.getLengthValue(rectNature.getWidth(), this.document.density));
      XMLUtils.setAttributeValue(document, patternDefinition, "height",
          XMLUtils.getLengthValue(rectNature.getHeight(), this.document.density));

      Element imageDefinition = (Element) backgroundImage.getElementModel(document);
      XMLUtils.setAttributeValue(document, imageDefinition, "preserveAspectRatio", "xMidYMid slice");

      // appendChild returns the node it appended, so this one chain nests pattern inside defs and
      // image inside pattern.
      svgElement.appendChild(background).appendChild(patternDefinition).appendChild(imageDefinition);

      // Background rectangle object that is used to detect backgrounds
      Element rectElement = document.createElement("rect");
      XMLUtils.setAttributeValue(document, rectElement, "id", "willfileformat.background.rect");
      XMLUtils.setAttributeValue(document, rectElement, "x", "0");
      XMLUtils.setAttributeValue(document, rectElement, "y", "0");
      XMLUtils.setAttributeValue(document, rectElement, "width",
          XMLUtils.getLengthValue(getWidth(), this.document.density));
      XMLUtils.setAttributeValue(document, rectElement, "height",
          XMLUtils.getLengthValue(getHeight(), this.document.density));
      XMLUtils.setAttributeValue(document, rectElement, "fill", "url(#background)");
      svgElement.appendChild(rectElement);
    }
  }

  /**
   * Add a {@link BaseNode} object as a child.
   *
   * @param <E>
   *          the element type
   * @param element
   *          the desired BaseNode
   * @return the added element
   */
  @Override
  public <E extends BaseNode> E add(E element) throws UnsupportedOperationException {
    // The owning section is recorded before delegating, so the child can reach its section, for
    // example when a View reads the section size.
    element.containingSection = this;
    return super.add(element);
  }

  @Override
  public <E extends BaseNode> Section addChild(E element) {
    element.containingSection = this;
    return (Section) super.addChild(element);
  }

  /**
   * Returns the live internal list, not a copy, so changes made by the caller change the section's
   * children.
   */
  public ArrayList<BaseNode> getChildren() {
    return elements;
  }

  public Section id(String id) {
    this.id = id;
    return this;
  }

  int getW3cNodeType() {
    return Node.ELEMENT_NODE;
  }

  String getW3cNodeName() {
    return "svg";
  }

  /**
   * Spreads the new document to every descendant (findChildren(-1)), so children keep the same
   * density and factory as their section.
   */
  void setDocument(WillDocument will) {
    this.document = will;
    Iterator<BaseNode> iterator = findChildren(-1).iterator();
    while (iterator.hasNext()) {
      iterator.next().document = will;
    }
  }

  /**
   * Sets the background image from the bitmap.
   * @param image source image.
   * @param contentType bitmap content type
   * @throws WILLFormatException
   */
  public void setBackground(Bitmap image, ContentType contentType) throws WILLFormatException {
    try {
      setBackgroundImage(document.createImage(image, contentType));
    } catch (IOException e) {
      throw new WILLFormatException(e);
    }
  }

  /**
   * Sets the background image of the whole page for this section.
   * @param image backgroundImage.
   */
  public void setBackgroundImage(Image image) {
    // A null image throws here, because the owning section is set on it straight away; use of a
    // null image is not supported.
    backgroundImage = image;
    backgroundImage.containingSection = this;
  }

  /**
   * Convenience method for checking if the section has a background.
   * @return true if the section has background, false otherwise.
   */
  public boolean hasBackground() {
    return backgroundImage != null;
  }

  public Bitmap getBackground() {
    // Null when no background is set; otherwise whatever the Image returns for its bitmap.
    return backgroundImage != null ? backgroundImage.getBitmap() : null;
  }

  public Image getBackgroundImage() { return backgroundImage; }

  /**
   * Get the section width from the natural measures of the section.
   *
   * @return the width
   */
  public float getWidth() {
    return rectNature.getWidth();
  }

  /**
   * Set the natural width.
   *
   * @param value
   *          the value to set
   */
  public void setWidth(float value) {
    rectNature.setWidth(value);
  }

  /**
   * Get the section height from the natural measures of the section.
   *
   * @return the height
   */
  public float getHeight() {
    return rectNature.getHeight();
  }

  /**
   * Set the natural height.
   *
   * @param value
   *          the value to set
   */
  public void setHeight(float value) {
    rectNature.setHeight(value);
  }

  /**
   * Convenience setter for width.
   * @param width nature width
   * @return this section
   */
  public Section width(float width) {
    setWidth(width);
    return this;
  }

  /**
   * Convenience setter for height.
   * @param height nature height
   * @return this section
   */
  public Section height(float height) {
    setHeight(height);
    return this;
  }

  @Override
  protected Node createNodeModel(Document svgDOM) throws XMLParseException {
    return svgDOM.createElement(getW3cNodeName());
  }

  @Override
  protected ArrayList<Class<? extends BaseNode>> getSupportedChildNodes() {
    return supportedChildren;
  }

  @Override
  public int getType() {
    // Type code 0 identifies a section in findChildren-style type filters.
    return 0;
  }
}

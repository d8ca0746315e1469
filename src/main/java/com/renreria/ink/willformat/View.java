package com.renreria.ink.willformat;

import android.graphics.Matrix;

import com.renreria.ink.willformat.xml.XMLAttributeValue;
import com.renreria.ink.willformat.xml.XMLParseException;
import com.renreria.ink.willformat.xml.XMLUtils;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <p>The view object represents elements, which hold the instructions what part of the current ink parts are to be displayed by the
 * application that opens this file. This is achieved with the help of an attribute called "viewTarget", which has the unique id
 * of the ink elements as its value.
 * View elements can be used to identify rectangular areas of a document that might be of interest.</p>
 */
public class View extends BaseElement<View> {
  /**
   * Empty and never filled, so a view accepts no children.
   */
  private static ArrayList<Class<? extends BaseNode>> supportedChildren = new ArrayList<Class<? extends BaseNode>>();

  /** Id of the target group. Serves for resolving viewTarget reference. */
  public String viewTargetId;

  /** Target group. */
  Group viewTarget;

  /** True if view is bookmarked. */
  private boolean bookmarked;

  /**
   * Instantiates a new view.
   *
   * @param will the will
   */
  View(WillDocument will) {
    super(will);
  }

  /**
   * Instantiates a new view.
   *
   * @param ink the ink
   * @param xmlNode the xml node
   * @throws XMLParseException the XML parse exception
   */
  View(WillDocument ink, Node xmlNode) throws XMLParseException {
    super(ink, xmlNode);
    this.document = ink;
  }

  @Override
  protected void parseNodeProperties(Node node, ArrayList<Part> partRelationships) throws XMLParseException,
      WILLFormatException {
    XMLAttributeValue itemIdAttr = getAttributeValue(node, "viewTarget", 1, 1);
    if (itemIdAttr != null) {
      // Only the id is kept here. The Group itself is linked later, after the whole section has
      // been parsed.
      viewTargetId = itemIdAttr.strValue;
    }
    // A view counts as bookmarked exactly when it has an id.
    bookmarked = (id == null) ? false : true;
  }

  @Override
  protected void setNodeProperties(Document document, Node node) throws XMLParseException {
    Element viewElement = (Element) node;
    XMLUtils.setAttributeValue(document, viewElement, "id", id);

    if (viewTarget != null) {
      XMLUtils.setAttributeValue(document, viewElement, "viewTarget", viewTarget.id);
      // The viewBox is written only when the section has a known size. Its origin is the target
      // group's translation, its size is the full section size, and all values are divided by the
      // document density.
      if (containingSection != null && !Float.isNaN(containingSection.getWidth()) &&
          !Float.isNaN(containingSection.getHeight()) && viewTarget != null) {
        float m[] = new float[9];
        viewTarget.getTransform().getValues(m);
        XMLUtils.setAttributeValue(
            document,
            viewElement,
            "viewBox",
            m[Matrix.MTRANS_X] / this.document.density + " " + m[Matrix.MTRANS_Y] / this.document.density
                + " " + containingSection.getWidth() / this.document.density + " "
                + containingSection.getHeight() / this.document.density);
      }
    }
  }

  /**
   * Sets the id.
   *
   * @param id the id
   * @return the view
   */
  public View id(String id) {
    setId(id);
    return this;
  }

  /** Returns the viewTarget Group. */
  public Group getViewTarget() {
    return viewTarget;
  }

  /**
   * Sets a viewTarget Group for the View object.
   *
   * @param viewTarget the view target referenced by the view
   */
  public View viewTarget(Group viewTarget) {
    this.viewTarget = viewTarget;
    return this;
  }

  @Override
  protected ArrayList<Class<? extends BaseNode>> getSupportedChildNodes() {
    return supportedChildren;
  }

  @Override
  protected Node createNodeModel(Document document) throws XMLParseException {
    return document.createElement(getW3cNodeName());
  }

  /**
   * @return true if the view is bookmarked.
   */
  public boolean isBookmarked() {
    return bookmarked;
  }

  /**
   * @param bookmarked sets whether the View is bookmarked.
   */
  public void setBookmarked(boolean bookmarked) {
    this.bookmarked = bookmarked;
  }

  @Override
  String getW3cNodeName() {
    return "view";
  }

  @Override
  public int getType() {
    // Type code 8 identifies a view; WILLReader and Section both look views up by this code.
    return 8;
  }
}

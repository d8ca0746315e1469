package com.renreria.ink.willformat;

import android.graphics.Color;

import com.renreria.ink.willformat.aspects.FillColorable;
import com.renreria.ink.willformat.aspects.FontStyle;
import com.renreria.ink.willformat.aspects.FontWeight;
import com.renreria.ink.willformat.aspects.TextDecoration;
import com.renreria.ink.willformat.xml.XMLParseException;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * <p>
 * Node holding a piece of text.
 * </p>
 * <p>
 * TextNode elements have no child-elements.
 * The element cannot contain other elements and just contains the text itself.
 * Font and fill properties are taken from the enclosing text elements.
 * </p>
 */
public class TextNode extends BaseNode {
  /** The text. */
  private String text;

  /**
   * Instantiates a new text node.
   *
   * @param document the document
   */
  TextNode(WillDocument document) {
    super(document);
  }

  @Override
  int getW3cNodeType() {
    return Node.TEXT_NODE;
  }

  @Override
  String getW3cNodeName() {
    return "#text";
  }

  @Override
  protected ArrayList<Class<? extends BaseNode>> getSupportedChildNodes() {
    // Null instead of an empty list, because a text node can never have children.
    return null;
  }

  @Override
  protected void parseNodeProperties(Node node, ArrayList<Part> partRelationships) throws XMLParseException, WILLFormatException {
    if (node.getNodeType() == Node.TEXT_NODE) {
      text = node.getTextContent();
    }
  }

  @Override
  protected void setNodeProperties(Document document, Node node) throws XMLParseException {
    // There are no specific attributes for the text node.
    // The text belongs to its parent node.
  }

  /**
   * Instantiates a new text node.
   *
   * @param document the document
   * @param node the node
   * @throws XMLParseException the XML parse exception
   */
  TextNode(WillDocument document, Node node) throws XMLParseException {
    super(document, node);
  }

  /**
   * Sets the text.
   *
   * @param text the text
   * @return the text node
   */
  public TextNode text(String text) {
    this.text = text;
    return this;
  }

  /**
   * Gets the text.
   *
   * @return the text
   */
  public String getText() {
    return text;
  }

  @Override
  protected Node createNodeModel(Document document) throws XMLParseException {
    // Null text and whitespace-only text are rejected at write time, so a TextNode must hold
    // visible text before it is serialized.
    if (text != null && !text.trim().equals("")) {
      return document.createTextNode(text);
    } else {
      throw new XMLParseException("Empty text nodes are not allowed.");
    }
  }

  @Override
  public int getType() {
    // Type code 13 identifies text nodes in type-based lookups.
    return 13;
  }

  /**
   * Inherits the value from the nearest BaseText ancestor that defines one. The result is NaN when
   * no ancestor sets a size.
   */
  public float getFontSize() {
    BaseNode node = parentNode;
    while (node != null) {
      if (node instanceof BaseText) {
        BaseText text = (BaseText) node;
        if (!Float.isNaN(text.getFontSize())) {
          return text.getFontSize();
        }
      }
      node = node.parentNode;
    }
    return Float.NaN;
  }

  /**
   * Same nearest-ancestor lookup; NORMAL when no BaseText ancestor sets a style.
   */
  public FontStyle getFontStyle() {
    BaseNode node = parentNode;
    while (node != null) {
      if (node instanceof BaseText) {
        BaseText text = (BaseText) node;
        if (text.getFontStyle() != null) {
          return text.getFontStyle();
        }
      }
      node = node.parentNode;
    }
    return FontStyle.NORMAL;
  }

  /**
   * Same nearest-ancestor lookup; NORMAL when no BaseText ancestor sets a weight.
   */
  public FontWeight getFontWeight() {
    BaseNode node = parentNode;
    while (node != null) {
      if (node instanceof BaseText) {
        BaseText text = (BaseText) node;
        if (text.getFontWeight() != null) {
          return text.getFontWeight();
        }
      }
      node = node.parentNode;
    }
    return FontWeight.NORMAL;
  }

  /**
   * Same nearest-ancestor lookup; NONE when no BaseText ancestor sets a decoration.
   */
  public TextDecoration getTextDecoration() {
    BaseNode node = parentNode;
    while (node != null) {
      if (node instanceof BaseText) {
        BaseText text = (BaseText) node;
        if (text.getTextDecoration() != null) {
          return text.getTextDecoration();
        }
      }
      node = node.parentNode;
    }
    return TextDecoration.NONE;
  }

  /**
   * Colour comes from the nearest ancestor that has a fill colour, black if none does, and opacity
   * starts fully opaque.
   */
  public int getFillColor() {
    int color = Color.BLACK;
    float opacity = 1;

    BaseNode node = parentNode;
    while (node != null) {
      if (node instanceof FillColorable) {
        FillColorable shapeNode = (FillColorable) node;
        if (shapeNode.hasFillColor()) {
          color = shapeNode.getFillColorRGB();
          break;
        }
      }
      node = node.parentNode;
    }

    // Opacity is accumulated from the node that defines the fill color upwards
    while (node != null) {
      if (node instanceof FillColorable) {
        FillColorable shapeNode = (FillColorable) node;
        if (shapeNode.hasFillOpacity()) {
          opacity *= shapeNode.getFillOpacity() / 255f;
        }
      }
      node = node.parentNode;
    }
    return Color.argb((int) (255 * opacity), Color.red(color), Color.green(color), Color.blue(color));
  }
}

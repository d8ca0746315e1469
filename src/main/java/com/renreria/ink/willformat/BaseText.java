package com.renreria.ink.willformat;

import android.graphics.Matrix;

import com.renreria.ink.willformat.aspects.FillColorable;
import com.renreria.ink.willformat.aspects.FontStyle;
import com.renreria.ink.willformat.aspects.FontWeight;
import com.renreria.ink.willformat.aspects.StrokeColorable;
import com.renreria.ink.willformat.aspects.TextDecoration;
import com.renreria.ink.willformat.aspects.Transformable;
import com.renreria.ink.willformat.aspects.impl.FillColorableImpl;
import com.renreria.ink.willformat.aspects.impl.StrokeColorableImpl;
import com.renreria.ink.willformat.aspects.impl.TransformNatureImpl;
import com.renreria.ink.willformat.xml.XMLAttributeValue;
import com.renreria.ink.willformat.xml.XMLParseException;
import com.renreria.ink.willformat.xml.XMLUtils;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Class represents text nodes (&lt;text&gt;, &lt;tspan&gt;, etc.)<br>
 * It supports fill, stroke and transform properties.
 *
 */
public abstract class BaseText<T extends BaseText<?>> extends BaseElement<BaseText<?>> implements FillColorable, StrokeColorable, Transformable {
	/**
	 * T is the concrete subclass. The fluent methods cast this to T without a check, so a subclass
	 * must name itself as T or chained calls fail with ClassCastException at the caller.
	 */
	private FillColorableImpl fillNatureImpl = new FillColorableImpl();
	private StrokeColorableImpl strokeNatureImpl = new StrokeColorableImpl();
	private TransformNatureImpl transformNatureImpl = new TransformNatureImpl();
	
	/**
	 * Coordinate lists. Null means the attribute is absent. getX and getY expose only the first
	 * entry.
	 */
	private float[] x;
	private float[] y;
	private String desc;
	private String title;	
	/**
	 * NaN marks textLength and fontSize as unset. getFontSize returns NaN until a value is parsed
	 * or set.
	 */
	private float textLength = Float.NaN;
	private String fontFamily[];	
	private float fontSize = Float.NaN;
	
	/**
	 * Null means not specified. setNodeProperties writes these three attributes only when they are
	 * non-null.
	 */
	private FontStyle fontStyle;
	private FontWeight fontWeight;
	private TextDecoration textDecoration;
	
	BaseText(WillDocument document) { super(document); }
	BaseText(WillDocument document, Node node) throws XMLParseException { super(document, node); }
	
	/* XML Node methods */	
	@Override
	protected void parseNodeProperties(Node node, ArrayList<Part> parts) throws XMLParseException, WILLFormatException {
		
		// Every attribute is optional. A missing one leaves its field at the default (null or
		// NaN), so a node without font-size keeps fontSize at NaN.
		XMLAttributeValue value = null;
		
		value = XMLUtils.getAttributeValue(node, "x", 5, 3, document.density);
		if (value != null) x = value.floatArray();
		
		value = XMLUtils.getAttributeValue(node, "y", 5, 3, document.density);
		if (value != null) y = value.floatArray();
		
		value = XMLUtils.getAttributeValue(node, "desc", 1, 1, document.density);
		if (value != null) desc = value.strValue;
		
		value = XMLUtils.getAttributeValue(node, "title", 1, 1, document.density);
		if (value != null)  title = value.strValue;
		
		value = XMLUtils.getAttributeValue(node, "textLength", 3, 3, document.density);
		if (value != null) textLength = value.floatValue;
		
		value = XMLUtils.getAttributeValue(node, "font-family", 7, 1, document.density);
		if (value != null) fontFamily = value.stringArray();
		
		value = XMLUtils.getAttributeValue(node, "font-size", 3, 2, document.density);
		if (value != null) fontSize = value.floatValue;

		// Keyword attributes are read without density and mapped to enums by each enum's own
		// lookup from the raw string.
		value = getAttributeValue(node, "font-style", 1, 1);
		if (value != null) fontStyle = FontStyle.getFontStyle(value.strValue);
		
		value = getAttributeValue(node, "text-decoration", 1, 1);
		if (value != null) {
			textDecoration = TextDecoration.getTextDecoration(value.strValue);
		}
		
		value = getAttributeValue(node, "font-weight", 1, 1);
		if (value != null) {
			fontWeight = FontWeight.getFontWeight(value.strValue);
		}

		// The aspect helpers hold the fill, stroke and transform state and parse it here.
		// setNodeProperties writes it back through the same helpers.
		fillNatureImpl.parseAttributes(node, document.density);
		strokeNatureImpl.parseAttributes(node, document.density);
		transformNatureImpl.parseAttributes(node, document.density);
	}
	
	@Override
	protected void setNodeProperties(Document doc, Node itemnode) throws XMLParseException {

		Element elem = (Element) itemnode;
		
		// Density handling for x, y, textLength and font-size must stay matched with
		// parseNodeProperties, which reads them with the same document.density.
		XMLUtils.setAttributeValue(doc, elem,  "x",                       XMLUtils.getListOfCoordinatesValue(x, document.density));
		XMLUtils.setAttributeValue(doc, elem,  "y",                       XMLUtils.getListOfCoordinatesValue(y, document.density));
		XMLUtils.setAttributeValue(doc, elem,  "title",  			title);
		XMLUtils.setAttributeValue(doc, elem,  "desc", 		        desc);
		XMLUtils.setAttributeValue(doc, elem,  "textLength",  		XMLUtils.getLengthValue(textLength, document.density));
		XMLUtils.setAttributeValue(doc, elem,  "font-family",  		XMLUtils.getListOfStringsValue(fontFamily));
		
		// font-size is always written with an explicit px unit.
		XMLUtils.setAttributeValue(doc, elem,  "font-size",  		XMLUtils.getLengthValue(fontSize, document.density, "px"));
		
		// Unset enums are skipped, so a node that was parsed without these attributes is written
		// without them.
		if (fontStyle != null) {
			XMLUtils.setAttributeValue(doc, elem,  "font-style",  		fontStyle.getStyle());
		}
		
		if (fontWeight != null) {
			XMLUtils.setAttributeValue(doc, elem,  "font-weight",  		fontWeight.getWeight());
		}
		
		if (textDecoration != null) {
			XMLUtils.setAttributeValue(doc, elem,  "text-decoration",  textDecoration.getTextDecoration());
		}
			
		fillNatureImpl.setAttributes(doc, elem, document.density);
		strokeNatureImpl.setAttributes(doc, elem, document.density);
		transformNatureImpl.setAttributes(doc, elem, document.density);
	}

	/**
	 * Shared by every text element. The list itself is returned, so changing it changes the
	 * allowed children for all instances.
	 */
	private static ArrayList<Class<? extends BaseNode>> supportedChildren = new ArrayList<Class<? extends BaseNode>>();
	
	static {
		supportedChildren.add(TextSpan.class);
		supportedChildren.add(TextNode.class);
	}
	
	@Override
	protected ArrayList<Class<? extends BaseNode>> getSupportedChildNodes() {
		return supportedChildren;
	}
	
	/* Other methods */		
	/**
	 * Get font family
	 * @return	list of font names
	 */
	public String[] getFontFamily() {
		return fontFamily;
	}

	/**
	 * Get font
	 * @return in case of a large list of fonts, only first font will be returned
	 */
	public String getFont() {
		// A null or empty family yields null. After setFont(null) the family is a one-element
		// array holding null, so this also returns null.
		if (fontFamily != null && fontFamily.length > 0) {
			return fontFamily[0];
		} 
		return null;
	}
	
	/**
	 * Set font name
	 * @param font 	font name
	 */
	public void setFont(String font) {
		// Replaces the whole family list with a single entry.
		this.fontFamily = new String[]{font};
	}
	
	/**
	 * Set list of font names
	 * @param fontFamily 	font names
	 */
	public void setFontFamily(String[] fontFamily) {
		// Stores the caller's array without copying. Later edits to that array show through, and
		// getFontFamily returns the same array.
		this.fontFamily = fontFamily;
	}
	
	/**
	 * A method equivalent to {@link #setFont(String)}
	 * @param font 	font name
	 * @return 	ND with new font set
	 */
	@SuppressWarnings("unchecked")
	public T font(String font) {
		// Fluent form. It returns this cast to T so calls can be chained.
		setFont(font);
		return (T) this;		
	}
	
	/**
	 * A method equivalent to {@link #setFontFamily(String[])}
	 * @param fontFamilies      list of font names
	 * @return  ND with new fonts set
	 */
	@SuppressWarnings("unchecked")
	public T fontfamily(String[] fontFamilies) {
		setFontFamily(fontFamilies);
		return (T) this;
	}
	
	/**
	 * Get first x float coordinate
	 * @return	float coordinate
	 */
	public float getX() { 
		// NaN signals that there is no x coordinate, whether the array is null or empty.
		if (x != null && x.length > 0) {
			return x[0];
		}
		return Float.NaN;
	}
	
	/**
	 * Get first y float coordinate
	 * @return	float coordinate
	 */
	public float getY() { 
		if (y != null && y.length > 0) {
			return y[0];
		}
		return Float.NaN;
	}
	
	/**
	 * Set x coordinates
	 * @param x	list of x coordinates
	 */
	public void setX(float[] x) {
		// The array is kept by reference, not copied.
		this.x = x;
	}
	
	/**
	 * Set y coordinates
	 * @param y	list of y coordinates
	 */
	public void setY(float[] y) {
		this.y = y;
	}
	
	/**
	 * Set single x coordinates
	 * @param x
	 */
	public void setX(float x) { 
		this.x = new float[] { x };
	}
	
	/**
	 * Set single y coordinates
	 * @param y
	 */
	public void setY(float y) { 
		this.y = new float[] { y };
	}
	
	/**
	 * Set style of font
	 * @param style
	 */
	public void setFontStyle(FontStyle style) { 
		this.fontStyle = style;
	}

	/**
	 * Set weight of font
	 * @param weight
	 */
	public void setFontWeight(FontWeight weight) { 
		this.fontWeight = weight;
	}
	
	/**
	 * Set text decoration of font
	 * @param decoration
	 */
	public void setTextDecoration(TextDecoration decoration) {
		this.textDecoration = decoration;
	}

	/**
	 * Set size of font
	 * @param fontSize    new font size
	 * @return  ND with new font size
	 */
	@SuppressWarnings("unchecked")
	public T fontSize(float fontSize) {
		this.fontSize = fontSize;
		return (T) this;
	}
	
	/**
	 * A method equivalent to {@link #setFontStyle(FontStyle)}
	 * @param style    new font style
	 * @return  ND with new font style
	 */
	@SuppressWarnings("unchecked")
	public T fontStyle(FontStyle style) {
		setFontStyle(style);
		return (T) this;
	}

	/**
	 * A method equivalent to {@link #setFontWeight(FontWeight)}
	 * @param weight    new weight
	 * @return  ND with new weight
	 */
	@SuppressWarnings("unchecked")
	public T fontWeight(FontWeight weight) {
		setFontWeight(weight);
		return (T) this;
	}
	
	/**
	 * A method equivalent to {@link #setTextDecoration(TextDecoration)}
	 * @param decoration    text decoration
	 * @return  ND with new decoration
	 */
	@SuppressWarnings("unchecked")
	public T textDecoration(TextDecoration decoration) {
		setTextDecoration(decoration);
		return (T) this;
	}

	/**
	 * A method equivalent to {@link #setX(float)}
	 * @param x     x coordinate
	 * @return  ND with new x
	 */
	@SuppressWarnings("unchecked")
	public T x(float x) {
		setX(x);
		return (T) this;
	}

	/**
	 * A method equivalent to {@link #setX(float[])}
	 * @param x     x coordinates
	 * @return  ND with new x's
	 */
	@SuppressWarnings("unchecked")
	public T x(float[] x) {
		setX(x);
		return (T) this;
	}

	/**
	 * A method equivalent to {@link #setY(float)}
	 * @param y     y coordinate
	 * @return  ND with new y
	 */
	@SuppressWarnings("unchecked")
	public T y(float y) {
		setY(y);
		return (T) this;
	}

	/**
	 * A method equivalent to {@link #setY(float[])}
	 * @param y     y coordinates
	 * @return  ND with new y's
	 */
	@SuppressWarnings("unchecked")
	public T y(float[] y) {
		setY(y);
		return (T) this;
	}
	
	/* Fill nature methods */
	@Override
	public int getFillColor() {
		// All colour and opacity state lives in the aspect helpers. This class keeps no copy of
		// its own.
		return fillNatureImpl.getFillColor();
	}

	@Override
	public void setFillColor(int colour) {
		fillNatureImpl.setFillColor(colour);
	}

	@Override
	public int getFillColorRGB() {
		return fillNatureImpl.getFillColorRGB();
	}

	@Override
	public void setFillColorRGB(int colour) {
		fillNatureImpl.setFillColorRGB(colour);
	}

	@Override
	public int getFillOpacity() {
		return fillNatureImpl.getFillOpacity();
	}

	@Override
	public void setFillOpacity(int opacity) {
		fillNatureImpl.setFillOpacity(opacity);
	}	
	
	/* Stroke nature methods */
	@Override
	public int getStrokeOpacity() {
		return strokeNatureImpl.getStrokeOpacity();
	}

	@Override
	public void setStrokeOpacity(int opacity) {
		strokeNatureImpl.setStrokeOpacity(opacity);
	}

	@Override
	public int getStrokeColor() {
		return strokeNatureImpl.getStrokeColor();
	}

	@Override
	public void setStrokeColor(int colour) {
		strokeNatureImpl.setStrokeColor(colour);
	}

	@Override
	public int getStrokeColorRGB() {
		return strokeNatureImpl.getStrokeColorRGB();
	}

	@Override
	public void setStrokeColorRGB(int colorRGB) {
		strokeNatureImpl.setStrokeColorRGB(colorRGB);		
	}

	@Override
	public boolean hasStrokeColor() {
		return strokeNatureImpl.hasStrokeColor();
	}
	
	@Override
	public boolean hasFillColor() {
		return fillNatureImpl.hasFillColor();
	}

	@Override
	public boolean hasFillOpacity() {
		return fillNatureImpl.hasFillOpacity();
	}
	
	@Override
	public boolean hasFillGradient() {
		// Text elements have no gradient support here. This always throws, so callers must not
		// query it on text elements.
		throw new UnsupportedOperationException();
	}
	
	/* TRANSFORMABLE INTERFACE */
	@Override
	public void setTransform(Matrix transform) {
		transformNatureImpl.setTransform(transform);
	}

	@Override
	public Matrix getTransform() {
		return transformNatureImpl.getTransform();
	}
	
	/**
	 * A method equivalent to {@link #setId(String)}
	 * @param id        element id
	 * @return  ND with new id set
	 */	
	@SuppressWarnings("unchecked")
	public T id(String id) {
		setId(id);
		return (T) this;
	}
	
	/**
	 * A method equivalent to {@link #setFillColor(int)}
	 * @param colour        color value
	 * @return  ND with new color/alpha
	 */	
	@SuppressWarnings("unchecked")
	public T fillColor(int colour) {
		setFillColor(colour);
		return (T) this;
	}
	
	/**
	 * A method equivalent to {@link #setFillColorRGB(int)}
	 * @param colorRGB        rgb component high
	 * @return  ND with new rgb
	 */	
	@SuppressWarnings("unchecked")
	public T fillColorRGB(int colorRGB) {
		setFillColorRGB(colorRGB);
		return (T) this;
	}
	
	/**
	 * A method equivalent to {@link #setFillOpacity(int)}
	 * @param opacity        alpha component
	 * @return  ND with alpha
	 */	
	@SuppressWarnings("unchecked")
	public T fillOpacity(int opacity) {
		setFillOpacity(opacity);
		return (T) this;
	}
	
	/**
	 * A method equivalent to {@link #setStrokeColor(int)}
	 * @param colour        color value
	 * @return  ND with new color/alpha
	 */	
	@SuppressWarnings("unchecked")
	public T strokeColor(int colour) {
		setStrokeColor(colour);
		return (T) this;
	}
	
	/**
	 * A method equivalent to {@link #setStrokeColorRGB(int)}
	 * @param colorRGB        rgb component high
	 * @return  ND with new rgb
	 */	
	@SuppressWarnings("unchecked")
	public T strokeColorRGB(int colorRGB) {
		setStrokeColorRGB(colorRGB);
		return (T) this;
	}
	
	/**
	 * A method equivalent to {@link #setStrokeOpacity(int)}
	 * @param opacity        alpha component
	 * @return  ND with alpha
	 */	
	@SuppressWarnings("unchecked")
	public T strokeOpacity(int opacity) {
		setStrokeOpacity(opacity);
		return (T) this;
	}
	
	/**
	 * A method equivalent to {@link #setTransform(Matrix)}
	 * @param transf       transformation matrix
	 * @return  ND with transformation matrix set
	 */	
	@SuppressWarnings("unchecked")
	public T transform(Matrix transf) {
		setTransform(transf);
		return (T) this;
	}

	/**
	 * Get size of font
	 * @return float size of font
	 */
	public float getFontSize() {
		return fontSize;
	}
	
	/**
	 * Get style of font
	 * @return font style {@link FontStyle}
	 */
	public FontStyle getFontStyle() {
		return fontStyle;
	}
	
	/**
	 * Get weight of font
	 * @return font weight {@link FontWeight}
	 */
	public FontWeight getFontWeight() {
		return fontWeight;
	}

	/**
	 * Get text decoration of font
	 * @return  text decoration {@link TextDecoration}
	 */
	public TextDecoration getTextDecoration() {
		return textDecoration;
	}
	
	public ArrayList<BaseText> getTextNodesRecursively() {
		return findChildrenRecursivlyT(13);
	}
}

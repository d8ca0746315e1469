/*
 * Base class for the nodes of a parsed drawing tree: it turns a DOM node into typed child objects
 * and writes the tree back out as DOM. Parsing goes setNode, then parseNode, which reads the id,
 * lets the subclass read its own properties, and then walks the element and text children.
 * createNode builds a subclass for each child by its element name, parses it, and add attaches it
 * only if the parent lists that type as supported. A child linked by an r:id to a Part gets a
 * DataSource that is resolved as a file under the document's working folder. getElementModel
 * writes the tree back recursively, and the find methods walk elements depth-first.
 */
package com.renreria.ink.willformat;

import android.graphics.Color;
import android.graphics.Matrix;

import com.renreria.ink.willformat.xml.XMLAttributeConfig;
import com.renreria.ink.willformat.xml.XMLAttributeValue;
import com.renreria.ink.willformat.xml.XMLParseException;
import com.renreria.ink.willformat.xml.XMLUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Super class for all the nodes in the file's structure.
 */
public abstract class BaseNode {

	/**
	 * The DOM node this object was built from or given through setNode; parseNode reads it and
	 * findChildNodeByNameAndId searches its children.
	 */
	protected Node node;

	/**
	 * Children in document order, filled by add while parsing; setNode clears it first so
	 * reparsing does not pile up old children.
	 */
	protected ArrayList<BaseNode> elements = new ArrayList<BaseNode>();

	/**
	 * Owning document: it supplies the density used to scale lengths and matrix translations, and
	 * the working folder for relationship files, so it must be set before such attributes are
	 * parsed.
	 */
	protected WillDocument document;

	/**
	 * Codes returned by getType and matched by the find methods; TYPE_UNSPECIFIED matches every
	 * node in a search.
	 */
	public final static int TYPE_SECTION = 0;
	public final static int TYPE_IMAGE = 1;
	public final static int TYPE_GROUP = 2;
	public final static int TYPE_TEXT = 3;
	public final static int TYPE_TEXTSPAN = 4;
	public final static int TYPE_PATHS = 6;
	public final static int TYPE_UNSPECIFIED = -1;
	public final static int TYPE_VIEW = 8;
	public static final int TYPE_RECT = 9;
	public static final int TYPE_CIRCLE = 10;
    public static final int TYPE_ELLIPSE = 11;
	public static final int TYPE_LINE = 12;
	public static final int TYPE_TEXTNODE = 13;

	/**
	 * Copied from parent to child in add, and only when the parent already has one; otherwise the
	 * child's value is left as it is.
	 */
	Section containingSection;

	String id;

    BaseNode parentNode;
	private WillDocument.DataSource dataSource;
	private String relId;
	private boolean isDataSourceResolved;

    BaseNode() {
	}

    BaseNode(WillDocument document) {
		this();
		this.document = document;
	}

    /**
     * Only stores the node and does not parse it; createNode calls parseNode after constructing,
     * so subclass constructors need not parse.
     */
    BaseNode(WillDocument document, Node node) throws XMLParseException {
		this();
		this.node = node;
		this.document = document;
	}

	abstract String getW3cNodeName();

	abstract int getW3cNodeType();

    public abstract int getType();

    /**
     * Replaces the backing node and reparses from scratch; the clear comes first so children from
     * an earlier parse are not kept alongside the new ones.
     */
    void setNode(Node node, ArrayList<Part> relations) throws XMLParseException, WILLFormatException{
        elements.clear();
        this.node = node;
        parseNode(relations);
    }

    /**
     * The order matters: id and the subclass's own properties are read before the children, so
     * whatever parseNodeProperties sets on this node is already in place when add runs for each
     * child.
     */
    protected void parseNode(ArrayList<Part> relations) throws XMLParseException, WILLFormatException {
        parseBaseAttributes(node);
        parseNodeProperties(node, relations);
        parseChildNodes(node, relations);
    }

    protected void parseBaseAttributes(Node node) throws XMLParseException{
		// Read as a trimmed string with config 1; when the attribute is absent, any id already
		// held is left unchanged.
		XMLAttributeValue id = getAttributeValue(node, "id", 1, 1);
		if (id != null)
			this.id = id.strValue;
	}

	/**
	 * Parses the named attribute of the given node.
	 * 
	 * @param attributeName
	 *            , the attribute's name (case insensitive).
	 * @return , the parsed {@link XMLAttributeValue}, or null if it isn't present.
	 * @throws XMLParseException 
	 */
	XMLAttributeValue getAttributeValue(Node node, String attributeName, int type, int config) throws XMLParseException{
		// The first attribute whose name matches case-insensitively decides the result. Null comes
		// back when there are no attributes, no match, an unknown type code, or a matrix without
		// six parts. For example, type 6 on "2, 4.5" with density 2 yields an array of 4 and 9,
		// provided config allows unitless values.
		XMLAttributeValue v = null;

		NamedNodeMap attrs = node.getAttributes();
		if (attrs != null) {

			for (int i = 0; i < attrs.getLength(); i++) {
				Attr n = (Attr) attrs.item(i);

				String value = n.getValue();

				if (n.getNodeName().equalsIgnoreCase(attributeName)) {

					switch (type) {
					case 1: // string
						v = new XMLAttributeValue();
						// Unit 1 marks a unitless value, the same default that parseLength uses.
						v.strValue = XMLUtils.trimString(value);
						v.unit = 1;
						return v;

					case 3: // integer
					case 4: // float
						v = parseLength(attributeName, value, config);
						return v;

					case 5: // integer array
					case 6: // float array
					case 7: // string array

						// Splits on commas and trims each token; each numeric token goes through
						// parseLength, so config and unit checks apply per element and a bad token
						// throws for the whole attribute.
						String[] tokens = value.split(",");
						v = new XMLAttributeValue();
						v.type = type;
						v.array = new XMLAttributeValue[tokens.length];

						for (int j = 0; j < tokens.length; j++) {
							if (type == 7) {

								v.array[j] = new XMLAttributeValue();
								v.array[j].strValue = tokens[j].trim();

							} else {

								// parseLength already applies the device density
								v.array[j] = parseLength(attributeName, tokens[j].trim(), config);
							}
						}
						return v;

					case 8: // matrix
						// Matrix[a, b, tx, c, d, ty]
						value = XMLUtils.trimString(value);

						// Needs exactly six comma-separated numbers, otherwise v stays null and
						// null is returned; a non-numeric token makes Float.parseFloat throw
						// NumberFormatException.
						String[] matrix_tokens = value.split(",");
						if (matrix_tokens.length == 6) {
							// Matrix[a, c, tx, b, d, ty]
							float[] a = new float[6];
							for (int i1 = 0; i1 < 6; i1++) {
								a[i1] = Float.parseFloat(matrix_tokens[i1]);
							}
							// Android's Matrix takes 9 values in row-major order. For example
							// "1,0,0,1,10,20" with density 2 gives the rows [1,0,20], [0,1,40],
							// [0,0,1].
							float[] valuesCanvas = new float[9];
							// Tokens 0, 2 and 4 fill the first row and tokens 1, 3 and 5 the
							// second; only the translations are scaled by density, while the scale
							// and skew terms are kept as given.
							valuesCanvas[0] = a[0];
							valuesCanvas[1] = a[2];
							valuesCanvas[2] = a[4] * this.document.density;
							valuesCanvas[3] = a[1];
							valuesCanvas[4] = a[3];
							valuesCanvas[5] = a[5] * this.document.density;
							valuesCanvas[6] = 0;
							valuesCanvas[7] = 0;
							valuesCanvas[8] = 1f;

							v = new XMLAttributeValue();
							// android matrix values
							v.matrix = new Matrix();
							v.matrix.setValues(valuesCanvas);
						}
						return v;
					case 9: { // hex color
						value = XMLUtils.trimString(value);
						v = new XMLAttributeValue();
						// Color.parseColor accepts #RRGGBB, #AARRGGBB and the Android color names,
						// and throws IllegalArgumentException for anything else.
						v.intValue = Color.parseColor(value);
					}
						return v;
					}
					return v;
				}
			}
			return v;
		}
		return v;
	}

	/**
	 * Split the value and unit.
	 */
	private XMLAttributeValue parseLength(String attributeName, String value, int config) throws XMLParseException {
		// The number ends at the first character that is not a digit, '.' or '|', and the rest
		// becomes the unit text. For example, "10" with density 1.5 gives floatValue 15 and unit
		// 1, which is accepted only when config has bit 1 set. With a suffix, the suffix must name
		// a known unit whose bits are all present in config.
		XMLAttributeValue v = new XMLAttributeValue();

		int unit = -1;
		String strUnit = null;
		boolean hasUnit = false;

		// Compiled on every call.
		Pattern pattern = Pattern.compile("[^\\d|\\.]");
		Matcher m = pattern.matcher(value);

		// hasUnit/value/unit
		if (hasUnit = m.find()) {
			strUnit = value.substring(m.start()).trim();
			value = value.substring(0, m.start()).trim();
		}

		// apply the density
		v.floatValue = Float.parseFloat(value) * this.document.density;

		// no unit has been found, but unit is expected by the configuration.
		if (!hasUnit && ((config & 1) != 1)) {
			throw new XMLParseException("Attribute [" + attributeName
					+ "] parse exception: Unitless attribute not allowed, but has been found.");
		}

		// unit found, but no unit is expected by the configuration.
		if (hasUnit && config == 1) {
			throw new XMLParseException("Attribute [" + attributeName
					+ "] parse exception: Unitless attribute expected, but unit has been found.");
		}

		// there is a unit, lets find out what is it.
		if (hasUnit) {

			// find the unit id based on it's string representation
			for (int i = 0; i < XMLAttributeConfig.UNITS_STR.length; i++) {
				// UNITS_STR and UNITS are parallel arrays; the name is matched case-insensitively
				// and the first match wins.
				if (XMLAttributeConfig.UNITS_STR[i].equalsIgnoreCase(strUnit)) {
					unit = XMLAttributeConfig.UNITS[i];
					break;
				}
			}

			// unsupported unit
			if (unit == -1) {
				throw new XMLParseException("Attribute [" + attributeName + "] parse exception: Unsupported unit ["
						+ strUnit + "]. ");
			}

			// the configured unit is not supported.
			if ((config & unit) != unit) {
				// Unit ids are used as bit masks, and the unit passes only if all of its bits are
				// set in config.
				throw new XMLParseException("Attribute [" + attributeName
						+ "] parse exception: The attribute's configuration doesn't allow the unit [" + strUnit
						+ "].");
			}

			v.unit = unit;
			return v;
		}

		v.unit = 1;
		return v;
	}

	/**
	 * Returns the first element child of this.node whose name matches case-insensitively and whose
	 * node value equals value, where a null value matches any such child; returns null if none
	 * match.
	 */
	private Node findChildNodeByNameAndId(String name, String value) {
		Node node = null;
		NodeList list = this.node.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node n = list.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE)
				if (n.getNodeName().equalsIgnoreCase(name))
					if (value == null || value.equals(n.getNodeValue())) {
						node = n;
						break;
					}
		}
		return node;
	}

	private void parseChildNodes(Node node, ArrayList<Part> relations) throws XMLParseException, WILLFormatException{
        NodeList list = node.getChildNodes();
        // for each child node of the current section node
        for (int i = 0; i < list.getLength(); i++) {
            Node n = null;
            if (list.item(i).getNodeType() == Node.ELEMENT_NODE || list.item(i).getNodeType() == Node.TEXT_NODE) {
                if (getType() == TYPE_SECTION) {
                    n = findChildNodeByNameAndId("rect", "willfileformat.background.rect");
                    if (n != null) {
                        boolean isBackground = false;
                        if (list.item(i).getNodeName().equalsIgnoreCase("rect")) {
                            XMLAttributeValue id = getAttributeValue(node, "id", 1, 1);
                            if (id != null) {
                                // the rect element has a expected id, so is the
                                // background of the section
                                if ("background".equals(id.strValue))
                                    isBackground = true;
                            }
                        }
                    }
                }
                // creates the children node
                BaseNode baseNode = createNode(list.item(i), relations);
                if (baseNode != null) {
                    add(baseNode);
                }
            }
        }
    }

	/**
	 * Uses the first Part whose id equals relId and returns null when none match, including when
	 * relId is null. The target is appended to the canonical working folder with no separator
	 * inserted, so the target's own leading separator decides the joined path. It throws when the
	 * canonical file lies outside the folder, when the file does not exist, or when no content
	 * type can be derived from the file name.
	 */
	static WillDocument.DataSource resolveDataSource(WillDocument document, String relId, ArrayList<Part> relations)
			throws IOException, WILLFormatException {
		for (Part r : relations) {
			if (r.id.equals(relId)) {
				String basePath = document.getWorkingFolder().getCanonicalPath();
				File imageFile = new File(basePath + r.target);
				// The trailing separator stops a sibling folder that shares the prefix from
				// passing: with base /work, the file /work2/a.png fails the check against
				// "/work/".
				String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
				if (!imageFile.getCanonicalPath().startsWith(basePrefix)) {
					throw new WILLFormatException("Invalid relationship target: " + r.target);
				}
				WillDocument.DataSource dataSource = document.createDataSource(new File(basePath + r.target));
				if (dataSource.file.exists()) {
					dataSource.contentType = ContentType.getContentTypeByFileName(dataSource.file.getName());
					if (dataSource.contentType == null) {
						throw new WILLFormatException(
								"Invalid file. The content type couldn't be resolved from its filename: "
										+ dataSource.file.getCanonicalPath());
					}
					return dataSource;
				} else {
					throw new WILLFormatException("File not found: " + r.target + " / "
							+ imageFile.getCanonicalFile());
				}
			}
		}

		return null;
	}

	/**
	 * Returns the type of the first Part whose id matches, or null when none matches or relId is
	 * null.
	 */
	private static String getRelType(String relId, ArrayList<Part> relations) {
		for (Part r : relations) {
			if (r.id.equals(relId)) {
				return r.type;
			}
		}
		return null;
	}

	private static boolean hasRelation(String relId, ArrayList<Part> relations) {
		for (Part r : relations) {
			if (r.id.equals(relId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Dispatches on the element name, case-insensitively. An r:id that is present must match a
	 * Part. A "g" element with a relation becomes Paths and must carry the paths rel type, and
	 * without a relation it becomes Group. An image must have a relation. Text nodes become
	 * TextNode, and any other node gives null.
	 */
	private BaseNode createNode(Node node, ArrayList<Part> relations) throws XMLParseException, WILLFormatException {

        BaseNode n = null;

        if (node.getNodeType() == Node.ELEMENT_NODE) {
            XMLAttributeValue relIdAttr = getAttributeValue(node, "r:id", 1, 1);

            String relId = null;
            if (relIdAttr != null)
                relId = relIdAttr.strValue;

            boolean hasRel = hasRelation(relId, relations);

            // check if the node's relationship id is valid
            if (relId != null && !hasRel)
                throw new WILLFormatException("Invalid relationship identifier: " + relId);

            String relType = getRelType(relId, relations);

            if (node.getNodeName().equalsIgnoreCase("g")) {
                if (hasRel) {
                    if (!"http://schemas.willfileformat.org/2015/relationships/section/paths".equals(relType))
                        throw new WILLFormatException("Invalid paths rel type.");

                    n = new Paths(document, node);
                    try {
                        WillDocument.DataSource dataSource = resolveDataSource(document, relId, relations);
                        ((Paths) n).setDataSource(dataSource);
                    } catch (IOException e) {
                        // IOException from resolving canonical paths is wrapped so callers only
                        // handle the format exception.
                        throw new WILLFormatException(e);
                    }
                } else {
                    n = new Group(document, node);
                }
            } else if (node.getNodeName().equalsIgnoreCase("image")) {
                if (!hasRel)
                    throw new WILLFormatException("Invalid image relation.");

                n = new Image(document, node);

                try {
                    WillDocument.DataSource dataSource = resolveDataSource(document, relId, relations);
                    ((Image) n).setDataSource(dataSource);
                } catch (IOException e) {
                    throw new WILLFormatException(e);
                }
            } else if (node.getNodeName().equalsIgnoreCase("view")) {

                n = new View(document, node);

            } else if (node.getNodeName().equalsIgnoreCase("circle")) {

                n = new Circle(document, node);

            } else if (node.getNodeName().equalsIgnoreCase("ellipse")) {

                n = new Ellipse(document, node);

            } else if (node.getNodeName().equalsIgnoreCase("rect")) {

                // A rect whose Id is the background id yields no child, so it never enters
                // elements and is not written back by addChildrenModel.
                String id = XMLUtils.getAttributeAsString(node, "Id");
                // the background rectangle isn't added as a child node
                if (!"willfileformat.background.rect".equals(id)) {

                    n = new Rect(document, node);

                }

            } else if (node.getNodeName().equalsIgnoreCase("line")) {

                n = new Line(document, node);

            } else if (node.getNodeName().equalsIgnoreCase("text")) {

                n = new Text(document, node);

            } else if (node.getNodeName().equalsIgnoreCase("tspan")) {

                n = new TextSpan(document, node);

            }
	
		} else if (node.getNodeType() == Node.TEXT_NODE) {
			if (node.getNodeName().equalsIgnoreCase("#text")) {
				n = new TextNode(document, node);
			}
		}

		if (n != null) {
        
				// Parsing the new child recurses through parseChildNodes, so the whole subtree is
				// built before add attaches it.
				n.parseNode(relations);
			}
        
        return n;
	}

	/**
	 * Returns the model in the XML.
	 */
	protected Node getElementModel(Document document) throws XMLParseException {
		
		// The subclass creates the node and fills its properties; only element nodes then get the
		// id and the children's models, so text nodes carry neither.
		Node n = createNodeModel(document);
		setNodeProperties(document, n);
		if (n.getNodeType() == Node.ELEMENT_NODE) {
			setBaseAttributes(document, (Element) n);
			addChildrenModel(document, (Element) n);
		}
		return n;
	}

	private void setBaseAttributes(Document document, Node n) {
		if (n.getNodeType() == Node.ELEMENT_NODE) {
			XMLUtils.setAttributeValue(document, (Element) n, "id", this.id);
		}
	}

    abstract protected void parseNodeProperties(Node node, ArrayList<Part> relations) throws XMLParseException, WILLFormatException;

	abstract protected void setNodeProperties(Document document, Node n) throws XMLParseException;

	abstract protected Node createNodeModel(Document document) throws XMLParseException;

	abstract protected ArrayList<Class<? extends BaseNode>> getSupportedChildNodes();

	/**
	 * Add the nodes specif children in the element model
	 * 
	 * @throws XMLParseException
	 */
	protected void addChildrenModel(Document document, Node n) throws DOMException, XMLParseException {

		// Children are appended in elements order, each built recursively through its own
		// getElementModel.
		for (BaseNode c : this.elements) {
			n.appendChild(c.getElementModel(document));
		}
	}

	/**
	 * Append the node in the children elements of this node.
	 * 
	 * @param node
	 *            , the child node.
	 * @return the added node, or null if its type isn't supported as a child
	 */
	public <E extends BaseNode> E add(E node) throws UnsupportedOperationException {
		// A node is accepted if it is an instance of any supported class, subclasses included. A
		// null list or no match returns null without adding or throwing. parentNode is
		// overwritten, and the node is not removed from any earlier parent's list.
		if (getSupportedChildNodes() != null) {
			for (Class<? extends BaseNode> c : getSupportedChildNodes()) {
				if (c.isInstance(node)) {
					elements.add(node);
					if(this.containingSection!=null)
						node.containingSection = this.containingSection;
                    node.parentNode = this;
					return node;
				}
			}
		}
		return null;
	}

	/**
	 * Returns this for chaining, so a child that add rejects is dropped without any sign to the
	 * caller.
	 */
	public <E extends BaseNode> BaseNode addChild(E node) {
		add(node);
		return this;
	}

	/**
	 * Returns the list of children elements.
	 * 
	 * @throws UnsupportedOperationException
	 *             if the children nodes aren't supported
	 */
	public ArrayList<BaseNode> getChildren() throws UnsupportedOperationException {
		// A null supported list throws here, while canContainElements treats null as able to hold
		// children, so the two checks disagree for that case.
		if (getSupportedChildNodes() != null && getSupportedChildNodes().size() > 0) {
			return this.elements;
		}
		throw new UnsupportedOperationException();
	}

	public ArrayList<BaseNode> findChildren(int type) {
		ArrayList<BaseNode> list = new ArrayList<BaseNode>();
		// maxDeep 1 collects direct children only: the call at depth 0 scans them, and each nested
		// call at depth 1 returns at once; -1 never equals the depth, so the recursive variant has
		// no limit.
		findChildren(type, list, 0, 1);
		return list;
	}

	public ArrayList<BaseNode> findChildrenRecursivly(int type) {
		ArrayList<BaseNode> list = new ArrayList<BaseNode>();
		findChildren(type, list, 0, -1);
		return list;
	}

	/**
	 * 
	 * @param type
	 * @param result
	 * @param dep
	 * @param maxDeep
	 * @throws UnsupportedOperationException
	 */
	private <T extends BaseNode> void findChildrenT(int type, ArrayList<T> result, int dep, int maxDeep)
			throws UnsupportedOperationException {
		// The cast to T is unchecked, so the caller must choose a T that matches every node of the
		// requested type, or a ClassCastException surfaces where the list is read.
		if (dep == maxDeep)
			return;

		if (canContainElements()) {
			for (BaseNode n : this.elements) {
				// Pre-order: a matching node is added before any of its descendants.
				if (n.getType() == type || type == TYPE_UNSPECIFIED)
					result.add((T) n);

				if (n.canContainElements())
					n.findChildrenT(type, result, dep + 1, maxDeep);
			}
		} else {
			// Can only throw for the node the search starts on, since recursion is guarded by
			// canContainElements.
			throw new UnsupportedOperationException();
		}
	}

	void setDataSource(WillDocument.DataSource dataSource) {
		this.dataSource = dataSource;
	}

	WillDocument.DataSource getDataSource() {
		return dataSource;
	}

	/**
	 * Gets relationship id.
	 * 
	 * @return Relationship identifier if the current node has a relationship, include images and paths.
	 */
	String getRelId() {
		// Only set through setRelId; nothing in createNode stores the r:id here.
		return relId;
	}

	void setRelId(String relId) {
		this.relId = relId;
	}

	boolean isDataSourceResolved() {
		return isDataSourceResolved;
	}

	<T extends BaseNode> ArrayList<T> findChildrenRecursivlyT(int type) {
		ArrayList<T> n = new ArrayList<T>();
		findChildrenT(type, n, 0, -1);
		return n;

	}

	/**
	 * Searches to any depth and compares ids exactly and case-sensitively; a null id makes
	 * id.equals throw NullPointerException once a child is reached.
	 */
	public ArrayList<BaseNode> findChildrenById(String id) {
		ArrayList<BaseNode> list = new ArrayList<BaseNode>();
		findChildrenById(id, list);
		return list;
	}

	/**
	 * 
	 * @param type
	 * @param result
	 * @param dep
	 * @param maxDeep
	 * @throws UnsupportedOperationException
	 */
	private void findChildren(int type, ArrayList<BaseNode> result, int dep, int maxDeep)
			throws UnsupportedOperationException {

		if (dep == maxDeep)
			return;

		if (canContainElements()) {
			for (BaseNode n : this.elements) {
				if (n.getType() == type || type == TYPE_UNSPECIFIED)
					result.add(n);

				if (n.canContainElements()) {
					n.findChildren(type, result, dep + 1, maxDeep);
				}
			}
		} else {
			throw new UnsupportedOperationException();
		}
	}

    /**
     *
     * @param id
     * @param result
     * @throws UnsupportedOperationException
     */
    private void findChildrenById(String id, ArrayList<BaseNode> result) throws UnsupportedOperationException {
        if (canContainElements()) {
            for (BaseNode n : this.elements) {
                if (id.equals(n.id))
                    result.add(n);

                if (n.canContainElements()) {
                    n.findChildrenById(id, result);
                }
            }
        } else {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * A null supported list counts as able to hold children, and an empty list marks a leaf.
     */
    private boolean canContainElements() {
		return getSupportedChildNodes() == null || getSupportedChildNodes().size() > 0;
	}

	void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/**
	 * True only after setRelId has been given a non-null value.
	 */
	boolean hasRelationship() {
		return getRelId() != null;
	}
}

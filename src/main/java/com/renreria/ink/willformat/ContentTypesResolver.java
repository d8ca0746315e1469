/*
 * Reads and writes the package's content-types XML. createFromFile, the only way to get an
 * instance, fills two maps from the Types element: Default entries keyed by extension and Override
 * entries keyed by part name. getContentTypeByPartName then resolves a part by its exact name
 * first and by its extension second. createAllContentTypesXML writes a fixed content-types file
 * whose Defaults and Overrides come from the ContentType constants and Format paths.
 */
package com.renreria.ink.willformat;

import com.renreria.ink.willformat.xml.XMLUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

class  ContentTypesResolver {

	/**
	 * Keys are extensions exactly as written in the XML, and HashMap lookup is case-sensitive, so
	 * "PNG" and "png" are different keys.
	 */
	private HashMap<String, String> extensionsMap = new HashMap<String, String>();
	/**
	 * Keys are full part names, and a lookup must match the stored string exactly.
	 */
	private HashMap<String, String> overridesMap = new HashMap<String, String>();
	
	private ContentTypesResolver() { }
	
	private static String getExtensionFromFilename(String fileName) {
		String ext = "";		
		int i = fileName.lastIndexOf('.');		
		if (i > 0) ext = fileName.substring(i + 1);		
		return ext;
	}
	
	/**
	 * The override lookup comes first, so a specific part can carry a type different from its
	 * extension's default. For example, "doc/a.png" with no override falls through to extension
	 * "png" and returns whatever Default declares for it, or null if none does.
	 */
	public String getContentTypeByPartName(String partName) {
		if (overridesMap.containsKey(partName)) {
			return overridesMap.get(partName);
		} else {
			String extension = getExtensionFromFilename(partName);
			if (extension != null) {
				if (extensionsMap.containsKey(extension))
					return extensionsMap.get(extension);
			}
		}		
		return null;
	}
	
	public static ContentTypesResolver createFromFile(File file) throws ParserConfigurationException, SAXException, IOException, WILLFormatException {
		Document doc = XMLUtils.getDOM(file);
		
		ContentTypesResolver ctr = new ContentTypesResolver();
		
		// The Types element must be a direct child of the parsed document; if it is absent, no
		// resolver is built.
		Node typesNode = XMLUtils.getChildNodeByName(doc, "Types");
		if (typesNode == null)
			throw new WILLFormatException("Types element not found.");
		
		// Only direct children are scanned. Whitespace text nodes and elements with other names
		// pass through both name checks untouched.
		for (int i = 0; i < typesNode.getChildNodes().getLength(); i++) {
			
			Node defNode = typesNode.getChildNodes().item(i);
			
			if ("Default".equals(defNode.getNodeName())) {
				
				String ext = XMLUtils.getAttributeAsString(defNode, "Extension");
				String contentType = XMLUtils.getAttributeAsString(defNode, "ContentType");
				
				// An entry missing either attribute is dropped silently. A repeated extension or
				// part name overwrites the earlier one, so the last entry wins.
				if (ext != null && contentType != null)
					ctr.extensionsMap.put(ext, contentType);
				continue;
			}
			
			if ("Override".equals(defNode.getNodeName())) {
			
				String partName = XMLUtils.getAttributeAsString(defNode, "PartName");
				String contentType = XMLUtils.getAttributeAsString(defNode, "ContentType");
				
				if (partName != null && contentType != null)
					ctr.overridesMap.put(partName, contentType);
				continue;
			}
		}
		
		return ctr;
	}
	
	/**
	 * Builds the document from scratch and never reads an existing file, so the output is always
	 * the same set of entries.
	 */
	public static void createAllContentTypesXML(File xmlFile) throws TransformerFactoryConfigurationError, ParserConfigurationException, TransformerException, IOException {
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		Document document = docBuilder.newDocument();
  
		Element root = document.createElement("Types");
		document.appendChild(root);
		XMLUtils.setAttributeValue(document, root, "xmlns", "http://schemas.openxmlformats.org/package/2006/content-types");
		
		// Default rels
        Element default_rels = document.createElement("Default");
        root.appendChild(default_rels);
        XMLUtils.setAttributeValue(document, default_rels, "Extension",     "rels");
        XMLUtils.setAttributeValue(document, default_rels, "ContentType",  "application/vnd.openxmlformats-package.relationships+xml");
		
        // Default svg
        Element default_svg = document.createElement("Default");
        root.appendChild(default_svg);
        XMLUtils.setAttributeValue(document, default_svg, "Extension",     ContentType.SECTION.getExtension());
        XMLUtils.setAttributeValue(document, default_svg, "ContentType",  ContentType.SECTION.getContentType());
        
		// Default jpg
        Element default_jpg = document.createElement("Default");
        root.appendChild(default_jpg);
        // IMAGE_JPEG lists {"jpeg", "jpg"}, so index 1 is "jpg" and index 0 below is "jpeg".
        // Reordering the enum's array would swap or duplicate these Defaults.
        XMLUtils.setAttributeValue(document, default_jpg, "Extension",     ContentType.IMAGE_JPEG.getExtensions()[1]);
        XMLUtils.setAttributeValue(document, default_jpg, "ContentType",  ContentType.IMAGE_JPEG.getContentType());
        
        // Default jpeg
        Element default_jpeg = document.createElement("Default");
        root.appendChild(default_jpeg);
        XMLUtils.setAttributeValue(document, default_jpeg, "Extension", ContentType.IMAGE_JPEG.getExtensions()[0]);
        XMLUtils.setAttributeValue(document, default_jpeg, "ContentType", ContentType.IMAGE_JPEG.getContentType());
        
        // Default png
        Element default_png = document.createElement("Default");
        root.appendChild(default_png);
        XMLUtils.setAttributeValue(document, default_png, "Extension", ContentType.IMAGE_PNG.getExtension());
        XMLUtils.setAttributeValue(document, default_png, "ContentType", ContentType.IMAGE_PNG.getContentType());
        
        // Default protobuf
        Element default_protobuf = document.createElement("Default");
        root.appendChild(default_protobuf);
        XMLUtils.setAttributeValue(document, default_protobuf, "Extension", ContentType.WILL_PATHS.getExtension());
        XMLUtils.setAttributeValue(document, default_protobuf, "ContentType", ContentType.WILL_PATHS.getContentType());
	    
		// Core Properties
		Element overrideCoreProperties = document.createElement("Override");
	    root.appendChild(overrideCoreProperties);
	    XMLUtils.setAttributeValue(document, overrideCoreProperties, "PartName", Format.CORE_PROPERTIES_FILEPATH);
	    XMLUtils.setAttributeValue(document, overrideCoreProperties, "ContentType", ContentType.CORE_PROPERTIES.getContentType());
	    
	    // Extended Properties
		Element overrideExtendedProperties = document.createElement("Override");
	    root.appendChild(overrideExtendedProperties);
	    XMLUtils.setAttributeValue(document, overrideExtendedProperties, "PartName", Format.EXTENDED_PROPERTIES_FILEPATH);
	    XMLUtils.setAttributeValue(document, overrideExtendedProperties, "ContentType", ContentType.EXTENDED_PROPERTIES.getContentType());

	    // Paints
		Element overridePaints = document.createElement("Override");
	    root.appendChild(overridePaints);
	    XMLUtils.setAttributeValue(document, overridePaints, "PartName", Format.PAINTS_FILEPATH);
	    XMLUtils.setAttributeValue(document, overridePaints, "ContentType", ContentType.WILL_PAINTS.getContentType());
		
        // The assembled DOM is written to xmlFile only after every element has been appended.
        XMLUtils.serializeNode(xmlFile, document);
	}
}

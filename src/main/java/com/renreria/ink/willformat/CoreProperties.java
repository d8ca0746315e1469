/*
 * Holds the metadata of a WILL document as public fields and moves it to and from an XML file.
 * createFromFile reads each known element under the coreProperties root into a
 * CorePropertiesBuilder. saveToFile goes the other way: asMap turns every non-null field into an
 * element name and its text in a fixed order, and saveToFile writes one child element per entry.
 * isEmpty reuses asMap, so a field counts as set exactly when asMap would write it.
 */
package com.renreria.ink.willformat;

import android.annotation.SuppressLint;

import com.renreria.ink.willformat.xml.XMLUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * WILL Core Properties.
 */
public class CoreProperties {

    /**
     * Written by asMap in UTC to whole seconds, so milliseconds are not written to the file.
     */
    public Date created;
    public Date modified;
    /***************************************************************
     ***********             Properties            *****************
     ***************************************************************/

    public String category;         // Category of the WILL doc
    public String contentStatus;    // Status of the content of the WILL doc
    public String creator;          // Creator of the WILL doc
    public String description;      // Description of the WILL doc
    public String identifier;       // Identifier of the WILL doc
    public String language;         // Language of the WILL doc
    public String lastModifiedBy;   // Last Modified by identifier
    public String modifiedBy;
    public String revision;         // Revision of the WILL doc
    public String subject;          // Subject of the WILL doc
    public String title;            // Title of the Will doc
    public String version;          // Version of the WILL doc

    /**
     * Clone Core properties.
     *
     * @return a copy of this instance
     */
    @Override protected CoreProperties clone() {

        // The Date fields get new Date objects, so changing the copy's dates leaves this instance
        // untouched. Strings are shared, which is fine because String is immutable.
        CoreProperties cp = new CoreProperties();
        cp.created = created != null ? new Date(created.getTime()) : null;
        cp.modified = modified != null ? new Date(modified.getTime()) : null;
        cp.category = category;
        cp.contentStatus = contentStatus;
        cp.creator = creator;
        cp.description = description;
        cp.identifier = identifier;
        cp.language = language;
        cp.lastModifiedBy = lastModifiedBy;
        cp.revision = revision;
        cp.subject = subject;
        cp.title = title;
        cp.version = version;
        return cp;
    }

    /**
     * Returns the properties keyed by their XML element names, using the dc: and dcterms: prefixes
     * that saveToFile declares on the root. A field is skipped only when it is null, so an empty
     * string still produces an element. The LinkedHashMap keeps insertion order, which fixes the
     * element order in the saved file: created, modified, category and so on down to version.
     */
    @SuppressLint("SimpleDateFormat") LinkedHashMap<String, String> asMap() {

        // The pattern puts a literal 'Z' after the time, so the formatter is set to UTC to make
        // the written time match that marker.
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        date.setTimeZone(TimeZone.getTimeZone("UTC"));
        LinkedHashMap<String, String> cp = new LinkedHashMap<String, String>();

        // Only fields that are set get an entry. For the Dublin Core fields the XML name differs
        // from the field name; for example creator becomes dc:creator.
        if (created != null)
            cp.put("dcterms:created", date.format(created));
        if (modified != null)
            cp.put("dcterms:modified", date.format(modified));
        if (category != null)
            cp.put("category", category);
        if (contentStatus != null)
            cp.put("contentStatus", contentStatus);
        if (creator != null)
            cp.put("dc:creator", creator);
        if (description != null)
            cp.put("dc:description", description);
        if (identifier != null)
            cp.put("dc:identifier", identifier);
        if (language != null)
            cp.put("dc:language", language);
        if (lastModifiedBy != null)
            cp.put("lastModifiedBy", lastModifiedBy);
        if (revision != null)
            cp.put("revision", revision);
        if (subject != null)
            cp.put("dc:subject", subject);
        if (title != null)
            cp.put("dc:title", title);
        if (version != null)
            cp.put("version", version);

        return cp;
    }

    /**
     * Parses the file and looks for a coreProperties element; a file without one is rejected with
     * WILLFormatException. Any other missing element just leaves the matching builder setter
     * uncalled. The names looked up here match the keys asMap produces, so a file written by
     * saveToFile can be read back. Date strings go to the builder as text.
     */
    public static CoreProperties createFromFile(
            File coreXML) throws ParserConfigurationException, SAXException, IOException, WILLFormatException {

        CorePropertiesBuilder cpb = new CorePropertiesBuilder();
        Node node = XMLUtils.getChildNodeByName(XMLUtils.getDOM(coreXML), "coreProperties");

        if (node == null)
            throw new WILLFormatException("CoreProperties element not found.");

        // Each lookup is null-checked, so a builder setter runs only when the lookup returns text.
        String textContent = XMLUtils.getTextContentByNodeName(node, "category");
        if (textContent != null)
            cpb.category(textContent);

        textContent = XMLUtils.getTextContentByNodeName(node, "contentStatus");
        if (textContent != null)
            cpb.contentStatus(textContent);

        textContent = XMLUtils.getTextContentByNodeName(node, "dcterms:created");
        if (textContent != null)
            cpb.created(textContent);

        textContent = XMLUtils.getTextContentByNodeName(node, "dc:creator");
        if (textContent != null)
            cpb.creator(textContent);

        textContent = XMLUtils.getTextContentByNodeName(node, "dc:description");
        if (textContent != null)
            cpb.description(textContent);

        textContent = XMLUtils.getTextContentByNodeName(node, "dc:identifier");
        if (textContent != null)
            cpb.identifier(textContent);

        textContent = XMLUtils.getTextContentByNodeName(node, "dc:language");
        if (textContent != null)
            cpb.language(textContent);

        textContent = XMLUtils.getTextContentByNodeName(node, "lastModifiedBy");
        if (textContent != null)
            cpb.lastModifiedBy(textContent);

        textContent = XMLUtils.getTextContentByNodeName(node, "dcterms:modified");
        if (textContent != null)
            cpb.modified(textContent);

        textContent = XMLUtils.getTextContentByNodeName(node, "revision");
        if (textContent != null)
            cpb.revision(textContent);

        textContent = XMLUtils.getTextContentByNodeName(node, "dc:subject");
        if (textContent != null)
            cpb.subject(textContent);

        textContent = XMLUtils.getTextContentByNodeName(node, "dc:title");
        if (textContent != null)
            cpb.title(textContent);

        textContent = XMLUtils.getTextContentByNodeName(node, "version");
        if (textContent != null)
            cpb.version(textContent);

        return cpb.build();
    }

    /**
     * Builds a new DOM instead of editing the existing file, so the output holds exactly the
     * entries of asMap.
     */
    public void saveToFile(File coreXML) throws ParserConfigurationException, TransformerFactoryConfigurationError,
        TransformerException, IOException {

        DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();
        org.w3c.dom.Document doc = documentBuilder.newDocument();

        org.w3c.dom.Element root = doc.createElement("coreProperties");
        doc.appendChild(root);
        // The namespace declarations are written as plain attributes on the root. This lets the
        // dc:, dcterms: and xsi: prefixes used by the child elements and by the xsi:type attribute
        // resolve when the file is read.
        XMLUtils.setAttributeValue(doc, root, "xmlns",
                "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties");
        XMLUtils.setAttributeValue(doc, root, "xmlns:dc", "http://purl.org/dc/elements/1.1/");
        XMLUtils.setAttributeValue(doc, root, "xmlns:dcterms", "http://purl.org/dc/terms/");
        XMLUtils.setAttributeValue(doc, root, "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");

        LinkedHashMap<String, String> cp = asMap();

        Iterator<String> it = cp.keySet().iterator();

        while (it.hasNext()) {

            String key = it.next();
            String value = cp.get(key);

            org.w3c.dom.Element element = doc.createElement(key);
            element.setTextContent(value);
            // Only the two date entries are tagged with xsi:type dcterms:W3CDTF, which marks their
            // text as W3C date-time values.
            if (key.equals("dcterms:created") || key.equals("dcterms:modified")) {
                XMLUtils.setAttributeValue(doc, element, "xsi:type", "dcterms:W3CDTF");
            }
            root.appendChild(element);
        }

        XMLUtils.serializeNode(coreXML, doc);
    }

    /**
     * True when asMap would produce no entry, that is when every field it reads is null. A field
     * set to an empty string makes this false.
     */
    public boolean isEmpty() {
        return asMap().size() == 0;
    }
}

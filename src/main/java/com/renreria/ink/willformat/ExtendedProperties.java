/*
 * Holds the application-level properties of a WILL document (template, application and application
 * version) and reads or writes them as an XML file with a Properties root. asMap maps each
 * non-null field to its element name in a fixed order. saveToFile writes one child element per
 * entry, and createFromFile reads the same names back through an ExtendedPropertiesBuilder.
 */
package com.renreria.ink.willformat;

import com.renreria.ink.willformat.xml.XMLUtils;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class ExtendedProperties {

    /***************************************************************
     ***********             Properties            *****************
     ***************************************************************/
    public String template;
    public String application;
    public String appVersion;

    /**
     * Clone Extended properties.
     *
     * @return a copy of this instance
     */
    @Override protected ExtendedProperties clone() {

        // All three fields are Strings, so sharing the references gives an independent copy.
        ExtendedProperties ep = new ExtendedProperties();
        ep.template = template;
        ep.application = application;
        ep.appVersion = appVersion;
        return ep;
    }

    /**
     * Keys are the capitalised element names used in the file. A null field has no entry but an
     * empty string does, and the order Template, Application, AppVersion is the order saveToFile
     * writes them in.
     */
    LinkedHashMap<String, String> asMap() {

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

        if (template != null)
            map.put("Template", template);
        if (application != null)
            map.put("Application", application);
        if (appVersion != null)
            map.put("AppVersion", appVersion);

        return map;
    }

    /**
     * Fails with WILLFormatException when the file has no Properties element. A missing child only
     * leaves the matching builder value unset.
     */
    public static ExtendedProperties createFromFile(
            File keyValueXML) throws ParserConfigurationException, SAXException, IOException, WILLFormatException {

        ExtendedPropertiesBuilder epb = new ExtendedPropertiesBuilder();
        Node node = XMLUtils.getChildNodeByName(XMLUtils.getDOM(keyValueXML), "Properties");

        if (node == null)
            throw new WILLFormatException("Properties element not found.");

        String textContent = XMLUtils.getTextContentByNodeName(node, "Template");
        if (textContent != null)
            epb.template(textContent);

        textContent = XMLUtils.getTextContentByNodeName(node, "Application");
        if (textContent != null)
            epb.application(textContent);

        textContent = XMLUtils.getTextContentByNodeName(node, "AppVersion");
        if (textContent != null)
            epb.appVersion(textContent);

        return epb.build();
    }

    /**
     * The child elements carry no namespace prefix, so only the default namespace is declared on
     * the root.
     */
    public void saveToFile(File coreXML) throws ParserConfigurationException, TransformerFactoryConfigurationError,
        TransformerException, IOException {

        DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder documentBuilder = documentFactory.newDocumentBuilder();
        org.w3c.dom.Document doc = documentBuilder.newDocument();

        org.w3c.dom.Element root = doc.createElement("Properties");
        doc.appendChild(root);

        XMLUtils.setAttributeValue(doc, root, "xmlns",
                "http://schemas.willfileformat.org/2015/relationships/extended-properties");

        LinkedHashMap<String, String> ep = asMap();

        Iterator<String> it = ep.keySet().iterator();

        while (it.hasNext()) {

            String key = it.next();
            String value = ep.get(key);

            org.w3c.dom.Element element = doc.createElement(key);
            element.setTextContent(value);
            root.appendChild(element);
        }

        XMLUtils.serializeNode(coreXML, doc);
    }

    /**
     * True only when all three fields are null.
     */
    public boolean isEmpty() {
        return asMap().size() == 0;
    }
}

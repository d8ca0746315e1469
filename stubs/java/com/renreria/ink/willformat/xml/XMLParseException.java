// Stand-in for the ink library's class com.renreria.ink.willformat.xml.XMLParseException (the library's missing part).
package com.renreria.ink.willformat.xml;

/**
 * An XML attribute or node of a WILL document could not be parsed or written.
 */
public class XMLParseException extends Exception {

    public XMLParseException(String message) {
        super(message);
    }
}

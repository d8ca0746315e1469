// Stand-in for the ink library's interface com.renreria.ink.willformat.PartContent (the library's missing part).
package com.renreria.ink.willformat;

import com.renreria.ink.willformat.xml.XMLParseException;

import org.w3c.dom.DOMException;

import java.io.OutputStream;

/**
 * The content of a package part, which writes itself to the part's file.
 */
public interface PartContent {

    void serialize(OutputStream output) throws WILLFormatException, DOMException, XMLParseException;
}

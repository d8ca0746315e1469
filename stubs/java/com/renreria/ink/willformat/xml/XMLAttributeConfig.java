// Stand-in for the ink library's class com.renreria.ink.willformat.xml.XMLAttributeConfig (the library's missing part).
package com.renreria.ink.willformat.xml;

/**
 * The length units an attribute may carry. An attribute's configuration is a mask of these bits;
 * bit 1 stands for a value without a unit (so 3 allows a plain number or px, 2 requires px).
 */
public class XMLAttributeConfig {

    public static final String[] UNITS_STR = {"px", "pt", "%", "em", "mm", "cm", "in"};

    public static final int[] UNITS = {2, 4, 8, 16, 32, 64, 128};
}

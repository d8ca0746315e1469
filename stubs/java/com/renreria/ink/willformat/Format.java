// Stand-in for the ink library's class com.renreria.ink.willformat.Format (the library's missing part).
package com.renreria.ink.willformat;

/**
 * Fixed part names of a WILL package, relative to the package root: the root relationships, the
 * core and extended properties (in the props folder) and the paints (in the style folder).
 */
public final class Format {

    public static final String ROOT_RELS_FILE = "/_rels/.rels";
    public static final String CORE_PROPERTIES_FILEPATH = "/props/core.xml";
    public static final String EXTENDED_PROPERTIES_FILEPATH = "/props/app.xml";
    public static final String PAINTS_FILEPATH = "/style/paints.protobuf";

    private Format() {
    }
}

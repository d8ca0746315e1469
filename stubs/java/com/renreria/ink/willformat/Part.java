// Stand-in for the ink library's class com.renreria.ink.willformat.Part (the library's missing part).
package com.renreria.ink.willformat;

import java.util.ArrayList;

/**
 * A relationship of a package (or of a part) to a part: its id, target (part name, from the
 * package root) and type, the part's content when it is written, and the part's own
 * relationships. The root holds the content types of the package, against which the targets of
 * the relationships below it are checked.
 */
public class Part {

    String id;
    String target;
    String type;
    PartContent partContent;

    private ContentTypesResolver contentTypesResolver;
    private Part parent;
    private final ArrayList<Part> relationships = new ArrayList<Part>();

    Part() {
    }

    Part(ContentTypesResolver contentTypesResolver) {
        this.contentTypesResolver = contentTypesResolver;
    }

    Part(String id, String target, String type) {
        this.id = id;
        this.target = target;
        this.type = type;
    }

    ArrayList<Part> getRelationships() {
        return relationships;
    }

    void addPart(Part part) {
        part.parent = this;
        relationships.add(part);
    }

    void setPartContent(PartContent partContent) {
        this.partContent = partContent;
    }

    /**
     * A relationship needs an id, a target and a type.
     */
    void validateDefinition() throws WILLFormatException {
        if (isBlank(id) || isBlank(target) || isBlank(type)) {
            throw new WILLFormatException("Invalid relationship definition: id=" + id + ", target=" + target
                    + ", type=" + type);
        }
    }

    /**
     * The target must have a content type in the package's content types.
     */
    void validateContentType() throws WILLFormatException {
        ContentTypesResolver resolver = null;
        for (Part p = this; p != null && resolver == null; p = p.parent) {
            resolver = p.contentTypesResolver;
        }
        if (resolver == null) {
            throw new WILLFormatException("No content types to check the part " + target + " against.");
        }
        if (resolver.getContentTypeByPartName(target) == null) {
            throw new WILLFormatException("The content type of the part " + target + " is unknown.");
        }
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}

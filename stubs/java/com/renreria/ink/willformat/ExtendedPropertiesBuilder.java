// Stand-in for the ink library's class com.renreria.ink.willformat.ExtendedPropertiesBuilder (the library's missing part).
package com.renreria.ink.willformat;

/**
 * Collects extended properties read from a file.
 */
public class ExtendedPropertiesBuilder {

    private final ExtendedProperties properties = new ExtendedProperties();

    public ExtendedPropertiesBuilder template(String value) {
        properties.template = value;
        return this;
    }

    public ExtendedPropertiesBuilder application(String value) {
        properties.application = value;
        return this;
    }

    public ExtendedPropertiesBuilder appVersion(String value) {
        properties.appVersion = value;
        return this;
    }

    public ExtendedProperties build() {
        return properties;
    }
}

// Stand-in for the ink library's class com.renreria.ink.willformat.CorePropertiesBuilder (the library's missing part).
package com.renreria.ink.willformat;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Collects core properties read from a file. Dates are read in the form CoreProperties writes
 * (yyyy-MM-dd'T'HH:mm:ss'Z'); a date in another form is left unset.
 */
public class CorePropertiesBuilder {

    private final CoreProperties properties = new CoreProperties();

    public CorePropertiesBuilder category(String value) {
        properties.category = value;
        return this;
    }

    public CorePropertiesBuilder contentStatus(String value) {
        properties.contentStatus = value;
        return this;
    }

    public CorePropertiesBuilder created(String value) {
        properties.created = parseDate(value);
        return this;
    }

    public CorePropertiesBuilder creator(String value) {
        properties.creator = value;
        return this;
    }

    public CorePropertiesBuilder description(String value) {
        properties.description = value;
        return this;
    }

    public CorePropertiesBuilder identifier(String value) {
        properties.identifier = value;
        return this;
    }

    public CorePropertiesBuilder language(String value) {
        properties.language = value;
        return this;
    }

    public CorePropertiesBuilder lastModifiedBy(String value) {
        properties.lastModifiedBy = value;
        return this;
    }

    public CorePropertiesBuilder modified(String value) {
        properties.modified = parseDate(value);
        return this;
    }

    public CorePropertiesBuilder revision(String value) {
        properties.revision = value;
        return this;
    }

    public CorePropertiesBuilder subject(String value) {
        properties.subject = value;
        return this;
    }

    public CorePropertiesBuilder title(String value) {
        properties.title = value;
        return this;
    }

    public CorePropertiesBuilder version(String value) {
        properties.version = value;
        return this;
    }

    public CoreProperties build() {
        return properties;
    }

    @SuppressLint("SimpleDateFormat")
    private static Date parseDate(String value) {
        try {
            SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            date.setTimeZone(TimeZone.getTimeZone("UTC"));
            return date.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }
}

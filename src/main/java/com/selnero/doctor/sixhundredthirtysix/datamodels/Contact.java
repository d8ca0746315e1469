package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * One phone contact offered in the subscriber picker.
 */
public class Contact {

    private String name;
    private String contact;
    private boolean selected;

    public String getName() {
        return name;
    }

    public String getContact() {
        return contact;
    }

    public boolean isSelected() {
        return selected;
    }
}

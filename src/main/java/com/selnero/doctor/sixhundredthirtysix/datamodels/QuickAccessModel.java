package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * One quick-access entry of the clipboard.
 */
public class QuickAccessModel {

    private String type;
    private String name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * One entry of a popup menu.
 */
public class Item {

    private String title;

    public Item(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}

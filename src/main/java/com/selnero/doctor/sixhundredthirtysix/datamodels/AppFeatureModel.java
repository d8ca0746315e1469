package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseAppFeature (fields named as the server's JSON keys).
 */
public class AppFeatureModel {

    private String id;
    private String price;
    private boolean selected;
    private String name;
    private String description;

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}

package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseMultiPres (fields named as the server's JSON keys).
 */
public class MultiPresModel {

    private String selected;
    private String top;
    private String left;
    private String bottom;
    private String preview;
    private String template_name;
    private String id;

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public String getTop() {
        return top;
    }

    public String getLeft() {
        return left;
    }

    public String getBottom() {
        return bottom;
    }

    public String getPreview() {
        return preview;
    }

    public String getTemplate_name() {
        return template_name;
    }

    public String getId() {
        return id;
    }
}

package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;

/**
 * Dashboard grid tile. The constructor sets only resid and text, so icon_path and target_link stay
 * null until set.
 */
public class DasboardGridModel implements Serializable
{
    /**
     * resid variable for set grid id
     * */
    private int resid;
    /**
     * text variable for set grid text
     * */
    String text;

    /**
     * icon_path variable for set image
     * */
    String icon_path;

    /**
     * target link variable for set target link
     * */
    String target_link;

    /**
     * The only constructor, so every tile must be given resid and text when it is made.
     */
    public DasboardGridModel(int resid, String text)
    {
        this.resid = resid;
        this.text = text;
    }

    /**
     * The accessor pair is named ResId, but the field behind it is resid.
     */
    public int getResId() {
        return resid;
    }

    public void setResId(int resid) {
        this.resid = resid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIcon_path() {
        return icon_path;
    }

    public void setIcon_path(String icon_path) {
        this.icon_path = icon_path;
    }

    public String getTarget_link() {
        return target_link;
    }

    public void setTarget_link(String target_link) {
        this.target_link = target_link;
    }
}

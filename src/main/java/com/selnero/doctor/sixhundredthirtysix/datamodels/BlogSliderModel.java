package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;

/**
 * One file of a channel message shown in the image slider.
 */
public class BlogSliderModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String file_name;
    private String path;
    private boolean is_downloaded;

    public String getFile_name() {
        return file_name;
    }

    public String getPath() {
        return path;
    }

    public void setIs_downloaded(boolean is_downloaded) {
        this.is_downloaded = is_downloaded;
    }
}

package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;

/**
 * Part of MessageSubList (fields named as the server's JSON keys).
 */
public class MediaFile implements Serializable {

    private static final long serialVersionUID = 1L;

    private String file_name;
    private String type;
    private String file_size;
    private String url_file;

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public String getUrl_file() {
        return url_file;
    }

    public void setUrl_file(String url_file) {
        this.url_file = url_file;
    }
}

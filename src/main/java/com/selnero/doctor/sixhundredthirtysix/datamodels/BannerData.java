package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * One dashboard banner image: its path, link and position.
 */
public class BannerData {

    private String index_number;
    private String path;
    private String url;

    public String getIndex_number() {
        return index_number;
    }

    public void setIndex_number(String index_number) {
        this.index_number = index_number;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

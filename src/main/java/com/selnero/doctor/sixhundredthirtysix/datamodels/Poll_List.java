package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;

/**
 * Entry of the list in Response_Poll_list (fields named as the server's JSON keys).
 */
public class Poll_List implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String image;
    private String id;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getId() {
        return id;
    }
}

package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;

/**
 * Entry of the list in DocumentModel, ResponseDocumentList (fields named as the server's JSON keys).
 */
public class DocumentPrivateGroupModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String channel_name;

    public String getChannel_name() {
        return channel_name;
    }
}

package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseAnnounceList, ResponseClipboardTags (fields named as the server's JSON keys).
 */
public class ClipboardTagsModel {

    private String description;
    private String name;
    private String message;
    private String id;

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }
}

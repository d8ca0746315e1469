package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseTickitList (fields named as the server's JSON keys).
 */
public class TicketGetListModal {

    private String is_owner;
    private String is_app_owner;
    private String description;
    private String created_by;
    private String status;
    private String type;
    private String date;
    private String image;
    private String id;

    public String getIs_owner() {
        return is_owner;
    }

    public String getIs_app_owner() {
        return is_app_owner;
    }

    public String getDescription() {
        return description;
    }

    public String getCreated_by() {
        return created_by;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }

    public String getId() {
        return id;
    }
}

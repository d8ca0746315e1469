/*
 * Holds one collaborator of a channel as five String fields, set and read through plain accessors
 * with no checks. Serializable lets a list of these travel inside CollaboratorResponse, which
 * keeps them in an ArrayList.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;

public class CollaboratorList implements Serializable {
    private String channel_name;
    /**
     * col_role and col_status are free text; nothing here limits them to fixed values.
     */
    private String col_role;
    private String col_id;
    private String col_mobile;
    private String col_status;

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getCol_role() {
        return col_role;
    }

    public void setCol_role(String col_role) {
        this.col_role = col_role;
    }

    public String getCol_id() {
        return col_id;
    }

    public void setCol_id(String col_id) {
        this.col_id = col_id;
    }

    public String getCol_mobile() {
        return col_mobile;
    }

    public void setCol_mobile(String col_mobile) {
        this.col_mobile = col_mobile;
    }

    public String getCol_status() {
        return col_status;
    }

    public void setCol_status(String col_status) {
        this.col_status = col_status;
    }
}

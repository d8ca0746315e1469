/*
 * Holds one permission entry: an int permission_id, its allow value as text and a label. It
 * implements Serializable and has only the default constructor, so an unset id is 0 and unset text
 * is null.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;

public class PermissionUserModel implements Serializable
{

    private int permission_id;
    private String allow;
    private String label_text;



    public int getPermission_id() {
        return permission_id;
    }

    public void setPermission_id(int permission_id) {
        this.permission_id = permission_id;
    }

    public String getAllow() {
        return allow;
    }

    public void setAllow(String allow) {
        this.allow = allow;
    }

    public String getLabel_text() {
        return label_text;
    }

    public void setLabel_text(String label_text) {
        this.label_text = label_text;
    }


}

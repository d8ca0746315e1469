/*
 * Carries one permission entry as six string fields with a plain getter and setter each:
 * functionality type ids, a functionality name, a permission value and a label.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

public class AppPermissionModel {
    /**
     * All six fields share one declaration and start as null. The permission is text, so any check
     * on it is a string comparison made by the caller.
     */
    String app_functionality_type_id,app_enable_functionality_id,user_functionality_type_id,functionality_name,permission,label;

    public String getApp_functionality_type_id() {
        return app_functionality_type_id;
    }

    public void setApp_functionality_type_id(String app_functionality_type_id) {
        this.app_functionality_type_id = app_functionality_type_id;
    }

    public String getApp_enable_functionality_id() {
        return app_enable_functionality_id;
    }

    public void setApp_enable_functionality_id(String app_enable_functionality_id) {
        this.app_enable_functionality_id = app_enable_functionality_id;
    }

    public String getUser_functionality_type_id() {
        return user_functionality_type_id;
    }

    public void setUser_functionality_type_id(String user_functionality_type_id) {
        this.user_functionality_type_id = user_functionality_type_id;
    }

    public String getFunctionality_name() {
        return functionality_name;
    }

    public void setFunctionality_name(String functionality_name) {
        this.functionality_name = functionality_name;
    }

    public String getPermission() {
        return permission;
    }

    /**
     * Stores the value exactly as given, including null or empty; nothing here validates it.
     */
    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}

/*
 * Groups four independent values in one object: a CloudDriveModel, an InstamojoModel, a list of
 * AppPermissionModel and a SocialSettingModel. Each value has its own getter and setter pair, and
 * none of them touches another field. Every field stays null until its setter runs.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseAppPermissionList
{
    CloudDriveModel drive;
    InstamojoModel instamojo;
    /**
     * The setter stores this list reference as given, not a copy.
     */
    ArrayList<AppPermissionModel> permission_list;
    SocialSettingModel social_setting;

    public CloudDriveModel getDrive() {
        return drive;
    }

    public void setDrive(CloudDriveModel drive) {
        this.drive = drive;
    }

    public InstamojoModel getInstamojo() {
        return instamojo;
    }

    public void setInstamojo(InstamojoModel instamojo) {
        this.instamojo = instamojo;
    }

    public SocialSettingModel getSocial_setting() {
        return social_setting;
    }

    public void setSocial_setting(SocialSettingModel social_setting) {
        this.social_setting = social_setting;
    }

    public ArrayList<AppPermissionModel> getPermission_list() {
        return permission_list;
    }

    public void setPermission_list(ArrayList<AppPermissionModel> permission_list) {
        this.permission_list = permission_list;
    }
}

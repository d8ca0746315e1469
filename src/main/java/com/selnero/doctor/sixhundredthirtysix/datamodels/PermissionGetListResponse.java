/*
 * Wraps one list of PermissionGetlistModel entries. The list is null until set, and the getter
 * returns the stored list itself, so changes made through it change this object.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class PermissionGetListResponse {

    ArrayList<PermissionGetlistModel> features;

    public ArrayList<PermissionGetlistModel> getFeatures() {
        return features;
    }

    public void setFeatures(ArrayList<PermissionGetlistModel> features) {
        this.features = features;
    }

}

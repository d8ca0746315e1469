/*
 * Holds one app list of SupportHistoryModel entries; the getter returns the same reference the
 * setter stored, and it stays null until set.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

import com.selnero.doctor.sixhundredthirtysix.datamodels.SupportHistoryModel;

import java.util.ArrayList;

public class ResponseSupportList {

    ArrayList<SupportHistoryModel>app_list;

    public ArrayList<SupportHistoryModel> getApp_list() {
        return app_list;
    }

    public void setApp_list(ArrayList<SupportHistoryModel> app_list) {
        this.app_list = app_list;
    }
}

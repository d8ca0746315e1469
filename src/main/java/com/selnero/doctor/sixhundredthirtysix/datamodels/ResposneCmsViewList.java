/*
 * Holds an ArrayList of CmsListModel in user_list, passed in and out by reference.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResposneCmsViewList {
    ArrayList<CmsListModel> user_list;

    public ArrayList<CmsListModel> getUser_list() {
        return user_list;
    }

    public void setUser_list(ArrayList<CmsListModel> user_list) {
        this.user_list = user_list;
    }
}

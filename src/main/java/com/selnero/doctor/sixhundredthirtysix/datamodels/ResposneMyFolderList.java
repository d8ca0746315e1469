/*
 * Holds an ArrayList of MyFolderListModel in list, shared by reference through getList and
 * setList.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResposneMyFolderList {
    ArrayList<MyFolderListModel> list;

    public ArrayList<MyFolderListModel> getList() {
        return list;
    }

    public void setList(ArrayList<MyFolderListModel> list) {
        this.list = list;
    }
}

/*
 * Holds an ArrayList of NewFolderModel in folder_list; setter and getter share the one list
 * reference, so outside changes to that list show up here.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseNewFolderList {
    ArrayList<NewFolderModel> folder_list;

    public ArrayList<NewFolderModel> getFolder_list() {
        return folder_list;
    }

    public void setFolder_list(ArrayList<NewFolderModel> folder_list) {
        this.folder_list = folder_list;
    }
}

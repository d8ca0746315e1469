/*
 * Carries two independent lists, LabUserListModel entries in list and LabMedicalRecordListModel
 * entries in file_list, each set and read on its own and null until set.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseLabUserList {
    /**
     * Both fields are package-private, so code in this package can read or replace them without
     * going through the accessors.
     */
    ArrayList<LabUserListModel> list;
    ArrayList<LabMedicalRecordListModel> file_list;

    public ArrayList<LabUserListModel> getList() {
        return list;
    }

    public void setList(ArrayList<LabUserListModel> list) {
        this.list = list;
    }

    public ArrayList<LabMedicalRecordListModel> getFile_list() {
        return file_list;
    }

    public void setFile_list(ArrayList<LabMedicalRecordListModel> file_list) {
        this.file_list = file_list;
    }
}

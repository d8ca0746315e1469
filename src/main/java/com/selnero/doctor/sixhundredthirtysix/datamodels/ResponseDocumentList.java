/*
 * Carries three independent private lists: DocumentDetailListModel entries in list,
 * DocumentPrivateGroupModel entries in channel_list and DoctorListModel entries in doctor_list.
 * Each getter returns its own field unchanged, and each field stays null until its setter runs.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseDocumentList
{
    private ArrayList<DocumentDetailListModel> list;
    private ArrayList<DocumentPrivateGroupModel> channel_list;
    /**
     * Uses the same DoctorListModel element type as ResponseDoctorList.
     */
    private ArrayList<DoctorListModel> doctor_list;

    public ArrayList<DocumentDetailListModel> getList() {
        return list;
    }

    public void setList(ArrayList<DocumentDetailListModel> list) {
        this.list = list;
    }

    public ArrayList<DocumentPrivateGroupModel> getChannel_list() {
        return channel_list;
    }

    public void setChannel_list(ArrayList<DocumentPrivateGroupModel> channel_list) {
        this.channel_list = channel_list;
    }

    public ArrayList<DoctorListModel> getDoctor_list() {
        return doctor_list;
    }

    public void setDoctor_list(ArrayList<DoctorListModel> doctor_list) {
        this.doctor_list = doctor_list;
    }
}

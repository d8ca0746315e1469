/*
 * Holds one folder list of ClipboardPatientModel items; the getter returns the exact reference the
 * setter stored, so changes through it are shared.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;

import java.util.ArrayList;

public class ResponseClipboardPatient {

    ArrayList<ClipboardPatientModel>folder_list;

    public ArrayList<ClipboardPatientModel> getFolder_list() {
        return folder_list;
    }

    public void setFolder_list(ArrayList<ClipboardPatientModel> folder_list) {
        this.folder_list = folder_list;
    }

}

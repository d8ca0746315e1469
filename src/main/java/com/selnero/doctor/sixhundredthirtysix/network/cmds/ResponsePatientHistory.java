/*
 * Holds one list of ClipboardPreviewModel entries; getList returns the same reference setList
 * stored, and it stays null until set.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPreviewModel;

import java.util.ArrayList;

public class ResponsePatientHistory {

    ArrayList<ClipboardPreviewModel>list;

    public ArrayList<ClipboardPreviewModel> getList() {
        return list;
    }

    public void setList(ArrayList<ClipboardPreviewModel> list) {
        this.list = list;
    }

}

/*
 * Holds one list of ClipboardTagsModel items; getList returns the stored reference itself, which
 * stays null until setList runs.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardTagsModel;

import java.util.ArrayList;

public class ResponseAnnounceList {

    ArrayList<ClipboardTagsModel>list;

    public ArrayList<ClipboardTagsModel> getList() {
        return list;
    }

    public void setList(ArrayList<ClipboardTagsModel> list) {
        this.list = list;
    }

}

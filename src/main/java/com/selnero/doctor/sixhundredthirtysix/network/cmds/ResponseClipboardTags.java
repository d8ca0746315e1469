/*
 * Holds one tag list of ClipboardTagsModel items; the getter returns the same reference the setter
 * stored, and it is null until set.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardTagsModel;

import java.util.ArrayList;

public class ResponseClipboardTags {

    ArrayList<ClipboardTagsModel>tag_list;

    public ArrayList<ClipboardTagsModel> getTag_list() {
        return tag_list;
    }

    public void setTag_list(ArrayList<ClipboardTagsModel> tag_list) {
        this.tag_list = tag_list;
    }

}

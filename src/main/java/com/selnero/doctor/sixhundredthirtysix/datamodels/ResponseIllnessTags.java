/*
 * Holds one ArrayList of IllnessTagsModel; the setter stores the caller's list reference and the
 * getter returns that same list, null until set.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseIllnessTags {
    ArrayList<IllnessTagsModel> list;

    public ArrayList<IllnessTagsModel> getList() {
        return list;
    }

    public void setList(ArrayList<IllnessTagsModel> list) {
        this.list = list;
    }
}

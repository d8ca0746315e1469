/*
 * Holds one list of IllnessTagsModel items; getList returns the stored reference itself, which
 * stays null until setList runs.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

import com.selnero.doctor.sixhundredthirtysix.datamodels.IllnessTagsModel;

import java.util.ArrayList;

public class ResponseIllnessTags {

    ArrayList<IllnessTagsModel>list;

    public ArrayList<IllnessTagsModel> getList() {
        return list;
    }

    public void setList(ArrayList<IllnessTagsModel> list) {
        this.list = list;
    }

}

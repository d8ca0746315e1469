/*
 * Holds one list of AppFeatureModel items; getList returns the stored reference itself, null until
 * setList is called.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

import com.selnero.doctor.sixhundredthirtysix.datamodels.AppFeatureModel;

import java.util.ArrayList;

public class ResponseAppFeature {

    ArrayList<AppFeatureModel>list;

    public ArrayList<AppFeatureModel> getList() {
        return list;
    }

    public void setList(ArrayList<AppFeatureModel> list) {
        this.list = list;
    }

}

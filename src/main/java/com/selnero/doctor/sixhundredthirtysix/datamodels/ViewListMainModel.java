/*
 * Bundles three lists of CmsListModel, named like_list, share_list and view_list, declared in one
 * private statement, with accessors that return and store the list references as given.
 * Serialization requires CmsListModel to be serializable; unset lists stay null.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class ViewListMainModel implements Serializable {

    private ArrayList<CmsListModel> like_list,share_list,view_list;

    public ArrayList<CmsListModel> getLike_list() {
        return like_list;
    }

    public void setLike_list(ArrayList<CmsListModel> like_list) {
        this.like_list = like_list;
    }

    public ArrayList<CmsListModel> getShare_list() {
        return share_list;
    }

    public void setShare_list(ArrayList<CmsListModel> share_list) {
        this.share_list = share_list;
    }

    public ArrayList<CmsListModel> getView_list() {
        return view_list;
    }

    public void setView_list(ArrayList<CmsListModel> view_list) {
        this.view_list = view_list;
    }
}

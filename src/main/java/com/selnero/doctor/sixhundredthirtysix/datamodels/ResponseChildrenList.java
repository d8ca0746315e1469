/*
 * Holds a private child_list of ChildrenListModel entries. setChild_list stores the passed list
 * without copying it, and getChild_list returns it.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseChildrenList
{
    private ArrayList<ChildrenListModel> child_list;

    public ArrayList<ChildrenListModel> getChild_list() {
        return child_list;
    }

    public void setChild_list(ArrayList<ChildrenListModel> child_list) {
        this.child_list = child_list;
    }
}

/*
 * Holds an ArrayList of LostFoundComment in comments, stored and returned by reference.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResposneLostFoundComment {
    ArrayList<LostFoundComment> comments;

    public ArrayList<LostFoundComment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<LostFoundComment> comments) {
        this.comments = comments;
    }
}

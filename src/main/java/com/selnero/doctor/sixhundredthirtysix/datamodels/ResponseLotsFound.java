/*
 * Holds an ArrayList of LostFoundModel in the field lose_found; the accessors pass the same list
 * reference in and out without copying it.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseLotsFound {
    ArrayList<LostFoundModel> lose_found;

    public ArrayList<LostFoundModel> getLose_found() {
        return lose_found;
    }

    public void setLose_found(ArrayList<LostFoundModel> lose_found) {
        this.lose_found = lose_found;
    }
}

/*
 * Wraps a single list of TokenListModel items; getList returns the stored list itself, or null if
 * never set.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class TokenResponse {
    ArrayList<TokenListModel> list;

    public ArrayList<TokenListModel> getList() {
        return list;
    }

    public void setList(ArrayList<TokenListModel> list) {
        this.list = list;
    }
}

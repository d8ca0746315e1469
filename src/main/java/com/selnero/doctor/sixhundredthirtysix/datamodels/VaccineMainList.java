package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

/**
 * Entry of the list in ResponseVaccineList (fields named as the server's JSON keys).
 */
public class VaccineMainList {

    private ArrayList<VaccineSubList> list;
    private String title;
    private String sub_title;

    public ArrayList<VaccineSubList> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    public String getSub_title() {
        return sub_title;
    }
}

package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Entry of the list in VAccine_Table_Main_List_Model (fields named as the server's JSON keys).
 */
public class VaccineMainModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<VaccineTableSublistModel> list;
    private String title;

    public ArrayList<VaccineTableSublistModel> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }
}

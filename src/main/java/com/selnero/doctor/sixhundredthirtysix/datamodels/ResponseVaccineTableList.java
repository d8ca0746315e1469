/*
 * Wraps a single VAccine_Table_Main_List_Model, not a list despite the field name main_list,
 * stored and returned by reference.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

public class ResponseVaccineTableList {
    VAccine_Table_Main_List_Model main_list;

    public VAccine_Table_Main_List_Model getMain_list() {
        return main_list;
    }

    public void setMain_list(VAccine_Table_Main_List_Model main_list) {
        this.main_list = main_list;
    }
}

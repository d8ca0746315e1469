package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseEditCategoryList (fields named as the server's JSON keys).
 */
public class EditCategoryServiceListModel {

    private String name;
    private Integer address_id;
    private String is_linked;

    public String getName() {
        return name;
    }

    public Integer getAddress_id() {
        return address_id;
    }

    public String getIs_linked() {
        return is_linked;
    }
}

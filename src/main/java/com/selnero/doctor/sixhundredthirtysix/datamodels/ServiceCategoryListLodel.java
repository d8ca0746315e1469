package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseCategory (fields named as the server's JSON keys).
 */
public class ServiceCategoryListLodel {

    private String name;
    private Integer address_id;

    public String getName() {
        return name;
    }

    public Integer getAddress_id() {
        return address_id;
    }
}

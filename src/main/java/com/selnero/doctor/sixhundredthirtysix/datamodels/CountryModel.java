package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * One country, state or city of the location pickers.
 */
public class CountryModel {

    private String name;
    private int id;
    private String category_name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }
}

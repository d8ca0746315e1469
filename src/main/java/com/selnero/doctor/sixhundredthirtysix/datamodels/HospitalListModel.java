/*
 * Pairs a hospital name with an optionopen flag. The flag defaults to false, and only
 * setOptionopen or direct package access changes it.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

public class HospitalListModel {
    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isOptionopen() {
        return optionopen;
    }

    public void setOptionopen(boolean optionopen) {
        this.optionopen = optionopen;
    }

    boolean optionopen;
}

/*
 * Holds an ArrayList of ServiceAddressModel in address_list, stored and returned by reference, and
 * null until the setter runs.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseServiceAddress {
    ArrayList<ServiceAddressModel> address_list;

    public ArrayList<ServiceAddressModel> getAddress_list() {
        return address_list;
    }

    public void setAddress_list(ArrayList<ServiceAddressModel> address_list) {
        this.address_list = address_list;
    }
}

/*
 * Holds a private customer list of CustomerList entries, passed through getCustomer and
 * setCustomer unchanged.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseCustomerList
{
    private ArrayList<CustomerList> customer;

    public ArrayList<CustomerList> getCustomer() {
        return customer;
    }

    public void setCustomer(ArrayList<CustomerList> customer) {
        this.customer = customer;
    }
}

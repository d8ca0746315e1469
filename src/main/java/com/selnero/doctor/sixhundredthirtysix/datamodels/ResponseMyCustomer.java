/*
 * Holds an ArrayList of MyCustomerListModel entries in the field appointment_list, stored and
 * returned by reference, and null until the setter runs.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseMyCustomer {
    ArrayList<MyCustomerListModel> appointment_list;

    public ArrayList<MyCustomerListModel> getAppointment_list() {
        return appointment_list;
    }

    public void setAppointment_list(ArrayList<MyCustomerListModel> appointment_list) {
        this.appointment_list = appointment_list;
    }
}

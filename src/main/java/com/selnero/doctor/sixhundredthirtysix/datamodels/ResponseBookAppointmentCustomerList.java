/*
 * Holds customer_list of BookAppointmentCustomerListModel entries. The getter returns null until
 * the setter runs, and afterwards returns the very list that was stored.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseBookAppointmentCustomerList
{
    ArrayList<BookAppointmentCustomerListModel> customer_list;

    public ArrayList<BookAppointmentCustomerListModel> getCustomer_list() {
        return customer_list;
    }

    public void setCustomer_list(ArrayList<BookAppointmentCustomerListModel> customer_list) {
        this.customer_list = customer_list;
    }
}

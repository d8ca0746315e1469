/*
 * Holds an ArrayList of PaymentListModel; the accessors are named Payment_list while the field
 * they read and write is payment_item_list, passed by reference.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponsePaymentList {
    ArrayList<PaymentListModel> payment_item_list;

    public ArrayList<PaymentListModel> getPayment_list() {
        return payment_item_list;
    }

    public void setPayment_list(ArrayList<PaymentListModel> payment_item_list) {
        this.payment_item_list = payment_item_list;
    }
}

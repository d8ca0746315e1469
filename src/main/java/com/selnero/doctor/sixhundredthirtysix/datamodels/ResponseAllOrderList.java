/*
 * Wraps one ArrayList of AllOrderListModel. The setter stores the list reference it is given, and
 * the getter returns null before any set.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseAllOrderList
{
    ArrayList<AllOrderListModel> order_list;

    public ArrayList<AllOrderListModel> getOrder_list() {
        return order_list;
    }

    public void setOrder_list(ArrayList<AllOrderListModel> order_list) {
        this.order_list = order_list;
    }
}

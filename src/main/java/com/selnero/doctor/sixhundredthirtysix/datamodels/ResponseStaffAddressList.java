/*
 * Holds a private ArrayList of StaffAddressListModel, shared by reference through getList and
 * setList.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseStaffAddressList {
    private ArrayList<StaffAddressListModel> list;

    public ArrayList<StaffAddressListModel> getList() {
        return list;
    }

    public void setList(ArrayList<StaffAddressListModel> list) {
        this.list = list;
    }
}

/*
 * Wraps one list of BookAppoinmentAddressListModel entries. The field is null until set, and the
 * getter returns that same list, not a copy.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ReponseBookAppointmetAddressList {
    ArrayList<BookAppoinmentAddressListModel> address_list;

    public ArrayList<BookAppoinmentAddressListModel> getAddress_list() {
        return address_list;
    }

    public void setAddress_list(ArrayList<BookAppoinmentAddressListModel> address_list) {
        this.address_list = address_list;
    }

}

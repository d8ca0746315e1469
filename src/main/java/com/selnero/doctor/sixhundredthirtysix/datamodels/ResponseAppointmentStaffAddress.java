/*
 * Holds address_list of AppointmentStaffAddressListModel entries. It shares its field name with
 * ResponseAppointmentAddress but stores a different element type.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseAppointmentStaffAddress
{
    ArrayList<AppointmentStaffAddressListModel> address_list;

    public ArrayList<AppointmentStaffAddressListModel> getAddress_list() {
        return address_list;
    }

    public void setAddress_list(ArrayList<AppointmentStaffAddressListModel> address_list) {
        this.address_list = address_list;
    }
}

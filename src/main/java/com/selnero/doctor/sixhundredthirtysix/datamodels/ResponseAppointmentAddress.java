/*
 * Carries two separate lists: AppointmentAddressModel entries in address_list and PlaceModel
 * entries in place_list. Each list is set on its own, so either may be null if its setter never
 * ran.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseAppointmentAddress
{
    ArrayList<AppointmentAddressModel> address_list;
    ArrayList<PlaceModel> place_list;

    public ArrayList<AppointmentAddressModel> getAddress_list() {
        return address_list;
    }

    public void setAddress_list(ArrayList<AppointmentAddressModel> address_list) {
        this.address_list = address_list;
    }

    public ArrayList<PlaceModel> getPlace_list() {
        return place_list;
    }

    public void setPlace_list(ArrayList<PlaceModel> place_list) {
        this.place_list = place_list;
    }
}

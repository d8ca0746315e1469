/*
 * Holds a list of AppLocationModel in the field locations, which is read and written only through
 * getGet_app_locations and setGet_app_locations.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseAppLocation
{
    ArrayList<AppLocationModel> locations;

    public ArrayList<AppLocationModel> getGet_app_locations() {
        return locations;
    }

    public void setGet_app_locations(ArrayList<AppLocationModel> get_app_locations) {
        this.locations = get_app_locations;
    }
}

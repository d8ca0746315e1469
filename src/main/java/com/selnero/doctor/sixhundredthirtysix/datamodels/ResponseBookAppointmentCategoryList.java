/*
 * Holds category_list, a list whose elements are BookAppointmentCategoryList objects. The setter
 * stores the list it is passed, and the getter returns it unchanged.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseBookAppointmentCategoryList
{
    ArrayList<BookAppointmentCategoryList> category_list;

    public ArrayList<BookAppointmentCategoryList> getCategory_list() {
        return category_list;
    }

    public void setCategory_list(ArrayList<BookAppointmentCategoryList> category_list) {
        this.category_list = category_list;
    }
}

/*
 * Holds event_category, a list of EventCreateList objects. The setter stores the given list, and
 * the getter returns it, or null before it is set.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseEventCreate
{
    ArrayList<EventCreateList> event_category;

    public ArrayList<EventCreateList> getEvent_category() {
        return event_category;
    }

    public void setEvent_category(ArrayList<EventCreateList> event_category) {
        this.event_category = event_category;
    }
}

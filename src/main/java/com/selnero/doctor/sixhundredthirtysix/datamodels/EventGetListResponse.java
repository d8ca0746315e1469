/*
 * Wraps the list of EventGetlistModel entries under event_list. The getter returns the stored list
 * itself, so it reads null until set.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class EventGetListResponse {

    public ArrayList<EventGetlistModel> getEvent_list() {
        return event_list;
    }

    public void setEvent_list(ArrayList<EventGetlistModel> event_list) {
        this.event_list = event_list;
    }

    private ArrayList<EventGetlistModel> event_list;
}

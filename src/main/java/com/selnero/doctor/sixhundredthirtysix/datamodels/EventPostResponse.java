/*
 * Holds the event_post_list of EventPostModel entries in a package-private field. The getter
 * returns the list as stored, which is null until set.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class EventPostResponse {

    ArrayList<EventPostModel> event_post_list;

    public ArrayList<EventPostModel> getEvent_post_list() {
        return event_post_list;
    }

    public void setEvent_post_list(ArrayList<EventPostModel> event_post_list) {
        this.event_post_list = event_post_list;
    }
}

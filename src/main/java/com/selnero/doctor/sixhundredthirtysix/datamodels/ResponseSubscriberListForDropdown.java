/*
 * Holds an ArrayList of SubscriberModelDropdown in subscriber_list; the getter returns the stored
 * list itself, which is null until the setter runs.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseSubscriberListForDropdown {
    ArrayList<SubscriberModelDropdown> subscriber_list;

    public ArrayList<SubscriberModelDropdown> getSubscriber_list() {
        return subscriber_list;
    }

    public void setSubscriber_list(ArrayList<SubscriberModelDropdown> subscriber_list) {
        this.subscriber_list = subscriber_list;
    }
}

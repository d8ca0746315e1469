/*
 * Wraps a list of Subscriber entries. The package-private field starts null, and the getter hands
 * back the stored list, so changes made to it show here.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ReponseSubscriber {
    ArrayList<Subscriber> subscriber_list;

    public ArrayList<Subscriber> getSubscriber_list() {
        return subscriber_list;
    }

    public void setSubscriber_list(ArrayList<Subscriber> subscriber_list) {
        this.subscriber_list = subscriber_list;
    }
}

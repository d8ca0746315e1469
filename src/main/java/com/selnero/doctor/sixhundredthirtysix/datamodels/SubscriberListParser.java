package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

/**
 * The channel subscriber reply (key "subscribers").
 */
public class SubscriberListParser {

    private ArrayList<Subscriber> subscribers;

    public ArrayList<Subscriber> getSubscribers() {
        return subscribers;
    }
}

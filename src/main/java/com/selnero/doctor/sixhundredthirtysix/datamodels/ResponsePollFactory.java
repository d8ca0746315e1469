/*
 * Holds an ArrayList of PollFactory in poll, passed in and out by reference.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponsePollFactory {
    ArrayList<PollFactory> poll;

    public ArrayList<PollFactory> getPoll() {
        return poll;
    }

    public void setPoll(ArrayList<PollFactory> poll) {
        this.poll = poll;
    }
}

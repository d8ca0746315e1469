/*
 * Serializable wrapper for one list, with the serial version fixed at 1 so field changes do not
 * alter the version check; getter and setter share the list reference.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class SubscriberResponseParser implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Serializing this object also serializes every list element, and that fails with
     * NotSerializableException if an element type is not Serializable.
     */
    private ArrayList<SubscriberResponse> response;

    public ArrayList<SubscriberResponse> getResponse() {
        return response;
    }

    public void setResponse(ArrayList<SubscriberResponse> response) {
        this.response = response;
    }

}

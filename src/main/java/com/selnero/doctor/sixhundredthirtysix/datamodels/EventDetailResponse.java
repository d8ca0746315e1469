/*
 * Wraps a single EventDetailModel under the event_list field, which is read and replaced whole
 * through one getter and setter pair.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

public class EventDetailResponse {

    public EventDetailModel getEvent_list() {
        return event_list;
    }

    public void setEvent_list(EventDetailModel event_list) {
        this.event_list = event_list;
    }

    private EventDetailModel event_list;
}

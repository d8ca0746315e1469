/*
 * Holds one ConferenceDetailModel in conference_detail. The getter returns null until the setter
 * stores a value.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

public class ResponseConferenceDetail
{
    ConferenceDetailModel conference_detail;

    public ConferenceDetailModel getConference_detail() {
        return conference_detail;
    }

    public void setConference_detail(ConferenceDetailModel conference_detail) {
        this.conference_detail = conference_detail;
    }
}

/*
 * Holds conference_list, whose elements are TextConferenceModel objects. The getter returns the
 * same list object that was given to the setter.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseConferencesList
{
    ArrayList<TextConferenceModel> conference_list;

    public ArrayList<TextConferenceModel> getConference_list() {
        return conference_list;
    }

    public void setConference_list(ArrayList<TextConferenceModel> conference_list) {
        this.conference_list = conference_list;
    }
}

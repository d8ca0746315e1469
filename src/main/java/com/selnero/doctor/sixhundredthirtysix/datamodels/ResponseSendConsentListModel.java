/*
 * Holds a private ArrayList of SentConsentListModel; the accessors are spelled Concent_list while
 * the field itself is consent_list, shared by reference.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseSendConsentListModel {
    private ArrayList<SentConsentListModel> consent_list;

    public ArrayList<SentConsentListModel> getConcent_list() {
        return consent_list;
    }

    public void setConcent_list(ArrayList<SentConsentListModel> consent_list) {
        this.consent_list = consent_list;
    }
}

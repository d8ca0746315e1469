/*
 * Pairs a TelemedicineLeadsModel from the telemedicine package with a list of TeleChatModel
 * answers, each set and read independently.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import com.selnero.doctor.sixhundredthirtysix.telemedicine.TelemedicineLeadsModel;

import java.util.ArrayList;

public class ResponseTelemedicineLeadData {
    /**
     * lead_data is package-private, so code in this package can reach it directly, while
     * answer_list is private.
     */
    TelemedicineLeadsModel lead_data;
    private ArrayList<TeleChatModel> answer_list;

    public TelemedicineLeadsModel getLead_data() {
        return lead_data;
    }

    public void setLead_data(TelemedicineLeadsModel lead_data) {
        this.lead_data = lead_data;
    }

    public ArrayList<TeleChatModel> getAnswer_list() {
        return answer_list;
    }

    public void setAnswer_list(ArrayList<TeleChatModel> answer_list) {
        this.answer_list = answer_list;
    }
}

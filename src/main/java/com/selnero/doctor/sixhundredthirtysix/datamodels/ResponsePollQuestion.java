package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

/**
 * The poll question reply (key "data").
 */
public class ResponsePollQuestion {

    private ArrayList<PollQuestionData> data;

    public ArrayList<PollQuestionData> getData() {
        return data;
    }
}

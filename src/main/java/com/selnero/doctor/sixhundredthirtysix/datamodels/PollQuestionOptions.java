/*
 * Wraps a list of PollQuestionData. ArrayList and PollQuestionData are both Serializable, so the
 * list and its entries serialize along with the wrapper.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class PollQuestionOptions implements Serializable {
    ArrayList<PollQuestionData> option;

    public ArrayList<PollQuestionData> getOption() {
        return option;
    }

    public void setOption(ArrayList<PollQuestionData> option) {
        this.option = option;
    }
}

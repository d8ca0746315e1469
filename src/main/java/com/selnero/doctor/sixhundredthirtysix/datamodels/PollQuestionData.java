/*
 * Holds one poll choice: its id, an action_question_id, the choice text and a thinapp_id. The
 * three ids are ints that default to 0. The class is Serializable, so it can travel inside
 * PollQuestionOptions.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;

public class PollQuestionData implements Serializable {

    private int id;
    private int action_question_id;
    private String choices;
    private int thinapp_id;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAction_question_id() {
        return action_question_id;
    }

    public void setAction_question_id(int action_question_id) {
        this.action_question_id = action_question_id;
    }

    public String getChoices() {
        return choices;
    }

    public void setChoices(String choices) {
        this.choices = choices;
    }
    public int getThinapp_id() {
        return thinapp_id;
    }

    public void setThinapp_id(int thinapp_id) {
        this.thinapp_id = thinapp_id;
    }


}

package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseTelemedicineLeadData, TeleResponseChatModel (fields named as the server's JSON keys).
 */
public class TeleChatModel {

    private String id;
    private String answer;
    private String question;

    public String getId() {
        return id;
    }

    public String getAnswer() {
        return answer;
    }

    public String getQuestion() {
        return question;
    }
}

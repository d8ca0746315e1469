/*
 * Holds one message model, one minutes model and one user model together, with a getter and a
 * setter for each. The empty constructor leaves all three null, while the three-argument
 * constructor sets them at once. No value is checked, so any part may be null or replaced on its
 * own through its setter.
 */
package com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.model;

public class ConferenceModel {

    ConfMessageModel confMessageModel;
    ConfMinutesModel confMinutesModel;
    ConfUserModel confUserModel;

    public ConferenceModel() {
    }

    public ConferenceModel(ConfMessageModel confMessageModel, ConfMinutesModel confMinutesModel, ConfUserModel confUserModel) {
        this.confMessageModel = confMessageModel;
        this.confMinutesModel = confMinutesModel;
        this.confUserModel = confUserModel;
    }

    public ConfMessageModel getConfMessageModel() {
        return confMessageModel;
    }

    public void setConfMessageModel(ConfMessageModel confMessageModel) {
        this.confMessageModel = confMessageModel;
    }

    public ConfMinutesModel getConfMinutesModel() {
        return confMinutesModel;
    }

    public void setConfMinutesModel(ConfMinutesModel confMinutesModel) {
        this.confMinutesModel = confMinutesModel;
    }

    public ConfUserModel getConfUserModel() {
        return confUserModel;
    }

    public void setConfUserModel(ConfUserModel confUserModel) {
        this.confUserModel = confUserModel;
    }
}

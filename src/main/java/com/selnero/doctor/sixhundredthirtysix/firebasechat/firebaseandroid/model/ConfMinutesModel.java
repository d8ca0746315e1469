package com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.model;

/**
 * Part of ConferenceModel; no present caller reads its fields.
 */
public class ConfMinutesModel {
}

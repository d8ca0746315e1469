package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseClipboardSearch (fields named as the server's JSON keys).
 */
public class MainSearchModel {

    private String name;
    private String mobile;
    private String data_type;
    private String folder_id;
    private String queue_number;
    private String appointment_id;
    private String patient_id;
    private String edit_patient_id;
    private String age;
    private String gender;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getData_type() {
        return data_type;
    }

    public String getFolder_id() {
        return folder_id;
    }

    public String getQueue_number() {
        return queue_number;
    }

    public String getAppointment_id() {
        return appointment_id;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public String getEdit_patient_id() {
        return edit_patient_id;
    }

    public String getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }
}

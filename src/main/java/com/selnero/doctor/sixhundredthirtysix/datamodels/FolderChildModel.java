package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ClipboardPatientModel (fields named as the server's JSON keys).
 */
public class FolderChildModel {

    private String type;
    private String patient_id;
    private String folder_id;
    private String name;
    private String mobile;
    private String edit_patient_id;
    private String age;
    private String dob;
    private String gender;
    private String total_attachment;

    public String getType() {
        return type;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public String getFolder_id() {
        return folder_id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEdit_patient_id() {
        return edit_patient_id;
    }

    public String getAge() {
        return age;
    }

    public String getDob() {
        return dob;
    }

    public String getGender() {
        return gender;
    }

    public String getTotal_attachment() {
        return total_attachment;
    }
}

package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ClipboardPatientModel (fields named as the server's JSON keys).
 */
public class PreviousFileModel {

    private String file_path;
    private String file_id;

    public String getFile_path() {
        return file_path;
    }

    public String getFile_id() {
        return file_id;
    }
}

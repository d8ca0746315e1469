package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;

/**
 * Entry of the list in LabPrescriptionModel (fields named as the server's JSON keys).
 */
public class FileListModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String file_path;

    public String getFile_path() {
        return file_path;
    }
}

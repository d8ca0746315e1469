package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * A folder or file entry the instruction book and My Drive screens add.
 */
public class AddFolder {

    private String folder_name;
    private String number = "";
    private String file_type;
    private String file_path;

    public String getFolder_name() {
        return folder_name;
    }

    public void setFolder_name(String folder_name) {
        this.folder_name = folder_name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getFile_type() {
        return file_type;
    }

    public String getFile_path() {
        return file_path;
    }
}

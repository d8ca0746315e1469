package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseRecordings (fields named as the server's JSON keys).
 */
public class LocalPrescriptionModel {

    private boolean selected;
    private String path;
    private String date;
    private String is_playing = "";
    private String file_path;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIs_playing() {
        return is_playing;
    }

    public void setIs_playing(String is_playing) {
        this.is_playing = is_playing;
    }

    public String getFile_path() {
        return file_path;
    }
}

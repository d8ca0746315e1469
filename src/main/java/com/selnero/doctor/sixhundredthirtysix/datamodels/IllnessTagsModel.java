package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseIllnessTags (fields named as the server's JSON keys).
 */
public class IllnessTagsModel {

    private String id;
    private String tag_name;
    private String is_selected;
    private String cycle_time;
    private String course_time;
    private String message;
    private String doctor_name;

    public String getId() {
        return id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(String is_selected) {
        this.is_selected = is_selected;
    }

    public String getCycle_time() {
        return cycle_time;
    }

    public String getCourse_time() {
        return course_time;
    }

    public String getMessage() {
        return message;
    }

    public String getDoctor_name() {
        return doctor_name;
    }
}

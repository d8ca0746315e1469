/*
 * Holds one doctor's assignment record: name, mobile, image, pen name and MAC address, a selection
 * flag, a selected doctor name, a pen assignment id and a doctor id. Every String field starts as
 * "" and doctor_id starts at 0. Because of this, a getter returns null only if a setter stored
 * null. The class has no logic beyond getters and setters.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

public class DoctorAssignModel {
    String name="",mobile="",pen_mac_address="",pen_name="",is_selected="",doc_image="";
    String selected_doc_name="";

    public String getPen_assigned_id() {
        return pen_assigned_id;
    }

    public void setPen_assigned_id(String pen_assigned_id) {
        this.pen_assigned_id = pen_assigned_id;
    }

    String pen_assigned_id="";
    int doctor_id=0;

    public String getDoc_image() {
        return doc_image;
    }

    public void setDoc_image(String doc_image) {
        this.doc_image = doc_image;
    }

    public String getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(String is_selected) {
        this.is_selected = is_selected;
    }

    public String getSelected_doc_name() {
        return selected_doc_name;
    }

    public void setSelected_doc_name(String selected_doc_name) {
        this.selected_doc_name = selected_doc_name;
    }

    /**
     * The doc_ accessors map to the fields name and mobile, and the pen_mac accessors map to
     * pen_mac_address.
     */
    public String getDoc_name() {
        return name;
    }

    public void setDoc_name(String name) {
        this.name = name;
    }

    public String getDoc_mobile() {
        return mobile;
    }

    public void setDoc_mobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPen_mac() {
        return pen_mac_address;
    }

    public void setPen_mac(String pen_mac_address) {
        this.pen_mac_address = pen_mac_address;
    }

    public String getPen_name() {
        return pen_name;
    }

    public void setPen_name(String pen_name) {
        this.pen_name = pen_name;
    }

    public int getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(int doctor_id) {
        this.doctor_id = doctor_id;
    }



}

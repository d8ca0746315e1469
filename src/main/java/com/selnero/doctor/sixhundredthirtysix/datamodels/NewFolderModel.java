/*
 * Holds one folder record as a mutable bean whose fields are all Strings, including folder_id, the
 * counts and the is_ and allow_ values, each with a getter and a setter. No constructor is
 * declared, so the default one leaves every field null until it is set. Unlike MyFolderList, it
 * does not implement Serializable, so Java serialization of an instance fails with an exception.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

public class NewFolderModel {



    /**
     * The first fourteen fields have no access modifier, so classes in the same package can read
     * or write them directly and skip the setters. The five fields after is_selected are private
     * and can only be reached through their accessors. folder_id is a String here, whereas
     * MyFolderList keeps its id as an int.
     */
    String folder_id;
    String folder_name;
    String patient_name;
    String patient_mobile;
    String share_folder;
    String is_owner;
    /**
     * share_count and total_file_count are text, so numeric use requires parsing. Null must also
     * be handled, because nothing sets a default.
     */
    String share_count;
    String total_file_count;
    String uhid;
    String created;
    String description;
    /**
     * folder_path and folder_static_path are independent fields; no code here derives one from the
     * other or keeps them consistent.
     */
    String folder_path;
    String folder_static_path;
    String is_selected;
    private String showcheck;
    private String is_instruction_bucket;
    private String allow_add_file;
    private String is_child;
    private String drive_share_id;


    public String getDrive_share_id() {
        return drive_share_id;
    }

    public void setDrive_share_id(String drive_share_id) {
        this.drive_share_id = drive_share_id;
    }

    public String getIs_child() {
        return is_child;
    }

    public void setIs_child(String is_child) {
        this.is_child = is_child;
    }

    public String getAllow_add_file() {
        return allow_add_file;
    }

    public void setAllow_add_file(String allow_add_file) {
        this.allow_add_file = allow_add_file;
    }

    public String getIs_instruction_bucket() {
        return is_instruction_bucket;
    }

    public void setIs_instruction_bucket(String is_instruction_bucket) {
        this.is_instruction_bucket = is_instruction_bucket;
    }

    public String getShowcheck() {
        return showcheck;
    }

    public void setShowcheck(String showcheck) {
        this.showcheck = showcheck;
    }

    public String getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(String is_selected) {
        this.is_selected = is_selected;
    }

    public String getIs_owner() {
        return is_owner;
    }

    public void setIs_owner(String is_owner) {
        this.is_owner = is_owner;
    }

    public String getShare_folder() {
        return share_folder;
    }

    public void setShare_folder(String share_folder) {
        this.share_folder = share_folder;
    }

    public String getFolder_id() {
        return folder_id;
    }

    public void setFolder_id(String folder_id) {
        this.folder_id = folder_id;
    }

    public String getFolder_name() {
        return folder_name;
    }

    public void setFolder_name(String folder_name) {
        this.folder_name = folder_name;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public String getPatient_mobile() {
        return patient_mobile;
    }

    public void setPatient_mobile(String patient_mobile) {
        this.patient_mobile = patient_mobile;
    }

    public String getShare_count() {
        return share_count;
    }

    public void setShare_count(String share_count) {
        this.share_count = share_count;
    }

    public String getTotal_file_count() {
        return total_file_count;
    }

    public void setTotal_file_count(String total_file_count) {
        this.total_file_count = total_file_count;
    }

    public String getUhid() {
        return uhid;
    }

    public void setUhid(String uhid) {
        this.uhid = uhid;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFolder_path() {
        return folder_path;
    }

    public void setFolder_path(String folder_path) {
        this.folder_path = folder_path;
    }

    public String getFolder_static_path() {
        return folder_static_path;
    }

    public void setFolder_static_path(String folder_static_path) {
        this.folder_static_path = folder_static_path;
    }
}

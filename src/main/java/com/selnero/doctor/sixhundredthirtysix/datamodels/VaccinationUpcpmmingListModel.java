/*
 * Describes one upcoming vaccination entry, linking a vaccine, a child and a folder by int ids,
 * with text fields for names, dates, status and file settings. Accessors are plain pass-throughs
 * with no parsing or checks. Ids default to 0 and text fields to null until set, so a 0 id cannot
 * be told apart from one that was never assigned.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;

public class VaccinationUpcpmmingListModel implements Serializable{

    /**
     * These ids are ints, while TimeLine keeps child_id as a String, so values moved between the
     * two models need conversion.
     */
    private int vac_id,child_id,folder_id;

    /**
     * due_date and vac_date are plain text with no format enforced, and allow_add_file is a String
     * rather than a boolean, so callers decide how to read it.
     */
    private String due_date,status,child_name,vac_name,image,vac_date,category_type,vac_dose,folder_name,allow_add_file;

    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getFolder_id() {
        return folder_id;
    }

    public void setFolder_id(int folder_id) {
        this.folder_id = folder_id;
    }

    public String getAllow_add_file() {
        return allow_add_file;
    }

    public void setAllow_add_file(String allow_add_file) {
        this.allow_add_file = allow_add_file;
    }

    public String getFolder_name() {
        return folder_name;
    }

    public void setFolder_name(String folder_name) {
        this.folder_name = folder_name;
    }

    public String getVac_dose() {
        return vac_dose;
    }

    public void setVac_dose(String vac_dose) {
        this.vac_dose = vac_dose;
    }

    public String getCategory_type() {
        return category_type;
    }

    public void setCategory_type(String category_type) {
        this.category_type = category_type;
    }

    public String getDue_date() {
        return due_date;
    }

    public void setDue_date(String due_date) {
        this.due_date = due_date;
    }

    public int getVac_id() {
        return vac_id;
    }

    public void setVac_id(int vac_id) {
        this.vac_id = vac_id;
    }

    public int getChild_id() {
        return child_id;
    }

    public void setChild_id(int child_id) {
        this.child_id = child_id;
    }

    public String getVac_name() {
        return vac_name;
    }

    public void setVac_name(String vac_name) {
        this.vac_name = vac_name;
    }

    public String getChild_name() {
        return child_name;
    }

    public void setChild_name(String child_name) {
        this.child_name = child_name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVac_date() {
        return vac_date;
    }

    public void setVac_date(String vac_date) {
        this.vac_date = vac_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

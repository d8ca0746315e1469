/*
 * Describes one dose entry in a vaccine list, mostly as text fields, plus an int id and a boolean
 * selection flag. The selection flag is the only non-text state besides the id and is read through
 * isSelected and written through setSelected. Fields and accessors are plain, with no checks;
 * due_date is declared further down, after the other accessors, but behaves like the rest.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;

public class VaccineSubList implements Serializable {

    private String dose_name;
    private int id;

    private String label,vac_type;

    /**
     * allow_edit is text, not a boolean, so the caller decides which value permits editing.
     */
    private String allow_edit;

    /**
     * Defaults to false; setSelected assigns it without a this prefix, which works because the
     * parameter is named selected, not isSelected.
     */
    private boolean isSelected;

    private String message;

    private String label_given_date;
    private String label_vac_date;

    private String status;


    public String getAllow_edit() {
        return allow_edit;
    }

    public void setAllow_edit(String allow_edit) {
        this.allow_edit = allow_edit;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLabel_given_date() {
        return label_given_date;
    }

    public void setLabel_given_date(String label_given_date) {
        this.label_given_date = label_given_date;
    }

    public String getLabel_vac_date() {
        return label_vac_date;
    }

    public void setLabel_vac_date(String label_vac_date) {
        this.label_vac_date = label_vac_date;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getVac_type() {
        return vac_type;
    }

    public void setVac_type(String vac_type) {
        this.vac_type = vac_type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getId() {

        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDose_name() {
        return dose_name;
    }

    public void setDose_name(String dose_name) {
        this.dose_name = dose_name;
    }

    private String due_date;

    public String getDue_date() {
        return due_date;
    }

    public void setDue_date(String due_date) {
        this.due_date = due_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

/*
 * Holds one consent entry with an int id, String title, message, date and telemedicine marker,
 * plus two booleans for editability and expanded state. The boolean getters are named
 * is_editable() and is_expand(), not in the usual getX or isX form. Both booleans start false and
 * consent_id starts at 0 until set; the String fields start null.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;

public class ConsentListModel implements Serializable
{
    /**
     * consent id
     * */
    private int consent_id;

    /**
     * for_telemedicine is a String, not a boolean, so callers test its text; the field is declared
     * just below.
     */
    public String getFor_telemedicine() {
        return for_telemedicine;
    }

    public void setFor_telemedicine(String for_telemedicine) {
        this.for_telemedicine = for_telemedicine;
    }

    /**
     * for telemedicine means that consent is used for telemedicine patients
     * */
    private String for_telemedicine;
    /**
    consent title
    * */
    private String consent_title;
    /**
     consent message
     * */
    private String consent_message;
    /**
     consent date
     * */
    private String consent_date;



    /**
     * is user allowed to edit message
     * */
    private boolean is_editable;

    /**
     * is_expand tells whether the consent item is expanded
     * */

    private boolean is_expand;

    /**
     * Returns false until setIs_editable(true) is called.
     */
    public boolean is_editable() {
        return is_editable;
    }

    public void setIs_editable(boolean is_editable) {
        this.is_editable = is_editable;
    }

    /**
     * Starts false and changes only through setIs_expand.
     */
    public boolean is_expand() {
        return is_expand;
    }

    public void setIs_expand(boolean is_expand) {
        this.is_expand = is_expand;
    }

    /**
     * consent_id is an int, so an unset id reads as 0, not null.
     */
    public int getConsent_id() {
        return consent_id;
    }

    public void setConsent_id(int consent_id) {
        this.consent_id = consent_id;
    }

    public String getConsent_title() {
        return consent_title;
    }

    public void setConsent_title(String consent_title) {
        this.consent_title = consent_title;
    }

    public String getConsent_message() {
        return consent_message;
    }

    public void setConsent_message(String consent_message) {
        this.consent_message = consent_message;
    }

    public String getConsent_date() {
        return consent_date;
    }

    public void setConsent_date(String consent_date) {
        this.consent_date = consent_date;
    }
}

/*
 * Carries one completed vaccination record: dates, status, name, dose, a remark, three image
 * fields and a separate image count, all set and read through plain accessors with no validation.
 * Dates and status are kept as the strings supplied, so any parsing or comparison is left to the
 * caller.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;

public class DoneVaccinationListModel implements Serializable {

    private int id;
    private String vac_date;
    private String status;
    private String vac_name;
    private String vac_dose;
    private String given_date;
    private String remark;
    /**
     * The three image slots are stored side by side, and nothing here ties vac_image_count to how
     * many of them are filled. A reader must not assume that the count matches the number of
     * non-null slots.
     */
    private String vac_image,vac_image_2,vac_image_3;
    /**
     * Primitive int, so it reads 0 when never set rather than null, as does id.
     */
    private int vac_image_count;

    public int getVac_image_count() {
        return vac_image_count;
    }

    public void setVac_image_count(int vac_image_count) {
        this.vac_image_count = vac_image_count;
    }

    public String getVac_image_2() {
        return vac_image_2;
    }

    public void setVac_image_2(String vac_image_2) {
        this.vac_image_2 = vac_image_2;
    }

    public String getVac_image_3() {
        return vac_image_3;
    }

    public void setVac_image_3(String vac_image_3) {
        this.vac_image_3 = vac_image_3;
    }

    public String getGiven_date() {
        return given_date;
    }

    public void setGiven_date(String given_date) {
        this.given_date = given_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVac_dose() {
        return vac_dose;
    }

    public void setVac_dose(String vac_dose) {
        this.vac_dose = vac_dose;
    }

    public String getVac_name() {
        return vac_name;
    }

    public void setVac_name(String vac_name) {
        this.vac_name = vac_name;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setVac_date(String vac_date) {
        this.vac_date = vac_date;
    }

    public String getVac_date() {
        return vac_date;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVac_image() {
        return vac_image;
    }

    public void setVac_image(String vac_image) {
        this.vac_image = vac_image;
    }
}

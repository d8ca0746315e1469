/*
 * Holds one record of an id, a title and four weight values named top, bottom, left and middle,
 * all kept as Strings with plain accessors. The fields are package-private, so same-package code
 * can set them directly, and the class does not implement Serializable. Weight values need parsing
 * before arithmetic, and unset ones are null.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

public class WeightListModel {

    String id,title,top_weight,bottom_weight,left_weight,middle_weight;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTop_weight() {
        return top_weight;
    }

    public void setTop_weight(String top_weight) {
        this.top_weight = top_weight;
    }

    public String getBottom_weight() {
        return bottom_weight;
    }

    public void setBottom_weight(String bottom_weight) {
        this.bottom_weight = bottom_weight;
    }

    public String getLeft_weight() {
        return left_weight;
    }

    public void setLeft_weight(String left_weight) {
        this.left_weight = left_weight;
    }

    public String getMiddle_weight() {
        return middle_weight;
    }

    public void setMiddle_weight(String middle_weight) {
        this.middle_weight = middle_weight;
    }
}

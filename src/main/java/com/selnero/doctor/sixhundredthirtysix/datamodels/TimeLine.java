/*
 * Holds one timeline entry as a flat set of text values with a getter and setter for each, and
 * does no parsing, validation or derivation of its own. Counts, flags, dates and ids are all kept
 * as String, so a caller that needs arithmetic or a boolean must convert the value itself and
 * handle null or non-numeric text. Every field starts as null and stays null until its setter is
 * called. The class does not implement Serializable, unlike several sibling models in this
 * package.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

public class TimeLine {

    /**
     * All fields are package-private, so other classes in this package can read or write them
     * directly without the accessors below; any logic later added to a getter or setter is skipped
     * by such access.
     */
    String timeline_id,child_id,day,month,year,create_date,like_count
            ,view_count,child_profile,child_name,child_message,child_date,update_status,child_status,total_month,gender,share_count
            ,is_owner,is_like,is_share,is_view,timeline_media_id,total_media_count,child_age_label;

    public String getChild_profile() {
        return child_profile;
    }

    public void setChild_profile(String child_profile) {
        this.child_profile = child_profile;
    }

    public String getChild_message() {
        return child_message;
    }

    public void setChild_message(String child_message) {
        this.child_message = child_message;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getChild_date() {
        return child_date;
    }

    public void setChild_date(String child_date) {
        this.child_date = child_date;
    }

    public String getChild_name() {
        return child_name;
    }

    public void setChild_name(String child_name) {
        this.child_name = child_name;
    }

    public String getTimeline_id() {
        return timeline_id;
    }

    public void setTimeline_id(String timeline_id) {
        this.timeline_id = timeline_id;
    }

    public String getUpdate_status() {
        return update_status;
    }

    public void setUpdate_status(String update_status) {
        this.update_status = update_status;
    }

    /**
     * day, month and year are stored independently of create_date and child_date, and setting one
     * does not update the others.
     */
    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Returns the count as stored text, so a stored "12" comes back as "12"; adding counts needs
     * Integer.parseInt, which throws NumberFormatException on null or non-numeric text.
     */
    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public String getView_count() {
        return view_count;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }

    public String getChild_status() {
        return child_status;
    }

    public void setChild_status(String child_status) {
        this.child_status = child_status;
    }

    public String getTotal_month() {
        return total_month;
    }

    public void setTotal_month(String total_month) {
        this.total_month = total_month;
    }

    public String getChild_id() {
        return child_id;
    }

    public void setChild_id(String child_id) {
        this.child_id = child_id;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getShare_count() {
        return share_count;
    }

    public void setShare_count(String share_count) {
        this.share_count = share_count;
    }

    /**
     * The is_ flags are Strings rather than booleans, so their truth is decided by comparing text
     * at the call site; this class imposes no set of allowed values.
     */
    public String getIs_owner() {
        return is_owner;
    }

    public void setIs_owner(String is_owner) {
        this.is_owner = is_owner;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public String getIs_share() {
        return is_share;
    }

    public void setIs_share(String is_share) {
        this.is_share = is_share;
    }

    public String getIs_view() {
        return is_view;
    }

    public void setIs_view(String is_view) {
        this.is_view = is_view;
    }

    public String getTimeline_media_id() {
        return timeline_media_id;
    }

    public void setTimeline_media_id(String timeline_media_id) {
        this.timeline_media_id = timeline_media_id;
    }

    /**
     * Returned unchanged; nothing here ties this count to timeline_media_id, so keeping the two
     * consistent is up to whoever sets them.
     */
    public String getTotal_media_count() {
        return total_media_count;
    }

    public void setTotal_media_count(String total_media_count) {
        this.total_media_count = total_media_count;
    }

    public String getChild_age_label() {
        return child_age_label;
    }

    public void setChild_age_label(String child_age_label) {
        this.child_age_label = child_age_label;
    }
}

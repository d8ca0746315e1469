package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseDashboardPages; Part of Response_healthtip_detail (fields named as the server's JSON keys).
 */
public class DashboardPages {

    private String image;
    private String image_name;
    private int total_share_count;
    private String title;
    private String description;
    private int view_count;
    private int id;
    private String is_liked;
    private int like_count;
    private String media_type;
    private String created_date;
    private String sub_category_name;

    public String getImage() {
        return image;
    }

    public String getImage_name() {
        return image_name;
    }

    public int getTotal_share_count() {
        return total_share_count;
    }

    public void setTotal_share_count(int total_share_count) {
        this.total_share_count = total_share_count;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getView_count() {
        return view_count;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    public int getId() {
        return id;
    }

    public String getIs_liked() {
        return is_liked;
    }

    public void setIs_liked(String is_liked) {
        this.is_liked = is_liked;
    }

    public int getLike_count() {
        return like_count;
    }

    public String getMedia_type() {
        return media_type;
    }

    public String getCreated_date() {
        return created_date;
    }

    public String getSub_category_name() {
        return sub_category_name;
    }
}

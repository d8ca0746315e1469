package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResponseDocumentList (fields named as the server's JSON keys).
 */
public class DocumentDetailListModel {

    private int toggle;
    private String listing_type;
    private String memo_text;
    private String download_key;
    private boolean dwonloading;
    private String file_type;
    private String file_path;
    private int id;
    private String file_name;
    private String file_caption;
    private String file_size;
    private String created;
    private String name;
    private String caption;
    private String memo_label;
    private boolean copy_mode;
    private String is_selected;
    private String is_owner;
    private int user_id;

    public int getToggle() {
        return toggle;
    }

    public void setToggle(int toggle) {
        this.toggle = toggle;
    }

    public String getListing_type() {
        return listing_type;
    }

    public String getMemo_text() {
        return memo_text;
    }

    public String getDownload_key() {
        return download_key;
    }

    public boolean isDwonloading() {
        return dwonloading;
    }

    public void setDwonloading(boolean dwonloading) {
        this.dwonloading = dwonloading;
    }

    public String getFile_type() {
        return file_type;
    }

    public String getFile_path() {
        return file_path;
    }

    public int getId() {
        return id;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getFile_caption() {
        return file_caption;
    }

    public String getFile_size() {
        return file_size;
    }

    public String getCreated() {
        return created;
    }

    public String getName() {
        return name;
    }

    public String getCaption() {
        return caption;
    }

    public String getMemo_label() {
        return memo_label;
    }

    public boolean isCopy_mode() {
        return copy_mode;
    }

    public void setCopy_mode(boolean copy_mode) {
        this.copy_mode = copy_mode;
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

    public int getUser_id() {
        return user_id;
    }
}

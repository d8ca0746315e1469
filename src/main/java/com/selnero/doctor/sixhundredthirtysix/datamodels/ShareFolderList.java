/*
 * Mutable holder for a folder-level record, with plain get/set pairs and no logic of its own; each
 * setter stores its argument unchanged and each getter returns it. It is Serializable with no
 * declared serialVersionUID, so the runtime derives the version from the class shape and changing
 * the field set makes older serialized instances unreadable.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;

public class ShareFolderList implements Serializable {
    private String folder_path;
    /**
     * Package-private, so same-package code may assign id without setId; it defaults to 0 until
     * set.
     */
    int id;
    private int user_id;
    private String folder_name;
    private String share_from_mobile;
    private String share_time;
    private String username;
    /**
     * allow_add_file is a String, not a boolean, so a check on it compares text and must handle
     * null.
     */
    private String allow_add_file;
    private String is_selected;
    private String showcheck;
    /**
     * Both counts are held as Strings; summing or comparing them needs parsing first, and a
     * missing count is null rather than 0.
     */
    private String total_file_count;

    public String getTotal_file_count() {
        return total_file_count;
    }

    public void setTotal_file_count(String total_file_count) {
        this.total_file_count = total_file_count;
    }

    public String getTotal_memo_count() {
        return total_memo_count;
    }

    public void setTotal_memo_count(String total_memo_count) {
        this.total_memo_count = total_memo_count;
    }

    /**
     * Declared after the accessors that use it; Java field order has no effect on those accessors
     * or on the computed serial version.
     */
    private String total_memo_count;
    private int drive_share_id;

    public String getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(String is_selected) {
        this.is_selected = is_selected;
    }

    public String getShowcheck() {
        return showcheck;
    }

    public void setShowcheck(String showcheck) {
        this.showcheck = showcheck;
    }

    public String getShare_from_mobile() {
        return share_from_mobile;
    }

    public void setShare_from_mobile(String share_from_mobile) {
        this.share_from_mobile = share_from_mobile;
    }

    public String getShare_time() {
        return share_time;
    }

    public void setShare_time(String share_time) {
        this.share_time = share_time;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAllow_add_file() {
        return allow_add_file;
    }

    public void setAllow_add_file(String allow_add_file) {
        this.allow_add_file = allow_add_file;
    }

    public int getDrive_share_id() {
        return drive_share_id;
    }

    public void setDrive_share_id(int drive_share_id) {
        this.drive_share_id = drive_share_id;
    }

    public String getFolder_path() {
        return folder_path;
    }

    public void setFolder_path(String folder_path) {
        this.folder_path = folder_path;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getFolder_name() {
        return folder_name;
    }

    public void setFolder_name(String folder_name) {
        this.folder_name = folder_name;
    }
}

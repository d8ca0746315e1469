/*
 * Mutable value holder whose fields, named after file and share attributes, are read and written
 * only through plain get/set pairs with no validation or derived values. Every setter stores its
 * argument as given and every getter returns the stored value, so null or empty strings pass
 * straight through. Implementing Serializable lets an instance travel through Java object
 * serialization, and with no serialVersionUID declared the runtime computes one from the class
 * shape.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;

/**
 * Since the serial version is computed from the class shape, adding, removing or retyping a field
 * changes it, and bytes serialized before such a change fail to deserialize afterward with an
 * InvalidClassException.
 */
public class ShareFileList implements Serializable {
    /**
     * Primitive int, so an id that was never set reads back as 0; a caller cannot tell a missing
     * id from one that really is 0.
     */
    private int id;
    /**
     * Package-private rather than private, so other classes in this package can read or assign
     * user_id and thinapp_id directly, bypassing the setters; the accessors add nothing, so both
     * routes see the same value.
     */
    int user_id;
    int thinapp_id;
    private String mobile;
    private String file_type;
    private String file_name;
    /**
     * Size is kept as a String, not a number, so any arithmetic or sorting by size must parse it
     * first; compared as text, "10" sorts before "9".
     */
    private String file_size;
    private String file_path;
    private int drive_folder_id;
    /**
     * Status and the created and modified values are plain strings whose format is never checked
     * here; each is null until its setter runs.
     */
    private String status;
    private String created;
    private String modified;
    /**
     * The fields from here down are separated from the file fields above only by name; nothing
     * links drive_share_id to id or share_to_user_id to user_id, so keeping them consistent is up
     * to whoever fills the object.
     */
    private int drive_share_id;
    private String share_with_mobile;
    private String share_from_mobile;
    private int share_from_user_id;
    private int share_to_user_id;
    private String drive_share_status;
    private String drive_share_created;
    private String drive_share_modified;
    private String caption;
    private String share_time;
    private String download_key;
    private String username;
    /**
     * is_selected and showcheck are Strings, not booleans, so any test on them must compare text
     * and allow for null, which is what a fresh instance holds.
     */
    private String is_selected;
    private String showcheck;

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

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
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

    public String getDownload_key() {
        return download_key;
    }

    public void setDownload_key(String download_key) {
        this.download_key = download_key;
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

    public int getThinapp_id() {
        return thinapp_id;
    }

    public void setThinapp_id(int thinapp_id) {
        this.thinapp_id = thinapp_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public int getDrive_folder_id() {
        return drive_folder_id;
    }

    public void setDrive_folder_id(int drive_folder_id) {
        this.drive_folder_id = drive_folder_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public int getDrive_share_id() {
        return drive_share_id;
    }

    public void setDrive_share_id(int drive_share_id) {
        this.drive_share_id = drive_share_id;
    }

    public String getShare_with_mobile() {
        return share_with_mobile;
    }

    public void setShare_with_mobile(String share_with_mobile) {
        this.share_with_mobile = share_with_mobile;
    }

    public String getShare_from_mobile() {
        return share_from_mobile;
    }

    public void setShare_from_mobile(String share_from_mobile) {
        this.share_from_mobile = share_from_mobile;
    }

    public int getShare_from_user_id() {
        return share_from_user_id;
    }

    public void setShare_from_user_id(int share_from_user_id) {
        this.share_from_user_id = share_from_user_id;
    }

    public int getShare_to_user_id() {
        return share_to_user_id;
    }

    public void setShare_to_user_id(int share_to_user_id) {
        this.share_to_user_id = share_to_user_id;
    }

    public String getDrive_share_status() {
        return drive_share_status;
    }

    public void setDrive_share_status(String drive_share_status) {
        this.drive_share_status = drive_share_status;
    }

    public String getDrive_share_created() {
        return drive_share_created;
    }

    public void setDrive_share_created(String drive_share_created) {
        this.drive_share_created = drive_share_created;
    }

    public String getDrive_share_modified() {
        return drive_share_modified;
    }

    public void setDrive_share_modified(String drive_share_modified) {
        this.drive_share_modified = drive_share_modified;
    }
}

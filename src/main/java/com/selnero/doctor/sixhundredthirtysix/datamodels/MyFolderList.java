/*
 * Describes one folder entry as a mutable bean: two int identifiers plus text values for name,
 * path, counts, owner and sharing details, each with a getter and a setter and no other logic. No
 * constructor is declared, so Java supplies the no-argument one. A new instance therefore has
 * user_id and id at 0 and every String at null until they are set. It implements Serializable, and
 * every field is an int or a String, so the whole object can be serialized.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;

public class MyFolderList implements Serializable

{

    /**
     * user_id and id are ints, so an unset value reads as 0 rather than null. Callers cannot tell
     * an unset id from a real 0.
     */
    private int user_id;
    private int id;
    private String folder_name;
    private String folder_path;

    /**
     * The three counts (this one, total_memo_count and total_shared) are stored as Strings, so
     * arithmetic or numeric sorting needs a parse first. For example, "12" sorts before "9" as
     * text but after it as a number.
     */
    private String total_file_count;
    private String total_memo_count;
    private String created;

    private String child_name;
    private String child_mobile;
    /**
     * Fields named is_ or allow_ are held as Strings, not booleans. The class never interprets
     * them, so the accepted values are whatever writers store.
     */
    private String is_child;
    private String username;
    private String mobile;
    private String child_number;
    /**
     * showcheck and is_selected are ordinary stored fields; nothing here keeps them in step with
     * each other or with any other field.
     */
    private String showcheck;
    private String is_selected;
    private String description;
    private String is_folder_shared;
    private String total_shared;
    private String is_instruction_bucket;
    private String allow_add_file;
    private String is_owner;



    public String getIs_owner() {
        return is_owner;
    }

    public void setIs_owner(String is_owner) {
        this.is_owner = is_owner;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getChild_number() {
        return child_number;
    }

    public void setChild_number(String child_number) {
        this.child_number = child_number;
    }

    public String getIs_child() {
        return is_child;
    }

    public void setIs_child(String is_child) {
        this.is_child = is_child;
    }

    public String getChild_mobile() {
        return child_mobile;
    }

    public void setChild_mobile(String child_mobile) {
        this.child_mobile = child_mobile;
    }

    public String getChild_name() {
        return child_name;
    }

    public void setChild_name(String child_name) {
        this.child_name = child_name;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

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

    public String getShowcheck() {
        return showcheck;
    }

    public void setShowcheck(String showcheck) {
        this.showcheck = showcheck;
    }

    public String getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(String is_selected) {
        this.is_selected = is_selected;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIs_folder_shared() {
        return is_folder_shared;
    }

    public void setIs_folder_shared(String is_folder_shared) {
        this.is_folder_shared = is_folder_shared;
    }

    public String getTotal_shared() {
        return total_shared;
    }

    public void setTotal_shared(String total_shared) {
        this.total_shared = total_shared;
    }

    public String getIs_instruction_bucket() {
        return is_instruction_bucket;
    }

    public void setIs_instruction_bucket(String is_instruction_bucket) {
        this.is_instruction_bucket = is_instruction_bucket;
    }

    public String getAllow_add_file() {
        return allow_add_file;
    }

    public void setAllow_add_file(String allow_add_file) {
        this.allow_add_file = allow_add_file;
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

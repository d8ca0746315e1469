/*
 * Represents one chat message: sender and receiver mobiles, sender name, text, read state, date,
 * type, chat and unique ids, an attached MediaFile and a selection flag. Every value is stored and
 * returned as given. Apart from thinapp_id and _selected, all fields are strings or objects that
 * read null until set. The class is Serializable, so a message can be passed through Java
 * serialization as one object.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;

public class MessageSubList  implements Serializable {
    String post_visit_id;
    /**
     * Primitive boolean, false for every new instance until set_selected runs.
     */
    private boolean _selected;

    public String getFrom_username() {
        return from_username;
    }

    public void setFrom_username(String from_username) {
        this.from_username = from_username;
    }

    private String from_username;

    public String getPost_visit_id() {
        return post_visit_id;
    }

    public void setPost_visit_id(String post_visit_id) {
        this.post_visit_id = post_visit_id;

    }

    public boolean is_selected() {
        return _selected;
    }

    public void set_selected(boolean _selected) {
        this._selected = _selected;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    String type;

    public String getChat_id() {
        return chat_id;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    String chat_id;




    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    String unique_id;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

     String _id;
     /**
      * Primitive int, so an unset thinapp_id reads 0.
      */
     int thinapp_id;

    public int getThinapp_id() {
        return thinapp_id;
    }

    public void setThinapp_id(int thinapp_id) {
        this.thinapp_id = thinapp_id;
    }

    public String getFrom_mobile() {
        return from_mobile;
    }

    public void setFrom_mobile(String from_mobile) {
        this.from_mobile = from_mobile;
    }

    public String getTo_mobile() {
        return to_mobile;
    }

    public void setTo_mobile(String to_mobile) {
        this.to_mobile = to_mobile;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * is_read is text, not a boolean, so checking it means comparing the string.
     */
    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    /**
     * __v and _id keep their raw underscore names, so their accessors are get__v, set__v, get_id
     * and set_id.
     */
    public String get__v() {
        return __v;
    }

    public void set__v(String __v) {
        this.__v = __v;
    }

     String from_mobile;
     String to_mobile;
     String message;
     String is_read;
     String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }


    String __v;

    public MediaFile getFile() {
        return file;
    }

    public void setFile(MediaFile file) {
        this.file = file;
    }

    /**
     * file starts null and is replaced whole by setFile. getFile returns that same MediaFile
     * object, not a copy.
     */
    MediaFile file;
}

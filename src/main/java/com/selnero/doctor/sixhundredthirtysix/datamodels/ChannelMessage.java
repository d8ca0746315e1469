package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * ================================================================================
 * This model used For Channel Messages
 * =================================================================================
 */

public class ChannelMessage implements Serializable
{
    /**
     * This serialVersionUID declare because this model is implements Serializable
     */
    private static final long serialVersionUID = 1L;
    /**msg_id is the field that used for this id of that message*/
    Long msg_id;
    /**
     * channel_id is the field that used for this id of that channel id that id message
     * post in assigned channel
     * */
    int channel_id;
    /**owner_user_id is the field that used for whose user id that message comes*/
    Long owner_user_id;
    /**thinapp_id is the field that used for our thinnapp id*/
    String thinapp_id;
    /**message is the field that used for contain message*/
    String message;
    /**message_type is the field that used for contain message type like simple text,image,pdf
     * */
    String message_type;
    /**message_file_url is the field that used for contain server returned file name that file use */
    String message_file_url;
    /**
     * db_message_type has no access modifier, so other classes in this package can read or change
     * it directly as well as through the getter and setter.
     */
    String db_message_type;
    /** original_filename is the field that used for contain original file name
     * */
    private String original_filename;
    /**
     * short_url is the field that used for contain short link of your file
     * */
    String short_url;
    /**
     * message_status is the field that used for saved message with some status like broadcast,normal etc.
     * */
    String message_status;
    /**thumb_url is the field that used for contain thumbnail file*/
    String thumb_url;
    /**sent_via is the field that used for set that message sent throw that source like whatsapp
     * */
    String sent_via;
    /**
     * created is the field that used for contain that message create date and time
     * */
    String created;
    /**
     * modified is the field that used for contain that message modification date and time
     * */
    String modified;
    /**is_like is the field that used for contained that message contains like or not*/
    String is_like;
    /**total_likes is the field that used for contained that message contain total like on that*/
    Long total_likes;
    /**total_fb_share is the field that used for contained who many times share that message on
     * facebook
     * */
    Long total_fb_share;
    /**total_twitter_share is the field that used for contained who many times share that message on
     * twitter
     * */
    Long total_twitter_share;
    /**total_gplus_share is the field that used for contained who many times share that message on
     * google plus
     * */
    Long total_gplus_share;
    /**total_whatsapp_share is the field that used for contained who many times share that message on
     * whatsapp
     * */
    Long total_whatsapp_share;
    /**total_other_share is the field that used for contained who many times share that message on
     * any other side
     * */
    Long total_other_share;
    /**total_broadcast_share is the field that used for contained who many time broadcast that message*/
    Long total_broadcast_share;
    /**Like and thumb icon model field*/
    int total_super_like,  total_excellent_like, total_mindblowing_like , total_wow_like;
    /**
     * like_type is a String and the setter passes any value through unchanged, so it holds
     * whatever value the caller stores.
     */
    private String like_type;
    /** is_collobrator is the field that used for contained that is that uer is collobrator or not*/
    private String is_collobrator;
    /**coll_role is the field that used for contained what is that role act by that user current channel*/
    private String coll_role;
    /**
     * description, title and venue start as null, because this class gives no field a starting
     * value.
     */
    private String description;
    /**field that used for message date time
     * */
    private String event_date;
    /**
     * list_message_type is kept apart from message_type and db_message_type, and no method here
     * ties the three together, so changing one never changes the others.
     */
    private String list_message_type;
    /**
     * message_type_id is a primitive int, so it reads as 0 when it was never set.
     */
    private int message_type_id;
    private String title;
    /** used to check that message is send by owner*/
    private String is_owner;
    private String venue;
    /** isDownloading is the field that used for contain that is that file is downloading or not*/
    private boolean isDownloading;
    /**
     * file_name is the field that used for contain file name of that message
     * */
    private String file_name;
    /**
     * total_views, text_color, background_color and total_share are primitive ints that default to
     * 0, unlike the Long counters above, which stay null until set.
     */
    private int total_views;
    private int text_color;
    private int background_color;
    /** total share type users*/
    private int total_share;
    /**
     * multiple_image is a String kept apart from message_file_array, and no code here keeps the
     * two in step.
     */
    private String multiple_image;

    /**
     * message_file_array is the field that used for store multiple images*/
    private ArrayList<BlogSliderModel> message_file_array;
    
    /** is_expand is the field that used for show description of special offers*/
    private boolean is_expand;

    public String getMultiple_image() {
        return multiple_image;
    }

    public void setMultiple_image(String multiple_image) {
        this.multiple_image = multiple_image;
    }

    public String getMessage_file_url() {
        return message_file_url;
    }

    public void setMessage_file_url(String message_file_url) {
        this.message_file_url = message_file_url;
    }

    /**
     * Returns the stored list itself, so a caller that edits the returned list also edits this
     * message's list. The result is null if the setter was never called.
     */
    public ArrayList<BlogSliderModel> getMessage_file_array() {
        return message_file_array;
    }

    public void setMessage_file_array(ArrayList<BlogSliderModel> message_file_array) {
        this.message_file_array = message_file_array;
    }

    /**
     * This getter is named is_expand() rather than isIs_expand(), so tools that look for
     * bean-style getters may not pair it with setIs_expand.
     */
    public boolean is_expand() {
        return is_expand;
    }

    public void setIs_expand(boolean is_expand) {
        this.is_expand = is_expand;
    }

    public int getTotal_views() {
        return total_views;
    }

    public void setTotal_views(int total_views) {
        this.total_views = total_views;
    }

    public int getText_color() {
        return text_color;
    }

    public void setText_color(int text_color) {
        this.text_color = text_color;
    }

    public int getBackground_color() {
        return background_color;
    }

    public void setBackground_color(int background_color) {
        this.background_color = background_color;
    }

    public int getTotal_share() {
        return total_share;
    }

    public void setTotal_share(int total_share) {
        this.total_share = total_share;
    }

    public String getOriginal_filename() {
        return original_filename;
    }

    public void setOriginal_filename(String original_filename) {
        this.original_filename = original_filename;
    }

    public String getDb_message_type() {
        return db_message_type;
    }

    public void setDb_message_type(String db_message_type) {
        this.db_message_type = db_message_type;
    }

    /**
     * isDownloading has no other state behind it and is simply set by the caller, so it is only as
     * accurate as the last setDownloading call.
     */
    public boolean isDownloading() {
        return isDownloading;
    }

    public void setDownloading(boolean downloading) {
        isDownloading = downloading;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getIs_owner() {
        return is_owner;
    }

    public void setIs_owner(String is_owner) {
        this.is_owner = is_owner;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEvent_date() {
        return event_date;
    }

    public void setEvent_date(String event_date) {
        this.event_date = event_date;
    }

    public String getList_message_type() {
        return list_message_type;
    }

    public void setList_message_type(String list_message_type) {
        this.list_message_type = list_message_type;
    }

    public int getMessage_type_id() {
        return message_type_id;
    }

    public void setMessage_type_id(int message_type_id) {
        this.message_type_id = message_type_id;
    }

    public String getIs_collobrator() {
        return is_collobrator;
    }

    public void setIs_collobrator(String is_collobrator) {
        this.is_collobrator = is_collobrator;
    }

    public String getColl_role() {
        return coll_role;
    }

    public void setColl_role(String coll_role) {
        this.coll_role = coll_role;
    }

    public String getLike_type() {
        return like_type;
    }

    public void setLike_type(String like_type) {
        this.like_type = like_type;
    }

    public int getTotal_super_like() {
        return total_super_like;
    }

    public void setTotal_super_like(int total_super_like) {
        this.total_super_like = total_super_like;
    }

    public int getTotal_excellent_like() {
        return total_excellent_like;
    }

    public void setTotal_excellent_like(int total_excellent_like) {
        this.total_excellent_like = total_excellent_like;
    }

    public int getTotal_mindblowing_like() {
        return total_mindblowing_like;
    }

    public void setTotal_mindblowing_like(int total_mindblowing_like) {
        this.total_mindblowing_like = total_mindblowing_like;
    }

    public int getTotal_wow_like() {
        return total_wow_like;
    }

    public void setTotal_wow_like(int total_wow_like) {
        this.total_wow_like = total_wow_like;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public Long getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(Long msg_id) {
        this.msg_id = msg_id;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public Long getOwner_user_id() {
        return owner_user_id;
    }

    public void setOwner_user_id(Long owner_user_id) {
        this.owner_user_id = owner_user_id;
    }

    public String getThinapp_id() {
        return thinapp_id;
    }

    public void setThinapp_id(String thinapp_id) {
        this.thinapp_id = thinapp_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getShort_url() {
        return short_url;
    }

    public void setShort_url(String short_url) {
        this.short_url = short_url;
    }

    public String getMessage_status() {
        return message_status;
    }

    public void setMessage_status(String message_status) {
        this.message_status = message_status;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getSent_via() {
        return sent_via;
    }

    public void setSent_via(String sent_via) {
        this.sent_via = sent_via;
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

    /**
     * Long counters return null, not 0, when they were never set, so unboxing the result into a
     * long without a null check throws NullPointerException.
     */
    public Long getTotal_likes() {
        return total_likes;
    }

    public void setTotal_likes(Long total_likes) {
        this.total_likes = total_likes;
    }

    public Long getTotal_fb_share() {
        return total_fb_share;
    }

    public void setTotal_fb_share(Long total_fb_share) {
        this.total_fb_share = total_fb_share;
    }

    public Long getTotal_twitter_share() {
        return total_twitter_share;
    }

    public void setTotal_twitter_share(Long total_twitter_share) {
        this.total_twitter_share = total_twitter_share;
    }

    public Long getTotal_gplus_share() {
        return total_gplus_share;
    }

    public void setTotal_gplus_share(Long total_gplus_share) {
        this.total_gplus_share = total_gplus_share;
    }

    public Long getTotal_whatsapp_share() {
        return total_whatsapp_share;
    }

    public void setTotal_whatsapp_share(Long total_whatsapp_share) {
        this.total_whatsapp_share = total_whatsapp_share;
    }

    public Long getTotal_other_share() {
        return total_other_share;
    }

    public void setTotal_other_share(Long total_other_share) {
        this.total_other_share = total_other_share;
    }

    public Long getTotal_broadcast_share() {
        return total_broadcast_share;
    }

    public void setTotal_broadcast_share(Long total_broadcast_share) {
        this.total_broadcast_share = total_broadcast_share;
    }

    /**
     * This returns the fixed version number of 1. Changing serialVersionUID makes objects
     * serialized under the old value fail to deserialize.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}

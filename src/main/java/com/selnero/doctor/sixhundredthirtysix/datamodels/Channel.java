/*
 * Holds the state of one channel: identity and description, image strings, flags for push, SMS,
 * mute, favourite, publishing, search and ownership, subscription and collaborator details, and
 * counters. Most members are plain getters and setters. Three Long getters turn a missing value
 * into 0L, and several accessors use names that differ from their fields. It is serializable with
 * a fixed version id.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;

public class Channel implements Serializable {

    /**
     * Fixing the version id keeps earlier serialized instances readable after compatible class
     * changes. Without it, the JVM computes an id from the class shape and rejects any mismatch.
     */
    private static final long serialVersionUID = 1L;
    private int channel_id;
    private String channel_name;
    private String channel_image;
    private String channel_desc;
    private String added_on;
    private String is_push;
    private String allow_sms;
    /**
     * Boxed Long fields are null when never set. That is why getSubscriber_id, getUnread_count and
     * getSubscriber_count substitute 0L.
     */
    private Long subscriber_id;
    private Long unread_count;
    private int user_id;
    private Long subscriber_count;
    private String channel_status;
    private String topic_name;
    private String is_mute;
    private String subscriber_str;
    private String image_path;
    private String modified;
    private String is_favourite;
    private String is_publish_mbroadcast;
    private String is_searchable;
    /**
     * Unlike most flags here, the subscribe flag and the pending status are ints, so they read 0
     * when unset instead of null.
     */
    private int is_subscribe;
    private int mbroadcast_app_id;
    private String is_collobrator;
    private String is_owner;


    private String coll_role;

    private int pending_status;
    /**
     * record_id is also a boxed Long, but its getter returns it unchanged. It can therefore be
     * null, and unboxing it to long then throws NullPointerException.
     */
    private Long record_id;

    public String getIs_owner() {
        return is_owner;
    }

    public void setIs_owner(String is_owner) {
        this.is_owner = is_owner;
    }

    public int getMbroadcast_app_id() {
        return mbroadcast_app_id;
    }

    public void setMbroadcast_app_id(int mbroadcast_app_id) {
        this.mbroadcast_app_id = mbroadcast_app_id;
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

    public String getTopic_name() {
        return topic_name;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public String getChannel_status() {
        return channel_status;
    }

    public void setChannel_status(String channel_status) {
        this.channel_status = channel_status;
    }

    public String getIs_favourite() {
        return is_favourite;
    }

    public void setIs_favourite(String is_favourite) {
        this.is_favourite = is_favourite;
    }

    public String getIs_publish_mbroadcast() {
        return is_publish_mbroadcast;
    }

    public int getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(int is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public void setIs_publish_mbroadcast(String is_publish_mbroadcast) {
        this.is_publish_mbroadcast = is_publish_mbroadcast;
    }

    public String getIs_searchable() {
        return is_searchable;
    }

    public void setIs_searchable(String is_searchable) {
        this.is_searchable = is_searchable;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getChannel_image() {
        return channel_image;
    }

    public void setChannel_image(String channel_image) {
        this.channel_image = channel_image;
    }

    public String getChannel_desc() {
        return channel_desc;
    }

    public void setChannel_desc(String channel_desc) {
        this.channel_desc = channel_desc;
    }

    public String getAdded_on() {
        return added_on;
    }

    public void setAdded_on(String added_on) {
        this.added_on = added_on;
    }

    /**
     * The mute accessors drop the get/set prefix: the no-argument form reads is_mute and the
     * one-argument form writes it. Lookups by get/set name will not find this property.
     */
    public String is_mute() {
        return is_mute;
    }

    public void is_mute(String is_mute) {
        this.is_mute = is_mute;
    }

    /**
     * is_on reads and writes the is_push field, so the push flag is reached through this name, not
     * through one named after the field.
     */
    public String is_on() {
        return is_push;
    }

    public void is_on(String is_push) {
        this.is_push = is_push;
    }

    /**
     * is_allow_sms maps onto the allow_sms field the same way.
     */
    public String is_allow_sms() {
        return allow_sms;
    }

    public void is_allow_sms(String allow_sms) {
        this.allow_sms = allow_sms;
    }

    public Long getSubscriber_id() {
        // For example, a channel whose subscriber id was never set returns 0L here rather than
        // null.
        return subscriber_id == null ? 0L : subscriber_id;
    }

    public void setSubscriber_id(Long subscriber_id) {
        this.subscriber_id = subscriber_id;
    }

    public Long getUnread_count() {
        // The same null-to-0L rule applies, so a missing unread count reads as zero unread.
        return unread_count == null ? 0L : unread_count;
    }

    public void setUnread_count(Long unread_count) {
        this.unread_count = unread_count;
    }

    public Long getSubscriber_count() {
        // The same rule applies to the subscriber total; setting it to null later also makes this
        // return 0L.
        return subscriber_count == null ? 0L : subscriber_count;
    }

    public void setSubscriber_count(Long subscriber_count) {
        this.subscriber_count = subscriber_count;
    }

    public int getPending_status() {
        return pending_status;
    }

    public void setPending_status(int pending_status) {
        this.pending_status = pending_status;
    }

    public Long getRecord_id() {
        return record_id;
    }

    public void setRecord_id(Long record_id) {
        this.record_id = record_id;
    }

    /**
     * subscriber_str is kept as text separately from subscriber_count, and nothing keeps the two
     * in agreement.
     */
    public String getSubscriber_str() {
        return subscriber_str;
    }

    public void setSubscriber_str(String subscriber_str) {
        this.subscriber_str = subscriber_str;
    }

}//Channel

/*
 * Public fields, no accessors. The Long ids stay null until assigned, so unboxing an unset one
 * throws.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

public class NotifyMessage {
    public int channel_count;
    public Long channel_id;
    public String channel_name;
    public String message;
    public Long msg_id;
    public String thumb_url;
    public String type;
    public int unread_count;
}

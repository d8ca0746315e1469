/*
 * Reads and writes rows of the SQLite "channel" table through a single shared DatabaseMgr, with
 * channel_id as the key for every lookup, update and delete. Each update method changes one column
 * and reports success only when exactly one row matched. Each list query picks rows by status or
 * subscription flags and turns each row into a Channel through getChannelObj, so each query needs
 * a cursor that carries all the columns that method reads. getContentValueObj does the reverse
 * mapping, from a Channel to a full set of column values.
 */
package com.selnero.doctor.sixhundredthirtysix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.selnero.doctor.sixhundredthirtysix.datamodels.Channel;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

public class ChannelDAO
{
    /**
     * Created lazily by getInstance; the context from the first call is the only one ever handed
     * to DatabaseMgr, and contexts passed later are ignored.
     */
    private static ChannelDAO instance = null;
    //    Channel
    public static final String TABLE_NAME = "channel";
    public static final String RECORD_ID = "record_id";
    public static final String CHANNEL_ID = "channel_id";
    public static final String USER_ID = "user_id";

    public static final String CHANNEL_NAME = "channel_name";
    public static final String CHANNEL_IMAGE = "channel_image";
    public static final String CHANNEL_DESC = "channel_desc";
    public static final String channel_status = "channel_status";

    public static final String ALLOW_SMS = "allow_sms";
    public static final String ADDED_ON = "added_on";
    public static final String IS_MUTE = "is_mute";
    public static final String IS_ON = "is_push";
    public static final String UNREAD_COUNT = "unread_count";
    public static final String SUBSCRIBER_STR = "subscriber_str";
    public static final String SUBSCRIBER_ID = "subscriber_id";
    public static final String IMAGE_PATH = "image_path";
    public static final String SUBSCRIBERS_COUNT = "subscribers_count";
    public static final String ITEM_POSTION = "item_postion";

    public static final String PENDING_STATUS = "pending_status";
    public static final String MODIFIED = "modified";
    public static final String IS_SEARCHABLE = "is_searchable";
    public static final String IS_PUBLISH_MBROADCAST = "is_publish_mbroadcast";
    public static final String IS_SUBSCRIBE = "is_subscribe";
    public static final String IS_FAVOURITE = "is_favourite";
    public static final String TOPIC_NAME ="topic_name";
    /**
     * Projection used by the list queries and getChannel, so every column getChannelObj reads is
     * present; ITEM_POSTION is not part of it.
     */
    public static final String field[] = {RECORD_ID, CHANNEL_ID, USER_ID, CHANNEL_NAME, CHANNEL_IMAGE, CHANNEL_DESC, channel_status,
            ALLOW_SMS, ADDED_ON, IS_MUTE, IS_ON, UNREAD_COUNT, SUBSCRIBER_STR, SUBSCRIBER_ID, IMAGE_PATH, SUBSCRIBERS_COUNT, PENDING_STATUS, MODIFIED, IS_SEARCHABLE, IS_PUBLISH_MBROADCAST, IS_SUBSCRIBE, IS_FAVOURITE,TOPIC_NAME};
    private DatabaseMgr dataBase;

    private ChannelDAO(Context context)
    {
        dataBase = DatabaseMgr.getInstance(context);

    }

    /**
     * No lock guards the null check, so callers are expected to obtain the instance from one
     * thread.
     */
    public static ChannelDAO getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new ChannelDAO(context);
        }
        return instance;
    }

    public boolean updateChannelImage(Long channelId, String imageUrl)
    {
        ContentValues values = new ContentValues();
        values.put(CHANNEL_IMAGE, imageUrl);
        // The Long is concatenated into a quoted literal, so channelId 42 gives the clause
        // channel_id='42'.
        int row = dataBase.updateTable(TABLE_NAME, values, CHANNEL_ID + "='" + channelId + "'", null);
        // True only for exactly one changed row; no match gives 0 and duplicate channel ids give 2
        // or more, and both return false.
        return (row == 1);
    }


    /*this method will get a db record id by passing channelId*/
    public Long getChannelRecordId(Long channelId)
    {
        Cursor cursor = null;
        try
        {
            // The cursor is closed in the finally block even when the value is returned from
            // inside the try.
            cursor = dataBase.queryTable(TABLE_NAME, new String[]{RECORD_ID}, CHANNEL_ID + "='" + channelId + "'", null, null, null, null);
            // getCount below decides whether the first row is real, because on an empty cursor
            // moveToFirst just returns false.
            cursor.moveToFirst();
            if (cursor.getCount() > 0)
            {
                return cursor.getLong(cursor.getColumnIndex(RECORD_ID));

            }
        } catch (Exception e)
        {
            // Any query or column error is printed and swallowed, and the method then falls
            // through to return null.
            e.printStackTrace();
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        // Null means no channel with that id, or a failed query; callers must check before
        // unboxing.
        return null;
    }

    /*this method will get the subscriber id by passing channelId*/
    public Long getSubscriberId(Long channelId)
    {
        Cursor cursor = null;
        try
        {
            // Same lookup pattern as getChannelRecordId, but it reads subscriber_id and returns
            // null on no match or on error.
            cursor = dataBase.queryTable(TABLE_NAME, new String[]{SUBSCRIBER_ID}, CHANNEL_ID + "='" + channelId + "'", null, null, null, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0)
            {
                return cursor.getLong(cursor.getColumnIndex(SUBSCRIBER_ID));

            }
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return null;
    }

    public boolean deleteChannel(Long channelId)
    {
        int row = dataBase.deleteTableRow(TABLE_NAME, CHANNEL_ID + "='" + channelId + "'", null);
        // As with the updates, duplicates make this return false even though all matching rows are
        // deleted.
        return (row == 1);
    }


    public void delete_table()
    {
        dataBase.clearDbTable(TABLE_NAME);
    }


    public boolean containsChannel(String channelId)
    {
        Cursor cursor = null;
        // Unlike the other lookups, the id is bound as a selection argument instead of being
        // spliced into the SQL text.
        cursor = dataBase.queryTable(TABLE_NAME, new String[]{CHANNEL_ID}, CHANNEL_ID + "=?", new String[]{String.valueOf(channelId)}, null, null, null);
        int count = cursor.getCount();
        cursor.close();

        // Exactly one match counts as contained; zero rows, or two rows sharing the id, both give
        // false.
        return (count == 1);
    }

    public boolean updateMuteStatus(Long channelId, String isMute)
    {
        ContentValues values = new ContentValues();
        values.put(IS_MUTE, isMute);
        int row = dataBase.updateTable(TABLE_NAME, values, CHANNEL_ID + "='" + channelId + "'", null);
        return (row == 1);
    }

    /**
     * isOn is written to the IS_ON column ("is_push").
     */
    public boolean updateOnOffStatus(Long channelId, String isOn)
    {
        ContentValues values = new ContentValues();
        values.put(IS_ON, isOn);
        int row = dataBase.updateTable(TABLE_NAME, values, CHANNEL_ID + "='" + channelId + "'", null);
        return (row == 1);
    }

    public boolean updateFavouriteStatus(Long channelId, String isFavourite)
    {
        ContentValues values = new ContentValues();
        values.put(IS_FAVOURITE, isFavourite);
        int row = dataBase.updateTable(TABLE_NAME, values, CHANNEL_ID + "='" + channelId + "'", null);
        return (row == 1);
    }

    /**
     * Stores the int as given, with no range check; the count is written as-is over the previous
     * value.
     */
    public boolean updateSubscrinberCount(Long channelId, int subscriber_count)
    {
        ContentValues values = new ContentValues();
        values.put(SUBSCRIBERS_COUNT, subscriber_count);
        int row = dataBase.updateTable(TABLE_NAME, values, CHANNEL_ID + "='" + channelId + "'", null);
        return (row == 1);
    }

    public boolean updateModified(Long channelId, String modified)
    {
        ContentValues values = new ContentValues();
        // The raw string is passed through Util.timeInModifiedFormat before storing, and the list
        // queries sort on this column.
        values.put(MODIFIED, Util.timeInModifiedFormat(modified));
        int row = dataBase.updateTable(TABLE_NAME, values, CHANNEL_ID + "='" + channelId + "'", null);
        return (row == 1);
    }

    public ArrayList<Channel> getChannels()
    {

        Cursor cursor = null;

        // The LEFT JOIN keeps channels that have no unread messages; the inner query counts
        // messages with is_read=0 per channel_id, and rows are ordered newest modified first.
        cursor = dataBase.rawQuery("SELECT "+TABLE_NAME+".* , message.unreadcount FROM "+TABLE_NAME+" LEFT JOIN (SELECT  "+CHANNEL_ID+",count(message.msg_id) AS unreadcount"
                +"  FROM message WHERE is_read=0 group by "+CHANNEL_ID+") AS message ON "
                +"message."+CHANNEL_ID +" = "+TABLE_NAME+"."+CHANNEL_ID+" order by "+TABLE_NAME+"."+MODIFIED+" DESC",null);

        // The row count is taken before moving, and the loop advances exactly that many times, so
        // every row is mapped once.
        int rows_num = cursor.getCount();
        cursor.moveToFirst();
        ArrayList<Channel> resultList = new ArrayList<Channel>();

        for (int i = 0; i < rows_num; i++)
        {
            resultList.add(getChannelObj(cursor));
            cursor.moveToNext();
        }
        cursor.close();


        return resultList;
    }


    public ArrayList<Channel> getPrivateChannels()
    {
        Cursor cursor = null;
        // LIKE matches substrings, so any status that contains PRIVATE or DEFAULT is included;
        // SQLite LIKE ignores ASCII case by default.
        cursor = dataBase.queryTable(TABLE_NAME, field, channel_status + " LIKE '%PRIVATE%'  OR "+channel_status+" LIKE '%DEFAULT%' ", null, null, null, "modified DESC");
        int rows_num = cursor.getCount();
        cursor.moveToFirst();
        ArrayList<Channel> resultList = new ArrayList<Channel>();

        for (int i = 0; i < rows_num; i++)
        {
            resultList.add(getChannelObj(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return resultList;
    }

    public ArrayList<Channel> getPublicChannels()
    {
        Cursor cursor = null;
        // The brackets make is_subscribe=0 apply to both alternatives; without them AND would bind
        // tighter and only limit the is_searchable branch.
        cursor = dataBase.queryTable(TABLE_NAME, field, "("+channel_status + " LIKE '%PUBLIC%'  OR "+IS_SEARCHABLE +" LIKE '%Y%' ) AND "+IS_SUBSCRIBE+"=0", null, null, null, "modified DESC");
        int rows_num = cursor.getCount();
        cursor.moveToFirst();
        ArrayList<Channel> resultList = new ArrayList<Channel>();

        for (int i = 0; i < rows_num; i++)
        {
            resultList.add(getChannelObj(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return resultList;
    }

    public ArrayList<Channel> getMyChannels()
    {
        Cursor cursor = null;
        // Picks channels whose subscriber_id is 0, newest modified first.
        cursor = dataBase.queryTable(TABLE_NAME, field, SUBSCRIBER_ID + "=0", null, null, null, "modified DESC");
        int rows_num = cursor.getCount();
        cursor.moveToFirst();
        ArrayList<Channel> resultList = new ArrayList<Channel>();

        for (int i = 0; i < rows_num; i++)
        {
            resultList.add(getChannelObj(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return resultList;
    }

    public ArrayList<Channel> getMySubscriber()
    {
        Cursor cursor = null;
        // No ordering column is given, so rows come back in whatever order the database returns
        // them.
        cursor = dataBase.queryTable(TABLE_NAME, field, IS_SUBSCRIBE + "=1", null, null, null, "");
        int rows_num = cursor.getCount();
        cursor.moveToFirst();
        ArrayList<Channel> resultList = new ArrayList<Channel>();

        for (int i = 0; i < rows_num; i++)
        {
            resultList.add(getChannelObj(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return resultList;
    }

    public ArrayList<Channel> getMyDeafaultChannel() {
        Cursor cursor = null;
        // Sorted by modified in ascending order, the reverse of the other list queries.
        cursor = dataBase.queryTable(TABLE_NAME, field, channel_status + " LIKE '%DEFAULT%' ", null, null, null, "modified");
        int rows_num = cursor.getCount();
        cursor.moveToFirst();
        ArrayList<Channel> resultList = new ArrayList<Channel>();

        for (int i = 0; i < rows_num; i++) {
            resultList.add(getChannelObj(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return resultList;
    }


    public Channel getChannel(Long channel_id) {
        Cursor cursor = null;
        // Reads the full projection for one channel_id through a spliced, quoted literal.
        cursor = dataBase.queryTable(TABLE_NAME, field, CHANNEL_ID + "='" + channel_id + "'", null, null, null, null);
        int rows_num = cursor.getCount();
        cursor.moveToFirst();
        Channel channelObj = null;

        // No match leaves the result null; if the id occurs more than once, only the first row is
        // mapped.
        if (rows_num > 0) {
            channelObj = getChannelObj(cursor);
        }

        cursor.close();
        return channelObj;
    }


    //    private methods
    private ContentValues getContentValueObj(Channel channelObj) {
        // A null Channel gives null values. Otherwise every column except item_postion is filled,
        // including record_id and channel_id.
        ContentValues values = null;
        if (channelObj != null) {
            values = new ContentValues();
            values.put(RECORD_ID, channelObj.getRecord_id());
            values.put(USER_ID, channelObj.getUser_id());
            values.put(ADDED_ON, channelObj.getAdded_on());
            values.put(ALLOW_SMS, channelObj.is_allow_sms());
            values.put(CHANNEL_DESC, channelObj.getChannel_desc());
            values.put(CHANNEL_ID, channelObj.getChannel_id());
            values.put(CHANNEL_IMAGE, channelObj.getChannel_image());
            values.put(CHANNEL_NAME, channelObj.getChannel_name());
            values.put(IS_MUTE, channelObj.is_mute());
            values.put(IS_ON, channelObj.is_on());
            values.put(channel_status, channelObj.getChannel_status());
            values.put(SUBSCRIBER_ID, channelObj.getSubscriber_id());
            values.put(SUBSCRIBER_STR, channelObj.getSubscriber_str());
            values.put(UNREAD_COUNT, channelObj.getUnread_count());
            values.put(SUBSCRIBERS_COUNT, channelObj.getSubscriber_count());
            values.put(PENDING_STATUS, channelObj.getPending_status());
            values.put(IMAGE_PATH, channelObj.getImage_path());
            values.put(MODIFIED, channelObj.getModified());
            values.put(IS_SEARCHABLE, channelObj.getIs_searchable());
            values.put(IS_PUBLISH_MBROADCAST, channelObj.getIs_publish_mbroadcast());
            values.put(IS_SUBSCRIBE, channelObj.getIs_subscribe());
            values.put(IS_FAVOURITE, channelObj.getIs_favourite());
            values.put(TOPIC_NAME, channelObj.getTopic_name());
        }

        return values;
    }

    /**
     * The cursor must already sit on a row, and it must contain each column named here, because
     * getColumnIndex returns -1 for a missing column and the read then fails.
     */
    private Channel getChannelObj(Cursor cursor) {
        Channel channelObj = new Channel();
        channelObj.setRecord_id(cursor.getLong(cursor.getColumnIndex(RECORD_ID)));
        channelObj.setChannel_id(cursor.getInt(cursor.getColumnIndex(CHANNEL_ID)));
        channelObj.setChannel_desc(cursor.getString(cursor.getColumnIndex(CHANNEL_DESC)));
        channelObj.setChannel_image(cursor.getString(cursor.getColumnIndex(CHANNEL_IMAGE)));
        channelObj.setChannel_name(cursor.getString(cursor.getColumnIndex(CHANNEL_NAME)));
        channelObj.setAdded_on(cursor.getString(cursor.getColumnIndex(ADDED_ON)));
        channelObj.is_allow_sms(cursor.getString(cursor.getColumnIndex(ALLOW_SMS)));
        channelObj.is_mute(cursor.getString(cursor.getColumnIndex(IS_MUTE)));
        channelObj.is_on(cursor.getString(cursor.getColumnIndex(IS_ON)));
        channelObj.setChannel_status(cursor.getString(cursor.getColumnIndex(channel_status)));
        channelObj.setImage_path(cursor.getString(cursor.getColumnIndex(IMAGE_PATH)));
        channelObj.setSubscriber_id(cursor.getLong(cursor.getColumnIndex(SUBSCRIBER_ID))
        );
        channelObj.setSubscriber_str(cursor.getString(cursor.getColumnIndex(SUBSCRIBER_STR)));
        channelObj.setUser_id(cursor.getInt(cursor.getColumnIndex(USER_ID)));
        // Reads the unread_count column of the channel table itself; the unreadcount alias added
        // by the join in getChannels is not read here.
        channelObj.setUnread_count(cursor.getLong(cursor.getColumnIndex(UNREAD_COUNT))
        );
        channelObj.setSubscriber_count(cursor.getLong(cursor.getColumnIndex(SUBSCRIBERS_COUNT)));
        channelObj.setPending_status(cursor.getInt(cursor.getColumnIndex(PENDING_STATUS)));
        channelObj.setModified(cursor.getString(cursor.getColumnIndex(MODIFIED)));
        channelObj.setIs_searchable(cursor.getString(cursor.getColumnIndex(IS_SEARCHABLE)));
        channelObj.setIs_publish_mbroadcast(cursor.getString(cursor.getColumnIndex(IS_PUBLISH_MBROADCAST)));
        channelObj.setIs_subscribe(cursor.getInt(cursor.getColumnIndex(IS_SUBSCRIBE)));
        channelObj.setIs_favourite(cursor.getString(cursor.getColumnIndex(IS_FAVOURITE)));
        channelObj.setTopic_name(cursor.getString(cursor.getColumnIndex(TOPIC_NAME)));
        return channelObj;
    }


}

/*
 * Data access for the subscriber table through the shared DatabaseMgr, behind a lazily created
 * singleton. Subscriber models are turned into ContentValues for insertion, one at a time or as a
 * batch. Rows are read back by channel and deleted by subscriber id, with ids concatenated into
 * quoted WHERE literals.
 */
package com.selnero.doctor.sixhundredthirtysix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.selnero.doctor.sixhundredthirtysix.datamodels.Subscriber;

import java.util.ArrayList;

/**
 * DAO for the subscriber table; writes the subscriber id, channel id, name and mobile columns and
 * reads only mobile.
 */
public class SubscriberDAO
{
    public static final String TABLE_NAME = "subscriber";

    public static final String SUBSCRIBER_ID = "subscriber_id";
    public static final String CHANNEL_ID = "channel_id";
    public static final String NAME = "name";
    public static final String MOBILE = "mobile";
    public static final String IMAGE = "image";
    public static final String ADDED_ON = "added_on";

    public static final String field[] = {SUBSCRIBER_ID, CHANNEL_ID, NAME, MOBILE, IMAGE, ADDED_ON};

    private DatabaseMgr databaseMgr;

    private static SubscriberDAO instance = null;
    private SubscriberDAO(Context context)
    {
        this.databaseMgr = DatabaseMgr.getInstance(context);
    }

    public static SubscriberDAO getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new SubscriberDAO(context);
        }
        return instance;
    }

    /**
     * A null list passes null straight to insertInDB. A null element becomes a null ContentValues
     * entry in the batch. The return value is insertInDB's, unchanged.
     */
    public long addUpdateSubscribers(ArrayList<Subscriber> subscribers)
    {
        ArrayList<ContentValues> subscriberObjList = null;
        if(subscribers != null)
        {
            subscriberObjList = new ArrayList<ContentValues>();
            for(Subscriber obj : subscribers)
            {
                ContentValues contentValues = getContentValueObj(obj);
                subscriberObjList.add(contentValues);
            }
        }
        return databaseMgr.insertInDB(SubscriberDAO.TABLE_NAME, subscriberObjList);
    }

    /**
     * Sends a single ContentValues instead of a list, which uses the other insertInDB overload.
     */
    public long addUpdateSubscriber(Subscriber subscriber)
    {
        return databaseMgr.insertInDB(SubscriberDAO.TABLE_NAME, getContentValueObj(subscriber));
    }

    public ArrayList<Subscriber> getSubscribers(Long channelId)
    {
        // The Long is concatenated as text, so channel 7 becomes channel_id='7' and a null id
        // becomes channel_id='null'. A null orderBy leaves the row order unspecified.
        Cursor cursor = databaseMgr.queryTable(TABLE_NAME, field,
                CHANNEL_ID + "='" + channelId +"'", null, null, null, null);

        int count = cursor.getCount();
        cursor.moveToFirst();

        ArrayList<Subscriber> arrayChannelSubscribers = new ArrayList<Subscriber>();

        for (int itr = 0; itr < count; itr++)
        {
            Subscriber channelSubscriber = getSubscriberObj(cursor);
            arrayChannelSubscribers.add(channelSubscriber);
            cursor.moveToNext();
        }
        cursor.close();
        return arrayChannelSubscribers;
    }

    /**
     * True only when deleteTableRow returns exactly 1; with a null id the clause compares against
     * the text 'null'.
     */
    public boolean deleteSubscriber(Long subscriberId)
    {
        return (databaseMgr.deleteTableRow(TABLE_NAME, SUBSCRIBER_ID + "='" + subscriberId + "'", null) == 1);
    }

    /**
     * The subscriber's channel_id (a NOT NULL column) is stored, so getSubscribers finds the row by
     * its channel; image and added_on are not in the model and stay empty.
     */
    private ContentValues getContentValueObj(Subscriber subscriber)
    {
        ContentValues cv = null;
        if(subscriber != null)
        {
            cv = new ContentValues();
            cv.put(SUBSCRIBER_ID, subscriber.getSubscriber_id());
            cv.put(CHANNEL_ID, subscriber.getChannel_id());
            cv.put(NAME, subscriber.getName());
            cv.put(MOBILE, subscriber.getMobile());
        }
        return cv;
    }

    /**
     * Expects the cursor to be on a row and to include the mobile column, as the field projection
     * in getSubscribers does.
     */
    private Subscriber getSubscriberObj(Cursor cursor)
    {
        Subscriber subscriber = new Subscriber();
        subscriber.setMobile(cursor.getString(cursor.getColumnIndex(MOBILE)));
        return subscriber;
    }
}

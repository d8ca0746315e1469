package com.selnero.doctor.sixhundredthirtysix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnero.doctor.sixhundredthirtysix.datamodels.UnsendMessageModel;

import java.util.ArrayList;

/**
 * Implements methods to get,insert,update,delete record from table.
 */
public class ChatMessageDao {

    /**
     * Singleton; contexts keeps the Context from the first getInstance call for building DBHelper
     * later.
     */
    private static ChatMessageDao instance = null;
    //    ChatMessageChannel
    public static final String TABLE_NAME = "chat_message";
    public static final String MESSAGE_ID = "message_id";
    public static final String MESSAGE = "message";
    public static final String CHAT_REFERENCE = "chat_reference";
    /**
     * Column list not used by the queries in this class, which select all columns.
     */
    public static final String field[] = {MESSAGE_ID, "module_type", CHAT_REFERENCE};
    /**
     * DatabaseMgr object reference.
     */
    private DatabaseMgr dataBase;
    static Context contexts;

    /**
     * This is a private class constructor.
     *
     * @param context is Context object.
     */
    private ChatMessageDao(Context context) {
        dataBase = DatabaseMgr.getInstance(context);

    }

    /**
     * This static method provides ChatMessageDao object.
     *
     * @param context is Context object.
     * @return ChatMessageDao object.
     */
    public static ChatMessageDao getInstance(Context context) {
        // contexts is set only on first creation, so it stays bound to the first caller's Context.
        if (instance == null) {
            instance = new ChatMessageDao(context);
            contexts = context;
        }
        return instance;
    }

    /**
     * This method gets unread global notification count by module type.
     *
     * @param moduleType is module type.
     * @return count.
     */
    public int getUnreadModuleTypeCount(String moduleType) {
        Cursor cursor = null;
        int count = 0;

        try {
            // Reads the global_notification table, not chat_message; any exception yields a count
            // of 0.
            String query = "SELECT * FROM global_notification where MODULE_TYPE =? AND is_read='0'";
            cursor = dataBase.rawQuery(query, new String[]{String.valueOf(moduleType)});
            count = cursor.getCount();
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }
    /**
     * This method returns the stored chat messages for a chat reference.
     *
     * @param chat_reference is chat reference.
     * @return list of messages.
     */
    public ArrayList<UnsendMessageModel> getUnreadNotifications(String chat_reference) {
        Cursor cursor = null;
        // chat_reference is bound as an argument, so a null value becomes the text "null" through
        // String.valueOf.
        cursor = dataBase.rawQuery("SELECT * FROM "+TABLE_NAME+" where "+CHAT_REFERENCE+"=?", new String[]{String.valueOf(chat_reference)});
        ArrayList<UnsendMessageModel> resultList = new ArrayList<>();
        if (cursor != null) {
            int rows_num = cursor.getCount();
            cursor.moveToFirst();

            for (int i = 0; i < rows_num; i++) {
                resultList.add(getObj(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        else {
            // No cursor returned: drop and recreate the tables.
            DBHelper helper=new DBHelper(contexts);
            helper.getWritableDatabase();
            helper.getReadableDatabase();
            SQLiteDatabase db=dataBase.sqLiteDb;

            String onUpgradeQuery = "DROP TABLE IF EXISTS global_notification";
            db.execSQL(onUpgradeQuery);
            String onUpgradeQuery1 = "DROP TABLE IF EXISTS channel";
            db.execSQL(onUpgradeQuery1);
            String onUpgradeQuery2 = "DROP TABLE IF EXISTS notificationchat";
            db.execSQL(onUpgradeQuery2);
            String onUpgradeQuery3 = "DROP TABLE IF EXISTS notification";
            db.execSQL(onUpgradeQuery3);
            String onUpgradeQuery4 = "DROP TABLE IF EXISTS subscriber";
            db.execSQL(onUpgradeQuery4);

            // Recreates the dropped tables; the caller still receives an empty list.
            helper.onCreate(db);
            helper.close();
        }
        return resultList;
    }
    /**
     * This method adds a chat message, or updates the message of an existing chat reference.
     *
     * @param unsendMessageModel is UnsendMessageModel object.
     * @return row id, or 0 when an existing row was updated; -1 when the model is null.
     */
    public long addNotification(UnsendMessageModel unsendMessageModel) {
        long id=0;
        // A null model stores nothing; it must not reach the catch below, which rebuilds the tables.
        if (unsendMessageModel == null) {
            return -1;
        }
        try {

            String sql = "SELECT * FROM " + TABLE_NAME + " where " + CHAT_REFERENCE + "=?";
            // A failed lookup gives no cursor, so getCount below throws into the catch block.
            Cursor cursor = dataBase.rawQuery(sql, new String[]{String.valueOf(unsendMessageModel.getChat_reference())});
            // One row per chat reference: a new reference inserts, an existing one only overwrites
            // MESSAGE.
            boolean isNewReference = cursor.getCount() == 0;
            cursor.close();
            if (isNewReference) {
                ArrayList<ContentValues> values = null;
                if (unsendMessageModel != null) {
                    values = new ArrayList<>();
                    values.add(getContentValueObj(unsendMessageModel));
                }
                // The cursor from the lookup is already closed at this point.
                id = dataBase.insertInDB(TABLE_NAME, values);
            } else {

                ContentValues values = new ContentValues();
                values.put(MESSAGE, unsendMessageModel.getMessage());
                dataBase.updateTable(TABLE_NAME, values, CHAT_REFERENCE + "=?", new String[]{String.valueOf(unsendMessageModel.getChat_reference())});
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
            // On any failure the same tables as in getUnreadNotifications are dropped and
            // recreated, then chat_message is cleared; 0 is returned.
            DBHelper helper=new DBHelper(contexts);
            helper.getWritableDatabase();
            helper.getReadableDatabase();
            SQLiteDatabase db=dataBase.sqLiteDb;

            String onUpgradeQuery = "DROP TABLE IF EXISTS global_notification";
            db.execSQL(onUpgradeQuery);
            String onUpgradeQuery1 = "DROP TABLE IF EXISTS channel";
            db.execSQL(onUpgradeQuery1);
            String onUpgradeQuery2 = "DROP TABLE IF EXISTS notificationchat";
            db.execSQL(onUpgradeQuery2);
            String onUpgradeQuery3 = "DROP TABLE IF EXISTS notification";
            db.execSQL(onUpgradeQuery3);

            String onUpgradeQuery4 = "DROP TABLE IF EXISTS subscriber";
            db.execSQL(onUpgradeQuery4);

            helper.onCreate(db);
            dataBase.clearDbTable(TABLE_NAME);
            helper.close();

        }
        return id;
    }
    /**
     * This method returns ContentValues object from UnsendMessageModel object.
     *
     * @param unsendMessageModel is object of UnsendMessageModel.
     * @return ContentValues object.
     */
    private ContentValues getContentValueObj(UnsendMessageModel unsendMessageModel) {
        // Null model gives null values; MESSAGE_ID is left out so the database assigns it.
        ContentValues values = null;
        if (unsendMessageModel != null) {
            values = new ContentValues();
            values.put(MESSAGE, unsendMessageModel.getMessage());
            values.put(CHAT_REFERENCE, unsendMessageModel.getChat_reference());
        }
        return values;
    }
    /**
     * This method returns UnsendMessageModel object.
     *
     * @param cursor is cursor object.
     * @return object of UnsendMessageModel.
     */
    private UnsendMessageModel getObj(Cursor cursor) {
        UnsendMessageModel msgObj = new UnsendMessageModel();
        msgObj.setMessage_id(cursor.getInt(cursor.getColumnIndex(MESSAGE_ID)));
        msgObj.setMessage(cursor.getString(cursor.getColumnIndex(MESSAGE)));
        msgObj.setChat_reference(cursor.getString(cursor.getColumnIndex(CHAT_REFERENCE)));
        return msgObj;
    }


}

/*
 * Stores app notifications as rows of a single SQLite table, global_notification, and serves
 * counts, lists, read-status updates and deletes over them through a DatabaseMgr handle.
 * getInstance must be called first, since the constructor is private and that call also saves the
 * Context that the table-rebuild paths later use. Rows enter through addNotification, which
 * flattens a ChatModel with getContentValueObj, and leave through getObj, which maps the current
 * cursor row back into a ChatModel. Every list method reads with the field projection and walks
 * its cursor with the same count-then-moveToNext loop. Some read and insert paths recover from a
 * null cursor or an exception by dropping and recreating tables through DBHelper, which discards
 * stored rows.
 */
package com.selnero.doctor.sixhundredthirtysix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnero.doctor.sixhundredthirtysix.datamodels.ChatModel;

import java.util.ArrayList;

/**
 * Inserts write is_read as 0, and the unread counts and lists filter on is_read '0'. The update
 * methods move rows out of that set by writing another value.
 */
public class ChatDao {

    /**
     * Projection passed to every queryTable call. It must name each column getObj reads, because
     * getColumnIndex returns -1 for a column absent from the cursor and the following get call
     * then fails.
     */
    public static final String[] field = new String[]{"notification_id", "module_type", "app_id", "module_type_id", "is_read", "module_title", "module_description", "chat_reference", "firebase_token", "from_number", "to_number", "channel_id", "flag", "service_id", "role", "transaction_id",
            "child_id", "day_type", "to_username", "notification_date", "image", "chat_notification_id", "doctor_id", "patient_id", "post_visit_id", "notification_for", "doctors_thin_app_id"};

    /**
     * Column names shared by the queries below. Many queries spell the table as the literal
     * "global_notification" rather than TABLE_NAME, so renaming TABLE_NAME alone would not move
     * them.
     */
    public static final String DOCTORS_THIN_APP_ID = "doctors_thin_app_id";
    public static final String POST_VISIT_ID = "post_visit_id";
    public static final String PATIENT_ID = "patient_id";
    public static final String DOCTOR_ID = "doctor_id";
    public static final String CHAT_IMAGE = "image";
    public static final String NOTIFICATION_ID = "notification_id";
    public static final String MODULE_TYPE = "module_type";
    public static final String APP_ID = "app_id";
    public static final String MODULE_TYPE_ID = "module_type_id";
    public static final String IS_READ = "is_read";
    public static final String MODULE_TITLLE = "module_title";
    public static final String MODULE_DESCRIPTION = "module_description";
    public static final String CHAT_REFERENCE = "chat_reference";
    /**
     * Saved only when the first instance is created. Contexts passed to later getInstance calls
     * are ignored. The DBHelper rebuild paths construct their helper from this value.
     */
    static Context contexts;
    public static final String FIREBASE_TOKEN = "firebase_token";
    public static final String FLAG = "flag";
    public static final String ROLE = "role";
    public static final String TRANSACTION_ID = "transaction_id";
    public static final String TO_NUMBER = "to_number";
    public static final String FROM_NUMBER = "from_number";
    public static final String TABLE_NAME = "global_notification";
    public static final String CHAT_NOTIFICATION_ID = "chat_notification_id";
    /**
     * Single access path to the database for every query, update, insert and delete in this class.
     * Its sqLiteDb field is also the handle the rebuild paths drop tables on.
     */
    private DatabaseMgr databaseMgr;
    /**
     * Lazily created shared instance, returned by every getInstance call after the first.
     */
    private static ChatDao instance = null;
    public static final String CHANNEL_ID = "channel_id";
    public static final String SERVICE_ID = "service_id";
    public static final String CHILD_ID = "child_id";
    public static final String DAY_TYPE = "day_type";
    public static final String TO_USER_NAME = "to_username";
    public static final String NOTIFICATION_DATE = "notification_date";
    public static final String NOTIFICATION_FOR = "notification_for";

    /**
     * Private, so getInstance is the only way to obtain a ChatDao and have contexts set.
     */
    private ChatDao(Context context) {
        databaseMgr = DatabaseMgr.getInstance(context);
    }

    /**
     * The first call builds the instance and records its context. Later calls return the same
     * object whatever context they pass.
     */
    public static ChatDao getInstance(Context context) {
        if (instance == null) {
            instance = new ChatDao(context);
            contexts = context;
        }
        return instance;
    }

    /**
     * Counts unread rows for one app and one module type. The count is the number of rows the
     * cursor holds, and it stays 0 when the query throws.
     */
    public int getUnReadCount(int app_id, String module_type) {
        int count = 0;
        try {
            // app_id is concatenated as a quoted literal, while module_type is bound to the ?
            // placeholder. For example, app_id 3 and "CHAT" select rows with app_id '3',
            // module_type 'CHAT' and is_read '0'.
            Cursor cursor = databaseMgr.rawQuery("SELECT * FROM global_notification where app_id='" + app_id + "'" + " AND " + MODULE_TYPE + " =? AND " + IS_READ + " ='0'", new String[]{String.valueOf(module_type)});
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Passes its fixed statement to rawQuery with no arguments and closes the cursor. The returned
     * count is never assigned, so the result is 0 whether or not the statement succeeds, and
     * exceptions are printed and swallowed.
     */
    public int insertfunction() {
        int count = 0;
        try {
            Cursor cursor = databaseMgr.rawQuery("insert into global_notification " +
                    "app_id=3 MODULE_TYPE='QUEST'", null);
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Totals unread rows across one fixed set of module types. Rows of any type outside the OR
     * list are not counted.
     */
    public int getTotalCount() {
        int count = 0;
        try {
            // Exact equality on each listed name. An unread row with module_type 'SUPPORT_CHAT'
            // counts, while one with 'CHAT' does not, because CHAT is not in this list.
            Cursor cursor = databaseMgr.rawQuery("SELECT * FROM global_notification where (module_type='BUY' OR module_type='SELL' OR module_type='RENT' OR module_type='QUEST'" +
                    " OR module_type='SMS' OR module_type='CLOUD' OR module_type='SUPPORT_CHAT' OR module_type='ANNUAL_RECHARGE' OR module_type='USER_PAYMENT'" +
                    " OR module_type='BORROW' OR module_type='CONTEST' " +
                    " OR module_type='POST_VISIT') AND is_read='0'", null);
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Unread count for exactly one module_type, bound as a parameter, and 0 if the query throws.
     */
    public int getUnreadModuleTypeCount(String module_type) {
        int count = 0;
        try {
            Cursor cursor = databaseMgr.rawQuery("SELECT * FROM global_notification where " + MODULE_TYPE + " =? AND is_read='0'", new String[]{String.valueOf(module_type)});
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Same as the module-type count, but matches the flag column.
     */
    public int getUnreadflagCount(String flag) {
        int count = 0;
        try {
            Cursor cursor = databaseMgr.rawQuery("SELECT * FROM global_notification where " + FLAG + " =? AND is_read='0'", new String[]{String.valueOf(flag)});
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Like getUnreadModuleTypeCount, but counts only rows that have a day_type value.
     */
    public int getUnreadModuleTypeByDayCount(String module_type) {
        int count = 0;
        try {
            // SQLite reads the postfix NOT NULL as IS NOT NULL, so rows whose day_type was stored
            // as null are left out of the count.
            Cursor cursor = databaseMgr.rawQuery("SELECT * FROM global_notification where " + MODULE_TYPE + " =? AND is_read='0' AND " + DAY_TYPE + " NOT NULL ", new String[]{String.valueOf(module_type)});
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Wider variant of getTotalCount covering a longer list of module types. A type must appear in
     * the OR list verbatim to be counted, since each test is an equality and not a LIKE.
     */
    public int getAllTotalCount() {
        int count = 0;
        try {
            Cursor cursor = databaseMgr.rawQuery("SELECT * FROM global_notification where (module_type='BUY' OR module_type='SELL' OR module_type='RENT' OR module_type='QUEST'" +
                    " OR module_type='BORROW' OR module_type='EVENT' OR module_type='TEXT_CONFERENCE' OR module_type='CHAT' OR module_type='MESSAGE' OR module_type='POLL' OR module_type='TICKET' OR module_type='APPOINTMENT'" +
                    " OR module_type='PAYMENT' OR module_type='DOCUMENT' OR module_type='VACCINATION' OR module_type='HEALTH_TIP' OR module_type='SELNERO_CHANNEL' OR module_type='EMERGENCY' OR module_type='SUPPORT_CHAT'" +
                    " OR module_type='SUBSCRIBER_LIST' OR module_type='DOCTOR_CIRCLE' OR module_type='SHARE_DRIVE' OR module_type='ADD_CHILD'  OR module_type='SMS' OR module_type='TELEMEDICINE'" +
                    " OR module_type='CLOUD' OR module_type='ANNUAL_RECHARGE' OR module_type='USER_PAYMENT' OR module_type='EMERGENCY' OR module_type='CONSENT'" +
                    " OR module_type='TIMELINE' OR module_type='USER_REFERRAL' OR module_type='CONTEST' OR module_type='LAB_PHARMACY' OR module_type='POST_VISIT') AND is_read='0'", null);
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Counts unread rows of the three prefixed module types that getUnreadNotificationsByFlag
     * lists and updateSelneroReadStatus marks.
     */
    public int getSelneroTotalCount() {
        int count = 0;
        try {
            Cursor cursor = databaseMgr.rawQuery("SELECT * FROM global_notification where (module_type='SELNERO_MESSAGE' OR module_type='SELNERO_HEALTH_TIP' OR module_type='SELNERO_SELNERO_CHANNEL') AND is_read='0'", null);
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Unread rows whose module_type is exactly 'POST_VISIT'.
     */
    public int getTotalPostVisitCount() {

        int count = 0;
        try {
            Cursor cursor = databaseMgr.rawQuery("SELECT * FROM global_notification where ( module_type='POST_VISIT' ) AND is_read='0'", null);
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Narrows the post-visit count to one post_visit_id, bound as a parameter. A null argument
     * becomes the text "null" through String.valueOf and matches only rows holding that text.
     */
    public int getTotalPostVisitbyid(String post_visit_id) {

        int count = 0;
        try {
            Cursor cursor = databaseMgr.rawQuery("SELECT * FROM global_notification where ( module_type='POST_VISIT' ) AND is_read='0' AND " + POST_VISIT_ID + "=?", new String[]{String.valueOf(post_visit_id)});

            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Returns every unread row, newest first by notification_id. After a rebuild it returns an
     * empty list.
     */
    public ArrayList<ChatModel> getUnreadNotifications() {
        ArrayList<ChatModel> list = new ArrayList<ChatModel>();
        // The selection is_read=0 is a numeric comparison, while the count methods compare with
        // the text '0'. Both forms are applied to the same column.
        Cursor cursor = databaseMgr.queryTable(TABLE_NAME, field, IS_READ + "=0", null, null, null, NOTIFICATION_ID + " DESC");
        if (cursor != null) {
            int count = 0;
            count = cursor.getCount();
            // On an empty cursor count is 0, so the loop body never runs and the failed
            // moveToFirst has no effect.
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                list.add(getObj(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        } else {
            // No cursor: drop and rebuild the tables
            DBHelper dbHelper = new DBHelper(contexts);
            // The helper's databases are opened first, but the DROP statements and onCreate run on
            // databaseMgr.sqLiteDb. The tables are recreated on that handle.
            dbHelper.getWritableDatabase();
            dbHelper.getReadableDatabase();
            // Drops five tables, not just global_notification, so channel, notificationchat,
            // notification and subscriber rows are lost as well.
            SQLiteDatabase database = databaseMgr.sqLiteDb;
            database.execSQL("DROP TABLE IF EXISTS global_notification");
            database.execSQL("DROP TABLE IF EXISTS channel");
            database.execSQL("DROP TABLE IF EXISTS notificationchat");
            database.execSQL("DROP TABLE IF EXISTS notification");
            database.execSQL("DROP TABLE IF EXISTS subscriber");
            dbHelper.onCreate(database);
            dbHelper.close();
        }
        // In the rebuild branch nothing was added, so callers receive an empty list rather than
        // null.
        return list;
    }

    /**
     * Lists unread rows of the three prefixed module types, newest first. It shares the
     * null-cursor rebuild of getUnreadNotifications.
     */
    public ArrayList<ChatModel> getUnreadNotificationsByFlag() {
        ArrayList<ChatModel> list = new ArrayList<ChatModel>();
        Cursor cursor;
        // The ORDER BY is written into the raw SQL here, whereas the queryTable callers pass it as
        // a separate argument.
        cursor = databaseMgr.rawQuery("SELECT * FROM global_notification where (module_type='SELNERO_HEALTH_TIP' OR module_type='SELNERO_MESSAGE' OR module_type='SELNERO_SELNERO_CHANNEL') AND is_read='0' order by notification_id desc", null);
        if (cursor != null) {
            int count = 0;
            count = cursor.getCount();
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                list.add(getObj(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        } else {
            // No cursor: drop and rebuild the tables
            DBHelper dbHelper = new DBHelper(contexts);
            dbHelper.getWritableDatabase();
            dbHelper.getReadableDatabase();
            SQLiteDatabase database = databaseMgr.sqLiteDb;
            database.execSQL("DROP TABLE IF EXISTS global_notification");
            database.execSQL("DROP TABLE IF EXISTS channel");
            database.execSQL("DROP TABLE IF EXISTS notificationchat");
            database.execSQL("DROP TABLE IF EXISTS notification");
            database.execSQL("DROP TABLE IF EXISTS subscriber");
            dbHelper.onCreate(database);
            dbHelper.close();
        }
        return list;
    }

    /**
     * Unread rows for one chat_reference, newest first by notification_id. A null cursor triggers
     * the full rebuild and an empty result.
     */
    public ArrayList<ChatModel> getUnreadNotificationsByRef(String chat_reference) {
        ArrayList<ChatModel> list = new ArrayList<ChatModel>();
        Cursor cursor;
        // chat_reference is bound to the ? placeholder, and is_read is compared numerically, as in
        // getUnreadNotifications.
        cursor = databaseMgr.queryTable(TABLE_NAME, field, CHAT_REFERENCE + "=? AND " + IS_READ + "=0", new String[]{String.valueOf(chat_reference)}, null, null, NOTIFICATION_ID + " DESC");
        if (cursor != null) {
            int count = 0;
            count = cursor.getCount();
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                list.add(getObj(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        } else {
            // No cursor: drop and rebuild the tables
            DBHelper dbHelper = new DBHelper(contexts);
            dbHelper.getWritableDatabase();
            dbHelper.getReadableDatabase();
            SQLiteDatabase database = databaseMgr.sqLiteDb;
            database.execSQL("DROP TABLE IF EXISTS global_notification");
            database.execSQL("DROP TABLE IF EXISTS channel");
            database.execSQL("DROP TABLE IF EXISTS notificationchat");
            database.execSQL("DROP TABLE IF EXISTS notification");
            database.execSQL("DROP TABLE IF EXISTS subscriber");
            dbHelper.onCreate(database);
            dbHelper.close();
        }
        return list;
    }

    /**
     * Inserts one ChatModel and returns the id from insertInDB. The result is 0 when obj is null
     * or the insert throws.
     */
    public long addNotification(ChatModel obj) {
        long id = 0;
        if (obj != null) {
            String type = obj.getModule_type();

            try {
                ArrayList<ContentValues> list = new ArrayList<ContentValues>();
                // insertInDB takes a list of ContentValues, so the single row is wrapped in a
                // one-element list.
                list.add(getContentValueObj(obj));
                // Whatever the model's read state, getContentValueObj stores is_read as 0, so
                // every newly added notification starts unread.
                id = databaseMgr.insertInDB(TABLE_NAME, list);
            } catch (Exception e) {
                e.printStackTrace();
                // Insert failed: drop and rebuild the tables
                DBHelper dbHelper = new DBHelper(contexts);
                dbHelper.getWritableDatabase();
                dbHelper.getReadableDatabase();
                SQLiteDatabase database = databaseMgr.sqLiteDb;
                database.execSQL("DROP TABLE IF EXISTS global_notification");
                database.execSQL("DROP TABLE IF EXISTS channel");
                database.execSQL("DROP TABLE IF EXISTS notificationchat");
                database.execSQL("DROP TABLE IF EXISTS notification");
                database.execSQL("DROP TABLE IF EXISTS subscriber");
                dbHelper.onCreate(database);
                dbHelper.close();
                databaseMgr.clearDbTable("global_notification");
            }
        }
        return id;
    }

    /**
     * Marks rows read or unread. channel_id wins when non-zero: (1, 55, 7) updates every row with
     * channel_id 7 and ignores 55. (1, 55, 0) updates only notification 55. (1, 0, 0) updates
     * nothing and returns 0.
     */
    public int updateReadStatus(int read, long notification_id, int channel_id) {
        int updatedRows = 0;
        try {
            ContentValues objCValues = new ContentValues();
            objCValues.put(IS_READ, read);
            // Both ids are concatenated as quoted literals with no bound arguments, and the method
            // returns the number of rows databaseMgr.updateTable reports.
            if (channel_id != 0) {
                updatedRows = databaseMgr.updateTable(TABLE_NAME, objCValues, CHANNEL_ID + "='" + channel_id + "'", null);
            } else if (notification_id != 0) {
                updatedRows = databaseMgr.updateTable(TABLE_NAME, objCValues, NOTIFICATION_ID + "='" + notification_id + "'", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updatedRows;
    }

    /**
     * Sets is_read to the given value on every row that is currently '0'. Rows already holding
     * another value are left alone.
     */
    public int updateAllReadStatus(int read) {
        int updatedRows = 0;
        try {
            ContentValues objCValues = new ContentValues();
            objCValues.put(IS_READ, read);
            // Passing read = 0 rewrites unread rows with the same value, so the returned count is
            // then just the number of unread rows.
            updatedRows = databaseMgr.updateTable(TABLE_NAME, objCValues, IS_READ + "='0'", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updatedRows;
    }

    /**
     * Marks rows of any of the three given module types, whatever their current is_read.
     */
    public int updateSelneroReadStatus(int read, String selnero_message, String selnero_health_tip, String selnero_channel) {
        int updatedRows = 0;
        try {
            ContentValues objCValues = new ContentValues();
            objCValues.put(IS_READ, read);
            // The arguments bind in the order health tip, message, channel. The clause is a plain
            // OR of equalities, so that order does not change which rows match.
            updatedRows = databaseMgr.updateTable(TABLE_NAME, objCValues, MODULE_TYPE + "=?" + " OR " + MODULE_TYPE + "=?" + " OR " + MODULE_TYPE + "=?", new String[]{String.valueOf(selnero_health_tip), String.valueOf(selnero_message), String.valueOf(selnero_channel)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updatedRows;
    }

    /**
     * Marks every row sharing one chat_reference. A null reference skips the update and returns 0.
     */
    public int updateChatReadStatus(int read, String chat_reference) {
        int updatedRows = 0;
        try {
            ContentValues objCValues = new ContentValues();
            objCValues.put(IS_READ, read);
            if (chat_reference != null) {
                updatedRows = databaseMgr.updateTable(TABLE_NAME, objCValues, CHAT_REFERENCE + "=?", new String[]{chat_reference});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updatedRows;
    }

    /**
     * Marks every row of one exact module_type. A null type skips the update and returns 0.
     */
    public int updateReadStatusWithModuleType(int read, String module_type) {

        int updatedRows = 0;
        try {

            ContentValues objCValues = new ContentValues();
            objCValues.put(IS_READ, read);
            if (module_type != null) {
                updatedRows = databaseMgr.updateTable(TABLE_NAME, objCValues, MODULE_TYPE + "=?", new String[]{module_type});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updatedRows;
    }

    /**
     * Marks rows matching both a module_type_id and a module_type. An id of 0 skips the update and
     * returns 0.
     */
    public int updateDocumentReadStatus(int read, int module_type_id, String module_type) {

        int updatedRows = 0;
        try {
            ContentValues objCValues = new ContentValues();
            objCValues.put(IS_READ, read);
            if (module_type_id != 0) {
                updatedRows = databaseMgr.updateTable(TABLE_NAME, objCValues, MODULE_TYPE_ID + "='" + module_type_id + "'" + " AND " + MODULE_TYPE + "=?", new String[]{String.valueOf(module_type)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updatedRows;
    }

    /**
     * Same update as updateChatReadStatus but with no null check. String.valueOf turns a null
     * reference into the text "null", which then matches only rows storing that text.
     */
    public int updateSupportReadStatus(int read, String chat_reference) {
        int updatedRows = 0;
        try {
            ContentValues objCValues = new ContentValues();
            objCValues.put(IS_READ, read);
            updatedRows = databaseMgr.updateTable(TABLE_NAME, objCValues, CHAT_REFERENCE + "=?", new String[]{String.valueOf(chat_reference)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updatedRows;
    }

    /**
     * Counts unread rows for one chat_reference whose module_type contains SUPPORT_CHAT anywhere
     * in its name.
     */
    public int getUniqueSupportCount(String chat_reference_support) {
        int count = 0;

        try {
            // With LIKE '%SUPPORT_CHAT%', a type such as 'SUPPORT_CHAT' or any longer name
            // containing it matches. SQLite's LIKE also ignores ASCII case by default.
            Cursor cursor = databaseMgr.rawQuery("SELECT * FROM global_notification where " + CHAT_REFERENCE + "=?" + " AND " + IS_READ + " ='0' AND " + MODULE_TYPE + " LIKE '%SUPPORT_CHAT%'", new String[]{String.valueOf(chat_reference_support)});
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    //Vaccination
    public int updateVaccinetReadStatus(int read, int child_id, int module_type_id, String module_type) {
        // Marks rows that match all three of module_type_id, module_type and child_id. The two ids
        // are concatenated as quoted literals, and the type is bound.
        int updatedRows = 0;
        try {
            ContentValues objCValues = new ContentValues();
            objCValues.put(IS_READ, read);
            updatedRows = databaseMgr.updateTable(TABLE_NAME, objCValues, MODULE_TYPE_ID + "='" + module_type_id + "'" + " AND " + MODULE_TYPE + "=?" + " AND " + CHILD_ID + " ='" + child_id + "'", new String[]{String.valueOf(module_type)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updatedRows;
    }

    /**
     * Marks every row with the given module_type and day_type, both bound in that order to the two
     * placeholders.
     */
    public int updateVaccinationReadStatus(int read, String module_type, String day_type) {
        int updatedRows = 0;
        try {
            ContentValues objCValues = new ContentValues();
            objCValues.put(IS_READ, read);
            updatedRows = databaseMgr.updateTable(TABLE_NAME, objCValues, MODULE_TYPE + "=?" + " AND " + DAY_TYPE + "=?", new String[]{String.valueOf(module_type), String.valueOf(day_type)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updatedRows;
    }

    /**
     * Counts unread rows that match both channel_id and app_id. Failures are printed and give 0.
     */
    public int getUnReadCountwithchannelid(int channel_id, int app_id) {
        int count = 0;
        try {
            Cursor cursor = databaseMgr.rawQuery("SELECT * FROM global_notification where " + CHANNEL_ID + "='" + channel_id + "'" + " AND " + ChatDao.APP_ID + " ='" + app_id + "' AND " + IS_READ + " ='0' ", null);
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Same count as getUnReadCountwithchannelid but filtered on doctors_thin_app_id instead of
     * app_id. A failure here also triggers the five-table rebuild before returning 0.
     */
    public int getunreadmengageblogcount(int channel_id, int appid) {
        int count = 0;
        try {
            Cursor cursor = databaseMgr.rawQuery("SELECT * FROM global_notification where " + CHANNEL_ID + "='" + channel_id + "'" + " AND " + ChatDao.DOCTORS_THIN_APP_ID + " ='" + appid + "' AND " + IS_READ + " ='0' ", null);
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Query failed: drop and rebuild the tables
            DBHelper dbHelper = new DBHelper(contexts);
            dbHelper.getWritableDatabase();
            dbHelper.getReadableDatabase();
            SQLiteDatabase database = databaseMgr.sqLiteDb;
            database.execSQL("DROP TABLE IF EXISTS global_notification");
            database.execSQL("DROP TABLE IF EXISTS channel");
            database.execSQL("DROP TABLE IF EXISTS notificationchat");
            database.execSQL("DROP TABLE IF EXISTS notification");
            database.execSQL("DROP TABLE IF EXISTS subscriber");
            dbHelper.onCreate(database);
            dbHelper.close();
        }
        return count;
    }

    /**
     * Unread count for one module_type and day_type, the read-side partner of
     * updateVaccinationReadStatus.
     */
    public int getUnReadCountVaccinationWithType(String module_type, String day_type) {
        int count = 0;
        try {
            Cursor cursor = databaseMgr.rawQuery("SELECT * FROM global_notification where " + MODULE_TYPE + "=?" + " AND " + DAY_TYPE + " =? AND " + IS_READ + " ='0' ", new String[]{String.valueOf(module_type), String.valueOf(day_type)});
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Overload chosen for a String argument: counts unread rows with that exact chat_reference.
     */
    public int getUnReadCount(String chat_reference) {
        int count = 0;
        try {
            Cursor cursor = databaseMgr.rawQuery("SELECT * FROM global_notification where " + CHAT_REFERENCE + "=?" + " AND " + IS_READ + " ='0' ", new String[]{String.valueOf(chat_reference)});
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Counts unread rows whose module_type is exactly the prefixed health-tip type. Its two
     * siblings below do the same for the message and channel types.
     */
    public int getmengagehealthtipcount() {
        int count = 0;
        try {
            Cursor cursor = databaseMgr.rawQuery("SELECT * FROM global_notification where (module_type='SELNERO_HEALTH_TIP') AND is_read='0'", null);
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public int getmengageblogcount() {
        int count = 0;
        try {
            Cursor cursor = databaseMgr.rawQuery("SELECT * FROM global_notification where (module_type='SELNERO_MESSAGE') AND is_read='0'", null);
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public int getmengagechannelcount() {
        int count = 0;
        try {
            Cursor cursor = databaseMgr.rawQuery("SELECT * FROM global_notification where (module_type='SELNERO_SELNERO_CHANNEL') AND is_read='0'", null);
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Overload chosen for an int argument: counts unread rows for one channel_id across all apps.
     */
    public int getUnReadCount(int channel_id) {
        int count = 0;
        try {
            Cursor cursor = databaseMgr.rawQuery("SELECT * FROM global_notification where " + CHANNEL_ID + "='" + channel_id + "'" + " AND " + IS_READ + " ='0' ", null);
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    //Documents
    public int getDocumentUnReadCount(int module_type_id) {
        // Counts unread rows for one module_type_id among types whose name contains DOCUMENT.
        int count = 0;
        try {
            Cursor cursor = databaseMgr.rawQuery("SELECT * FROM global_notification where " + MODULE_TYPE_ID + "='" + module_type_id + "'" + " AND " + IS_READ + " ='0' AND " + MODULE_TYPE + " LIKE '%DOCUMENT%'", null);
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Returns read and unread rows whose module_type contains EVENT, with no order column. The
     * query matches getEventNotifications exactly.
     */
    public ArrayList<ChatModel> getChatNotification() {
        Cursor cursor;
        // Unlike the unread lists, the cursor is not checked for null. These list methods assume
        // queryTable returns one.
        cursor = databaseMgr.queryTable("global_notification"
                , field, MODULE_TYPE + " LIKE " + "'%EVENT%' ", null, null, null
                , "");
        int count = 0;
        count = cursor.getCount();
        cursor.moveToFirst();
        ArrayList<ChatModel> list = new ArrayList<ChatModel>();
        for (int i = 0; i < count; i++) {
            ChatModel obj = getObj(cursor);
            list.add(obj);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Returns one row per app_id among unread rows of the three prefixed types, with the app
     * holding the most unread rows first.
     */
    public ArrayList<ChatModel> getRowAccordingmaxCount() {
        ArrayList<ChatModel> list = new ArrayList<ChatModel>();

        Cursor cursor;
        // With GROUP BY, SQLite fills the bare * columns from one row of each group, so each
        // ChatModel reflects a single notification of that app. The extra total column is not read
        // by getObj.
        cursor = databaseMgr.rawQuery("SELECT *, count(*) as total FROM global_notification where " + IS_READ + " ='0' AND ( " + MODULE_TYPE + " = 'SELNERO_MESSAGE' " + "OR" + " " + MODULE_TYPE + " = 'SELNERO_HEALTH_TIP' OR " + MODULE_TYPE + " = 'SELNERO_SELNERO_CHANNEL') group by app_id order by total desc", null);

        // Only the cursor walk is inside the try. An exception while reading rows triggers the
        // five-table rebuild and returns whatever was collected before the failure.
        try {
            int count = 0;
            count = cursor.getCount();
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                ChatModel obj = getObj(cursor);
                list.add(obj);
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Read failed: drop and rebuild the tables
            DBHelper dbHelper = new DBHelper(contexts);
            dbHelper.getWritableDatabase();
            dbHelper.getReadableDatabase();
            SQLiteDatabase database = databaseMgr.sqLiteDb;
            database.execSQL("DROP TABLE IF EXISTS global_notification");
            database.execSQL("DROP TABLE IF EXISTS channel");
            database.execSQL("DROP TABLE IF EXISTS notificationchat");
            database.execSQL("DROP TABLE IF EXISTS notification");
            database.execSQL("DROP TABLE IF EXISTS subscriber");
            dbHelper.onCreate(database);
            dbHelper.close();
        }
        return list;
    }

    /**
     * Every row whose module_type contains EVENT, read or not, in whatever order the database
     * returns.
     */
    public ArrayList<ChatModel> getEventNotifications() {
        Cursor cursor;
        cursor = databaseMgr.queryTable("global_notification"
                , field, MODULE_TYPE + " LIKE " + "'%EVENT%' ", null, null, null
                , "");
        int count = 0;
        count = cursor.getCount();
        cursor.moveToFirst();
        ArrayList<ChatModel> list = new ArrayList<ChatModel>();
        for (int i = 0; i < count; i++) {
            ChatModel obj = getObj(cursor);
            list.add(obj);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * '%MESSAGE%' also matches longer types that contain MESSAGE, such as 'SELNERO_MESSAGE'.
     * getMessageNotifications runs the same query.
     */
    public ArrayList<ChatModel> getPostNotifications() {
        Cursor cursor;
        cursor = databaseMgr.queryTable("global_notification"
                , field, MODULE_TYPE + " LIKE " + "'%MESSAGE%' ", null, null, null
                , "");

        int count = 0;
        count = cursor.getCount();
        cursor.moveToFirst();
        ArrayList<ChatModel> list = new ArrayList<ChatModel>();
        for (int i = 0; i < count; i++) {
            ChatModel obj = getObj(cursor);
            list.add(obj);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    //Documents
    public ArrayList<ChatModel> getDocumentNotifications() {
        // Every row whose module_type contains DOCUMENT, read or not, unordered.
        Cursor cursor;
        cursor = databaseMgr.queryTable("global_notification"
                , field, MODULE_TYPE + " LIKE " + "'%DOCUMENT%' ", null, null, null
                , "");
        int count = 0;
        count = cursor.getCount();

        cursor.moveToFirst();
        ArrayList<ChatModel> list = new ArrayList<ChatModel>();
        for (int i = 0; i < count; i++) {
            ChatModel obj = getObj(cursor);
            list.add(obj);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Every row whose module_type contains VACCINATION, read or not, unordered.
     */
    public ArrayList<ChatModel> getVaccinationNotifications() {
        Cursor cursor;
        cursor = databaseMgr.queryTable("global_notification"
                , field, MODULE_TYPE + " LIKE " + "'%VACCINATION%' ", null, null, null
                , "");
        int count = 0;
        count = cursor.getCount();

        cursor.moveToFirst();
        ArrayList<ChatModel> list = new ArrayList<ChatModel>();
        for (int i = 0; i < count; i++) {
            ChatModel obj = getObj(cursor);
            list.add(obj);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Every row whose module_type contains MESSAGE, read or not, with the same substring reach as
     * getPostNotifications.
     */
    public ArrayList<ChatModel> getMessageNotifications() {
        Cursor cursor;
        cursor = databaseMgr.queryTable("global_notification"
                , field, MODULE_TYPE + " LIKE " + "'%MESSAGE%' ", null, null, null
                , "");
        int count = 0;
        count = cursor.getCount();

        cursor.moveToFirst();
        ArrayList<ChatModel> list = new ArrayList<ChatModel>();
        for (int i = 0; i < count; i++) {
            ChatModel obj = getObj(cursor);
            list.add(obj);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Every row whose module_type contains POLL, read or not.
     */
    public ArrayList<ChatModel> getPollNotifications() {
        Cursor cursor;
        cursor = databaseMgr.queryTable("global_notification"
                , field, MODULE_TYPE + " LIKE " + "'%POLL%' ", null, null, null
                , "");
        int count = 0;
        count = cursor.getCount();
        cursor.moveToFirst();
        ArrayList<ChatModel> list = new ArrayList<ChatModel>();
        for (int i = 0; i < count; i++) {
            ChatModel obj = getObj(cursor);
            list.add(obj);
            cursor.moveToNext();
        }

        cursor.close();
        return list;
    }

    /**
     * Every row whose module_type contains LOSS_FOUND. In LIKE an underscore matches any single
     * character, so the pattern also accepts any character in that position.
     */
    public ArrayList<ChatModel> getLossFoundNotifications() {
        Cursor cursor;
        cursor = databaseMgr.queryTable("global_notification"
                , field, MODULE_TYPE + " LIKE " + "'%LOSS_FOUND%' ", null, null, null
                , "");
        int count = 0;
        count = cursor.getCount();
        cursor.moveToFirst();
        ArrayList<ChatModel> list = new ArrayList<ChatModel>();
        for (int i = 0; i < count; i++) {
            ChatModel obj = getObj(cursor);
            list.add(obj);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Every row whose module_type contains TEXT_CONFERENCE. Its underscore is likewise a
     * single-character wildcard.
     */
    public ArrayList<ChatModel> getTEXT_CONFERENCENotifications() {
        Cursor cursor;
        cursor = databaseMgr.queryTable("global_notification"
                , field, MODULE_TYPE + " LIKE " + "'%TEXT_CONFERENCE%' ", null, null, null
                , "");
        int count = 0;
        count = cursor.getCount();
        cursor.moveToFirst();
        ArrayList<ChatModel> list = new ArrayList<ChatModel>();
        for (int i = 0; i < count; i++) {
            ChatModel obj = getObj(cursor);
            list.add(obj);
            cursor.moveToNext();
        }

        cursor.close();
        return list;
    }

    /**
     * Every row whose module_type contains BUY, read or not.
     */
    public ArrayList<ChatModel> getBUYNotifications() {
        Cursor cursor;
        cursor = databaseMgr.queryTable("global_notification"
                , field, MODULE_TYPE + " LIKE " + "'%BUY%' ", null, null, null
                , "");
        int count = 0;
        count = cursor.getCount();
        cursor.moveToFirst();
        ArrayList<ChatModel> list = new ArrayList<ChatModel>();
        for (int i = 0; i < count; i++) {
            ChatModel obj = getObj(cursor);
            list.add(obj);
            cursor.moveToNext();
        }

        cursor.close();
        return list;
    }

    /**
     * Every row whose module_type contains QUEST, read or not.
     */
    public ArrayList<ChatModel> getQUESTNotifications() {
        Cursor cursor;
        cursor = databaseMgr.queryTable("global_notification"
                , field, MODULE_TYPE + " LIKE " + "'%QUEST%' ", null, null, null
                , "");
        int count = 0;
        count = cursor.getCount();
        cursor.moveToFirst();
        ArrayList<ChatModel> list = new ArrayList<ChatModel>();
        for (int i = 0; i < count; i++) {
            ChatModel obj = getObj(cursor);
            list.add(obj);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Deletes rows matching module_type_id and module_type. It returns true only when
     * deleteTableRow reports exactly 1, so a report of 0 or of 2 gives false.
     */
    public boolean deleteQuist(int module_type_id, String module_type) {
        if (databaseMgr.deleteTableRow("global_notification", MODULE_TYPE_ID + " = '" + module_type_id + "' AND " + MODULE_TYPE + " = ?", new String[]{String.valueOf(module_type)}) == 1) {
            return true;
        }
        return false;
    }

    /**
     * Every row whose module_type contains BORROW, read or not.
     */
    public ArrayList<ChatModel> getBORROWNotifications() {
        Cursor cursor;
        cursor = databaseMgr.queryTable("global_notification"
                , field, MODULE_TYPE + " LIKE " + "'%BORROW%' ", null, null, null
                , "");
        int count = 0;
        count = cursor.getCount();
        cursor.moveToFirst();
        ArrayList<ChatModel> list = new ArrayList<ChatModel>();
        for (int i = 0; i < count; i++) {
            ChatModel obj = getObj(cursor);
            list.add(obj);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Every row whose module_type contains SELL, read or not.
     */
    public ArrayList<ChatModel> getSELLNotifications() {
        Cursor cursor;
        cursor = databaseMgr.queryTable("global_notification"
                , field, MODULE_TYPE + " LIKE " + "'%SELL%' ", null, null, null
                , "");
        int count = 0;
        count = cursor.getCount();
        cursor.moveToFirst();
        ArrayList<ChatModel> list = new ArrayList<ChatModel>();
        for (int i = 0; i < count; i++) {
            ChatModel obj = getObj(cursor);
            list.add(obj);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Every row whose module_type contains APPOINTMENT, read or not.
     */
    public ArrayList<ChatModel> getAppintmentNotifications() {
        Cursor cursor;
        cursor = databaseMgr.queryTable("global_notification"
                , field, MODULE_TYPE + " LIKE " + "'%APPOINTMENT%' ", null, null, null
                , "");
        int count = 0;
        count = cursor.getCount();
        cursor.moveToFirst();
        ArrayList<ChatModel> list = new ArrayList<ChatModel>();
        for (int i = 0; i < count; i++) {
            ChatModel obj = getObj(cursor);
            list.add(obj);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * '%PAYMENT%' also matches 'USER_PAYMENT', so those rows appear alongside plain payment rows.
     */
    public ArrayList<ChatModel> getPaymentNotifications() {
        Cursor cursor;
        cursor = databaseMgr.queryTable("global_notification"
                , field, MODULE_TYPE + " LIKE " + "'%PAYMENT%' ", null, null, null
                , "");
        int count = 0;
        count = cursor.getCount();
        cursor.moveToFirst();
        ArrayList<ChatModel> list = new ArrayList<ChatModel>();
        for (int i = 0; i < count; i++) {
            ChatModel obj = getObj(cursor);
            list.add(obj);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Every row whose module_type contains RENT, read or not.
     */
    public ArrayList<ChatModel> getRENTNotifications() {
        Cursor cursor;
        cursor = databaseMgr.queryTable("global_notification"
                , field, MODULE_TYPE + " LIKE " + "'%RENT%' ", null, null, null
                , "");
        int count = 0;
        count = cursor.getCount();
        cursor.moveToFirst();
        ArrayList<ChatModel> list = new ArrayList<ChatModel>();
        for (int i = 0; i < count; i++) {
            ChatModel obj = getObj(cursor);
            list.add(obj);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Chat rows where the given number is either sender or receiver. The number is bound twice,
     * once for each placeholder.
     */
    public ArrayList<ChatModel> getCHATNotifications(String number) {
        Cursor cursor;
        // The order by is_read ASC clause is carried at the end of the selection text, while the
        // order argument is left empty. '%CHAT%' also matches types such as 'SUPPORT_CHAT'.
        cursor = databaseMgr.queryTable("global_notification"
                , field, MODULE_TYPE + " LIKE " + "'%CHAT%' AND (" + ChatDao.FROM_NUMBER + " = ? OR " + ChatDao.TO_NUMBER + " = ? ) order by is_read ASC", new String[]{String.valueOf(number), String.valueOf(number)}, null, null
                , "");
        int count = 0;
        count = cursor.getCount();
        cursor.moveToFirst();
        ArrayList<ChatModel> list = new ArrayList<ChatModel>();
        for (int i = 0; i < count; i++) {
            ChatModel obj = getObj(cursor);
            list.add(obj);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Counts unread rows whose flag equals either of the two given strings. The counted rows are
     * not filtered by app.
     */
    public int getLABFlagwiseount(int appId, String flag, String flag_complete) {
        int count = 0;
        try {

            Cursor cursor = databaseMgr.rawQuery("SELECT * FROM global_notification where (" + ChatDao.FLAG + "=?" + " " + " OR " + FLAG + " =? ) AND is_read ='0'", new String[]{String.valueOf(flag), String.valueOf(flag_complete)});
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Every row whose module_type contains TICKET, read or not.
     */
    public ArrayList<ChatModel> getTICKETNotifications() {
        Cursor cursor;
        cursor = databaseMgr.queryTable("global_notification"
                , field, MODULE_TYPE + " LIKE " + "'%TICKET%' ", null, null, null
                , "");
        int count = 0;
        count = cursor.getCount();

        cursor.moveToFirst();
        ArrayList<ChatModel> list = new ArrayList<ChatModel>();
        for (int i = 0; i < count; i++) {
            ChatModel obj = getObj(cursor);
            list.add(obj);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Deletes every row of one channel, but returns true only when deleteTableRow reports exactly
     * one row. A channel with three rows yields false even if they are removed.
     */
    public boolean deletePost(int channel_id) {
        if (databaseMgr.deleteTableRow(ChatDao.TABLE_NAME, ChatDao.CHANNEL_ID + "='" + channel_id + "'", null) == 1) {
            return true;
        }
        return false;
    }

    /**
     * The boxed Long is concatenated into the clause, so a null argument becomes the text null
     * inside the quotes and matches no numeric id.
     */
    public boolean deleteOther(Long notification_id) {
        if (databaseMgr.deleteTableRow(ChatDao.TABLE_NAME, ChatDao.NOTIFICATION_ID + "='" + notification_id + "'", null) == 1) {
            return true;
        }
        return false;
    }

    /**
     * Deletes by transaction_id, bound as a parameter. It is true only when exactly one row is
     * reported.
     */
    public boolean deleteChat(String transaction_id) {
        if (databaseMgr.deleteTableRow(ChatDao.TABLE_NAME, ChatDao.TRANSACTION_ID + "=?", new String[]{String.valueOf(transaction_id)}) == 1) {
            return true;
        }
        return false;
    }

    /**
     * Copies the model into column values for insertion and returns null when obj is null.
     * notification_id is not put, so the insert does not supply it.
     */
    private ContentValues getContentValueObj(ChatModel obj) {
        ContentValues cv = null;
        if (obj != null) {
            cv = new ContentValues();

            cv.put(APP_ID, obj.getApp_id());
            cv.put(DOCTORS_THIN_APP_ID, obj.getDoctors_thin_app_id());
            cv.put(MODULE_TYPE_ID, obj.getModule_type_id());
            cv.put(CHANNEL_ID, obj.getChannel_id());
            cv.put(MODULE_TYPE, obj.getModule_type());
            cv.put(MODULE_TITLLE, obj.getModule_title());
            // is_read is forced to 0 rather than copied from the model, which is what makes new
            // rows count as unread.
            cv.put(IS_READ, 0);
            cv.put(MODULE_DESCRIPTION, obj.getModule_description());
            cv.put(CHAT_REFERENCE, obj.getChat_reference());
            cv.put(FROM_NUMBER, obj.getFrom_number());
            cv.put(TO_NUMBER, obj.getTo_number());
            cv.put(FIREBASE_TOKEN, obj.getFirebase_token());
            cv.put(FLAG, obj.getFlag());
            cv.put(ROLE, obj.getRole());
            cv.put(TO_USER_NAME, obj.getTo_username());
            cv.put(TRANSACTION_ID, obj.getTransaction_id());
            cv.put(SERVICE_ID, obj.getService_id());
            cv.put(CHILD_ID, obj.getChild_id());
            cv.put(DAY_TYPE, obj.getDay_type());
            cv.put(NOTIFICATION_DATE, obj.getNotification_date());
            cv.put(CHAT_NOTIFICATION_ID, obj.getChat_notification_id());
            cv.put(CHAT_IMAGE, obj.getChat_image());
            cv.put(DOCTOR_ID, obj.getDoctor_id());
            cv.put(PATIENT_ID, obj.getPatient_id());
            cv.put(POST_VISIT_ID, obj.getPost_visit_id());
            cv.put(NOTIFICATION_FOR, obj.getNotification_for());

        }
        return cv;
    }

    /**
     * Reads the row the cursor currently points at and does not move the cursor. Callers advance
     * it with moveToNext between calls.
     */
    private ChatModel getObj(Cursor cursor) {
        ChatModel obj = new ChatModel();
        // Each lookup goes through getColumnIndex, so the cursor must contain every column in
        // field. Both the field projection and SELECT * satisfy this.
        obj.setNotification_id(cursor.getLong(cursor.getColumnIndex(NOTIFICATION_ID)));
        obj.setApp_id(cursor.getInt(cursor.getColumnIndex(APP_ID)));
        obj.setModule_type_id(cursor.getInt(cursor.getColumnIndex(MODULE_TYPE_ID)));
        obj.setChannel_id(cursor.getInt(cursor.getColumnIndex(CHANNEL_ID)));
        obj.setModule_type(cursor.getString(cursor.getColumnIndex(MODULE_TYPE)));
        obj.setModule_title(cursor.getString(cursor.getColumnIndex(MODULE_TITLLE)));
        obj.setIs_read(cursor.getString(cursor.getColumnIndex(IS_READ)));
        obj.setModule_description(cursor.getString(cursor.getColumnIndex(MODULE_DESCRIPTION)));
        obj.setChat_reference(cursor.getString(cursor.getColumnIndex(CHAT_REFERENCE)));
        obj.setFrom_number(cursor.getString(cursor.getColumnIndex(FROM_NUMBER)));
        obj.setTo_number(cursor.getString(cursor.getColumnIndex(TO_NUMBER)));
        obj.setFirebase_token(cursor.getString(cursor.getColumnIndex(FIREBASE_TOKEN)));
        obj.setFlag(cursor.getString(cursor.getColumnIndex(FLAG)));
        obj.setRole(cursor.getString(cursor.getColumnIndex(ROLE)));
        obj.setDay_type(cursor.getString(cursor.getColumnIndex(DAY_TYPE)));
        obj.setTransaction_id(cursor.getString(cursor.getColumnIndex(TRANSACTION_ID)));
        obj.setTo_username(cursor.getString(cursor.getColumnIndex(TO_USER_NAME)));
        obj.setNotification_date(cursor.getString(cursor.getColumnIndex(NOTIFICATION_DATE)));
        obj.setChat_image(cursor.getString(cursor.getColumnIndex(CHAT_IMAGE)));
        obj.setService_id(cursor.getInt(cursor.getColumnIndex(SERVICE_ID)));
        obj.setChild_id(cursor.getInt(cursor.getColumnIndex(CHILD_ID)));
        obj.setChat_notification_id(cursor.getInt(cursor.getColumnIndex(CHAT_NOTIFICATION_ID)));
        obj.setDoctor_id(cursor.getString(cursor.getColumnIndex(DOCTOR_ID)));
        obj.setPatient_id(cursor.getString(cursor.getColumnIndex(PATIENT_ID)));
        obj.setPost_visit_id(cursor.getString(cursor.getColumnIndex(POST_VISIT_ID)));
        obj.setNotification_for(cursor.getString(cursor.getColumnIndex(NOTIFICATION_FOR)));
        obj.setDoctors_thin_app_id(cursor.getInt(cursor.getColumnIndex(DOCTORS_THIN_APP_ID)));

        return obj;
    }

    /**
     * Despite the parameter name, the argument is matched against transaction_id. It returns true
     * when at least one row has it, and false on no match or a null cursor.
     */
    public boolean is_chatref_exist(String chat_reference) {
        Cursor cursor;
        // Only transaction_id is selected, which is enough here because getObj is never called on
        // this cursor.
        cursor = databaseMgr.rawQuery("select transaction_id from global_notification where transaction_id=?", new String[]{String.valueOf(chat_reference)});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            } else {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Returns the chat_notification_id of the first row whose transaction_id equals the argument.
     * It builds ChatModels for every matching row but reads only the first.
     */
    public int get_chat_notification_id(String chat_reference) {
        Cursor cursor;
        cursor = databaseMgr.rawQuery("select * from global_notification where transaction_id=?", new String[]{String.valueOf(chat_reference)});
        ArrayList<ChatModel> list = new ArrayList<ChatModel>();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                int count = 0;
                count = cursor.getCount();
                cursor.moveToFirst();
                for (int i = 0; i < count; i++) {
                    ChatModel obj = getObj(cursor);
                    list.add(obj);
                    cursor.moveToNext();
                }
                cursor.close();
                // With several matches, "first" is whichever row the database returns first, since
                // the query sets no order.
                return list.get(0).getChat_notification_id();
            } else {
                cursor.close();
            }
        }
        // 0 is returned both when nothing matches and when the cursor is null, and also when the
        // first match itself stores 0.
        return 0;
    }

    /**
     * Substring search on transaction_id. Unlike the other list methods, it returns null rather
     * than a list when reading fails.
     */
    public ArrayList<ChatModel> get_message_list_chat_ref(String chat_refer) {
        ArrayList<ChatModel> list = new ArrayList<ChatModel>();
        try {
            Cursor cursor;
            // The wildcards are added around the bound value, so "12" matches "A12B" and "120".
            // Any % or _ inside chat_refer also acts as a wildcard.
            cursor = databaseMgr.queryTable("global_notification", field, ChatDao.TRANSACTION_ID + " LIKE ?", new String[]{"%" + chat_refer + "%"}, null, null, "");
            int count = 0;
            count = cursor.getCount();
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                ChatModel obj = getObj(cursor);
                list.add(obj);
                cursor.moveToNext();
            }
            cursor.close();
            return list;
        } catch (Exception e) {
            // Read failed: rebuild the notification table
            DBHelper dbHelper = new DBHelper(contexts);
            // This recovery drops and recreates only global_notification, not the other four
            // tables, then clears it through databaseMgr.
            dbHelper.getWritableDatabase();
            dbHelper.getReadableDatabase();
            SQLiteDatabase database = databaseMgr.sqLiteDb;
            database.execSQL("DROP TABLE IF EXISTS global_notification");
            dbHelper.onCreate(database);
            dbHelper.close();
            databaseMgr.clearDbTable("global_notification");

            // Callers must handle null here, because this path does not return an empty list.
            return null;
        }
    }
}

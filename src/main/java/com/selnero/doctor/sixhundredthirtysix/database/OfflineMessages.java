/*
 * Stores chat messages in a local SQLite table through the shared DatabaseMgr, behind a singleton
 * that callers reach through getInstance. Messages go in as OfflineMessageModel objects, mapped by
 * getContentValueObj, and come back through getObj, which reads one cursor row by column name.
 * Single columns change through WHERE clauses built from quote-escaped literals keyed on
 * unique_msg_id or firebase_key. Several readers call hasRows first. When it returns false, or
 * when a query throws, they drop the table, pass the database to DBHelper.onCreate and clear it,
 * so a failed read returns null rather than an empty list.
 */
package com.selnero.doctor.sixhundredthirtysix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnero.doctor.sixhundredthirtysix.datamodels.OfflineMessageModel;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

public class OfflineMessages
{
    /**
     * Table and column names are shared by the insert, update and query code, and field is the
     * projection that getObj relies on.
     */
    public static final String TABLE_NAME = "offline_messages";

    public static final String ID = "id";
    public static final String CHAT_REFERENCE = "chat_reference";
    public static final String MESSAGE_STRING = "message_string";
    public static final String DATE_TIME = "date_time";
    public static final String MESSAGE_STATUS = "message_status";
    public static final String UNIQUE_MSG_ID = "unique_msg_id";
    public static final String MSG_FROM_STATUS = "msg_from_status";
    public static final String MSG_TO_STATUS = "msgToStatus";
    public static final String FIREBASE_KEY = "firebase_key";
    public static final String ISOPEN = "isOpen";
    public static final String DOCTOR_ID = "doctor_id";
    public static final String PATIENT_ID = "patient_id";

    /**
     * Every column read by getObj must be in this projection, or getColumnIndex returns -1 and the
     * getter for that column fails.
     */
    public static final String field[] = {ID, CHAT_REFERENCE, MESSAGE_STRING, DATE_TIME, MESSAGE_STATUS, UNIQUE_MSG_ID, MSG_FROM_STATUS, MSG_TO_STATUS, FIREBASE_KEY, ISOPEN, DOCTOR_ID, PATIENT_ID};

    private DatabaseMgr databaseMgr;

    private static OfflineMessages instance = null;

    /**
     * Static and set only on the first getInstance call; the recovery paths build a DBHelper from
     * it, so later contexts passed in are ignored.
     */
    static Context contexts;
    private OfflineMessages(Context context)
    {
        this.databaseMgr = DatabaseMgr.getInstance(context);
    }

    /**
     * Lazily creates the single instance without synchronization; the context from the first call
     * is the one kept for the whole process.
     */
    public static OfflineMessages getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new OfflineMessages(context);
            contexts = context;
        }
        return instance;
    }

    // Doubles single quotes so a value can be embedded in a quoted SQL literal; null stays null.
    private static String sqlEscape(String value)
    {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Wraps the one row in a list for insertInDB and returns its result. It returns 0 for a null
     * model or after a failure, when the table is dropped, handed to DBHelper.onCreate and cleared
     * before returning.
     */
    public long addNotification(OfflineMessageModel offlineMessageModel)
    {
        try {
            if (offlineMessageModel != null) {
                ArrayList<ContentValues> list = new ArrayList<>();
                ContentValues contentValues = getContentValueObj(offlineMessageModel);
                list.add(contentValues);
                long channelId = databaseMgr.insertInDB(TABLE_NAME, list);
                return channelId;
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            DBHelper dbHelper = new DBHelper(contexts);
            dbHelper.getWritableDatabase();
            dbHelper.getReadableDatabase();
            SQLiteDatabase db1=databaseMgr.sqLiteDb;
            db1.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            dbHelper.onCreate(db1);
            dbHelper.close();
            this.databaseMgr.clearDbTable(TABLE_NAME);
        }
        return 0;
    }

    /**
     * Overwrites message_string for rows whose unique_msg_id equals the argument and returns
     * updateTable's result, or 0 if it throws. A null id is concatenated as the text null, so the
     * clause becomes unique_msg_id='null'.
     */
    public int updateChatSendStatus(String messageString,String uniqueMessageId)
    {
        int result = 0;
        try {
            ContentValues val = new ContentValues();
            val.put(MESSAGE_STRING, messageString);
             result = databaseMgr.updateTable(TABLE_NAME, val, UNIQUE_MSG_ID + "='" + sqlEscape(uniqueMessageId) + "'", null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Unlike updateChatSendStatus, a null id skips the update entirely and the method returns 0.
     */
    public int updatemsgfromStatus(String msgFromStatus,String uniqueMessageId)
    {
        int result = 0;
        try {
            ContentValues val = new ContentValues();
            val.put(MSG_FROM_STATUS, msgFromStatus);
            if (uniqueMessageId!=null) {
                result = databaseMgr.updateTable(TABLE_NAME, val, UNIQUE_MSG_ID + "='" + sqlEscape(uniqueMessageId) + "'", null);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sets msgToStatus by unique id; a null id is not guarded and becomes the literal 'null' in
     * the clause.
     */
    public int updatemsgtoStatus(String msgToStatus,String uniqueMessageId)
    {
        int result = 0;
        try {
            ContentValues val = new ContentValues();
            val.put(MSG_TO_STATUS, msgToStatus);
            result = databaseMgr.updateTable(TABLE_NAME, val, UNIQUE_MSG_ID + "='" + sqlEscape(uniqueMessageId) + "'", null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sets message_status by unique id; a null id returns 0 without touching the table.
     */
    public int updatemsgStatus(String message_status,String uniqueMessageId)
    {
        int result = 0;
        try {
            ContentValues val = new ContentValues();
            val.put(MESSAGE_STATUS, message_status);
            if (uniqueMessageId!=null) {
                result = databaseMgr.updateTable(TABLE_NAME, val, UNIQUE_MSG_ID + "='" + sqlEscape(uniqueMessageId) + "'", null);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Stores the remote key for a message located by its unique id, which later lets
     * updatereadstatus and deleteThroughUniqueidMessage find the row by that key.
     */
    public int updatemsgKEY(String firebase_key,String uniqueMessageId)
    {
        int result = 0;
        try {
            ContentValues val = new ContentValues();
            val.put(FIREBASE_KEY, firebase_key);
            result = databaseMgr.updateTable(TABLE_NAME, val, UNIQUE_MSG_ID + "='" + sqlEscape(uniqueMessageId) + "'", null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Writes date_time as a string value, while getObj reads that column back with getLong.
     */
    public int updatedatetime(String date_time,String uniqueMessageId)
    {
        int result = 0;
        try {
            ContentValues val = new ContentValues();
            val.put(DATE_TIME, date_time);
            result = databaseMgr.updateTable(TABLE_NAME, val, UNIQUE_MSG_ID + "='" + sqlEscape(uniqueMessageId) + "'", null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Matches on firebase_key rather than unique_msg_id. A null key skips the update and returns
     * 0.
     */
    public int updatereadstatus(String status,String messagekey)
    {
        int result =0;
        try {
            ContentValues val = new ContentValues();
            val.put(ISOPEN, status);
            if (messagekey!=null) {
                result = databaseMgr.updateTable(TABLE_NAME, val, FIREBASE_KEY + "='" + sqlEscape(messagekey) + "'", null);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * True only if the table has at least one row; false, for an empty or a missing table, makes
     * callers drop and recreate it.
     */
    public boolean hasRows()
    {
        // Only the row count matters here. DISTINCT on the id column does not change that count.
        String rawquery = "select DISTINCT " + ID + " from " + TABLE_NAME;
        Cursor cursor = databaseMgr.rawQuery(rawquery, null);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    /**
     * Substring match on chat_reference: chatFolder "ab" matches "xaby" too. Only quotes are
     * escaped, so % or _ in the argument still act as LIKE wildcards.
     */
    public ArrayList<OfflineMessageModel> get_offline_message_list(String chatFolder)
    {
        if(!hasRows())
        {
            DBHelper dbHelper = new DBHelper(contexts);
            dbHelper.getWritableDatabase();
            dbHelper.getReadableDatabase();
            SQLiteDatabase db1=databaseMgr.sqLiteDb;
            db1.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            dbHelper.onCreate(db1);
            dbHelper.close();
            this.databaseMgr.clearDbTable(TABLE_NAME);
        }

        ArrayList<OfflineMessageModel> arrayofflineMessages = new ArrayList<>();
        try
        {
            String selectString = CHAT_REFERENCE + " LIKE '%" + sqlEscape(chatFolder) + "%' ";
           // An empty orderBy string applies no explicit ordering, so rows come back in whatever
           // order SQLite returns them.
           Cursor cursor = databaseMgr.queryTable(TABLE_NAME, field,
                    selectString, null, null, null, "");
            int count = cursor.getCount();
            cursor.moveToFirst();

            // Walks exactly getCount rows from the first one, turning each into a model.
            for (int itr = 0; itr < count; itr++) {
                OfflineMessageModel message = getObj(cursor);
                arrayofflineMessages.add(message);
                cursor.moveToNext();
            }
            cursor.close();
        }
        catch (Exception e)
        {
            // On any failure the table is reset, and null is returned instead of a list, so
            // callers must check for null.
            DBHelper dbHelper = new DBHelper(contexts);
            dbHelper.getWritableDatabase();
            dbHelper.getReadableDatabase();
            SQLiteDatabase db1=databaseMgr.sqLiteDb;
            db1.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            dbHelper.onCreate(db1);
            dbHelper.close();
            this.databaseMgr.clearDbTable(TABLE_NAME);
         return null;
        }

        return arrayofflineMessages;
    }

    /**
     * Pages newest-first by date_time. For example, start 2 and limit 20 give offset 40, and
     * SQLite's "limit 40, 20" returns rows 41 to 60.
     */
    public ArrayList<OfflineMessageModel> get_row_with_limit(String chat_reference, int start , int limit , String doctor_id, String patient_id)
    {
        ArrayList<OfflineMessageModel> arrayofflineMessages = new ArrayList<>();
        int offset = start*limit;
        try
        {

            String query;
            // If either id is "0", the query selects rows whose doctor and patient ids are both ''
            // or '0'. A null doctor_id or patient_id throws here, which sends the method to the
            // reset-and-null path.
            if(doctor_id.equalsIgnoreCase("0") || patient_id.equalsIgnoreCase("0"))
            {
                query = "SElECT * from "+TABLE_NAME +" where ("+ DOCTOR_ID+" = '' OR "+DOCTOR_ID+" = '0' ) AND ("+PATIENT_ID+" = '' OR "+PATIENT_ID+" = '0' ) AND "+CHAT_REFERENCE +" ='"+sqlEscape(chat_reference)+"' order by "+DATE_TIME+" desc limit " + offset + ", " + limit;
            }
            else
            {
                query = "SElECT * from "+TABLE_NAME +" where "+ DOCTOR_ID+" = '"+ sqlEscape(doctor_id)+ "' AND "+PATIENT_ID+" ='"+sqlEscape(patient_id)+"' AND "+CHAT_REFERENCE +" ='"+sqlEscape(chat_reference)+"' order by "+DATE_TIME+" desc limit " + offset + ", " + limit;
            }
            // SELECT * returns every column, so getObj finds each name it asks for.
            Cursor cursor = databaseMgr.rawQuery(query,null);

            int count = cursor.getCount();
            cursor.moveToFirst();

            for (int itr = 0; itr < count; itr++) {
                OfflineMessageModel message = getObj(cursor);
                arrayofflineMessages.add(message);
                cursor.moveToNext();
            }
            cursor.close();
        }
        catch (Exception e)
        {
            // Same recovery as the other readers: drop, onCreate, clear, then return null.
            e.printStackTrace();
            DBHelper dbHelper = new DBHelper(contexts);
            dbHelper.getWritableDatabase();
            dbHelper.getReadableDatabase();
            SQLiteDatabase db1=databaseMgr.sqLiteDb;
            db1.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            dbHelper.onCreate(db1);
            dbHelper.close();
            this.databaseMgr.clearDbTable(TABLE_NAME);
         return null;
        }
        return arrayofflineMessages;
    }

    /**
     * Pages by id descending instead of date_time and has no try block, so a query failure
     * propagates to the caller and leaves the table intact.
     */
    public ArrayList<OfflineMessageModel> getlastchat(String chat_reference,int start, int limit)
    {
        ArrayList<OfflineMessageModel> arrayofflineMessages = new ArrayList<>();
        int offset = start*limit;
        String query = "SElECT * from "+TABLE_NAME +" where "+ CHAT_REFERENCE +" ='"+sqlEscape(chat_reference)+"' order by id desc limit " + offset + ", " + limit;
        Cursor cursor = databaseMgr.rawQuery(query,null);
        int count = cursor.getCount();
        cursor.moveToFirst();

        for (int itr = 0; itr < count; itr++) {
            OfflineMessageModel message = getObj(cursor);
            arrayofflineMessages.add(message);
            cursor.moveToNext();
        }
        cursor.close();
        return arrayofflineMessages;
    }

    /**
     * statusFolder is matched as a substring of message_string, not of message_status.
     */
    public ArrayList<OfflineMessageModel> get_undelievered_message_list(String chatFolder,String statusFolder)
    {
        if(!hasRows())
        {
            DBHelper dbHelper = new DBHelper(contexts);
            dbHelper.getWritableDatabase();
            dbHelper.getReadableDatabase();
            SQLiteDatabase db1=databaseMgr.sqLiteDb;
            db1.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            dbHelper.onCreate(db1);
            dbHelper.close();
            this.databaseMgr.clearDbTable(TABLE_NAME);
        }

        ArrayList<OfflineMessageModel> arrayofflineMessages = new ArrayList<>();
        try {
            String selectString;
            Cursor cursor;
            // Which branch runs depends on what Util.hasText returns for chatFolder. The
            // first branch filters by both folders; the second returns every row whose
            // message_status is 'LOCAL' and ignores both arguments.
            if (Util.hasText(chatFolder)) {
                selectString = CHAT_REFERENCE + " LIKE '%" + sqlEscape(chatFolder) + "%' AND " + MESSAGE_STRING + " LIKE '%" + sqlEscape(statusFolder) + "%'";
              cursor = databaseMgr.queryTable(TABLE_NAME, field,
                        selectString, null, null, null, "");
            }
            else {
              cursor = databaseMgr.queryTable(TABLE_NAME, field,
                        MESSAGE_STATUS + " = 'LOCAL'", null, null, null, "");
            }
            int count = cursor.getCount();
            cursor.moveToFirst();
            for (int itr = 0; itr < count; itr++) {
                OfflineMessageModel message = getObj(cursor);
                arrayofflineMessages.add(message);
                cursor.moveToNext();
            }
            cursor.close();
        }
        catch (Exception e)
        {
            DBHelper dbHelper = new DBHelper(contexts);
            dbHelper.getWritableDatabase();
            dbHelper.getReadableDatabase();
            SQLiteDatabase db1=databaseMgr.sqLiteDb;
            db1.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            dbHelper.onCreate(db1);
            dbHelper.close();
            this.databaseMgr.clearDbTable(TABLE_NAME);
          return null;
        }
        return arrayofflineMessages;
    }

    /**
     * Returns the first row whose message_string contains the id, or null when nothing matches.
     */
    public OfflineMessageModel get_message_list_uniqueid(String uniqueMessageId)
    {
        if(!hasRows())
        {
            DBHelper dbHelper = new DBHelper(contexts);
            dbHelper.getWritableDatabase();
            dbHelper.getReadableDatabase();
            SQLiteDatabase db1=databaseMgr.sqLiteDb;
            db1.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            dbHelper.onCreate(db1);
            dbHelper.close();
            this.databaseMgr.clearDbTable(TABLE_NAME);
        }

        OfflineMessageModel offlineMessageModel = new OfflineMessageModel();
        try {
            String selectString;
            Cursor cursor = null;
            // When Util.hasText returns false, cursor stays null and getCount throws. The catch
            // then resets the table and returns null.
            if (Util.hasText(uniqueMessageId)) {
                selectString = MESSAGE_STRING + " LIKE '%" + sqlEscape(uniqueMessageId) + "%' ";
                cursor = databaseMgr.queryTable(TABLE_NAME, field,
                        selectString, null, null, null, "");

            }
            cursor.getCount();
            if (!cursor.moveToFirst()) {
                cursor.close();
                return null;
            }
            offlineMessageModel = getObj(cursor);
            // Moving the cursor after getObj does not affect the returned model.
            cursor.moveToNext();
            cursor.close();
        }
        catch (Exception e)
        {
            DBHelper dbHelper = new DBHelper(contexts);
            dbHelper.getWritableDatabase();
            dbHelper.getReadableDatabase();
            SQLiteDatabase db1=databaseMgr.sqLiteDb;
            db1.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            dbHelper.onCreate(db1);
            dbHelper.close();
            this.databaseMgr.clearDbTable(TABLE_NAME);
           return null;
        }
        return offlineMessageModel;
    }

    /**
     * Deletes every row whose chat_reference contains chatFolder, but returns true only when
     * deleteTableRow returns exactly 1.
     */
    public boolean deleteMessage(String chatFolder)
    {
        return (databaseMgr.deleteTableRow(TABLE_NAME, CHAT_REFERENCE + " LIKE '%" + sqlEscape(chatFolder) + "%' ", null) == 1);
    }

    /**
     * Despite the name, this deletes by substring of firebase_key. The result is true only when
     * deleteTableRow returns 1.
     */
    public boolean deleteThroughUniqueidMessage(String keymessage)
    {
        return (databaseMgr.deleteTableRow(TABLE_NAME, FIREBASE_KEY + " LIKE '%" + sqlEscape(keymessage) + "%' ", null) == 1);
    }

    /**
     * ID is never put, so inserts do not supply it. A null model gives null, although
     * addNotification already filters that case.
     */
    private ContentValues getContentValueObj(OfflineMessageModel offlineMessageModel)
    {
        ContentValues cv = null;
        if(offlineMessageModel != null)
        {
            cv = new ContentValues();
            cv.put(CHAT_REFERENCE, offlineMessageModel.getChat_reference());
            cv.put(MESSAGE_STRING, offlineMessageModel.getMessage_string());
            cv.put(DATE_TIME, offlineMessageModel.getDate_time());
            cv.put(MESSAGE_STATUS, offlineMessageModel.getMessage_status());
            cv.put(UNIQUE_MSG_ID, offlineMessageModel.getUnique_msg_id());
            cv.put(MSG_TO_STATUS, offlineMessageModel.getMsgToStatus());
            cv.put(MSG_FROM_STATUS, offlineMessageModel.getMsg_from_status());
            cv.put(FIREBASE_KEY, offlineMessageModel.getFirebase_key());
            cv.put(ISOPEN, offlineMessageModel.getIsOpen());
            cv.put(DOCTOR_ID, offlineMessageModel.getDoctor_id());
            cv.put(PATIENT_ID, offlineMessageModel.getPatient_id());

        }
        return cv;
    }

    /**
     * Reads the cursor's current row, so callers position it first. Columns are found by name,
     * which makes their order in the projection irrelevant.
     */
    private OfflineMessageModel getObj(Cursor cursor)
    {
        OfflineMessageModel offlineMessageModel = new OfflineMessageModel();
        offlineMessageModel.setId(cursor.getInt(cursor.getColumnIndex(ID)));
        offlineMessageModel.setChat_reference(cursor.getString(cursor.getColumnIndex(CHAT_REFERENCE)));
        offlineMessageModel.setDate_time(cursor.getLong(cursor.getColumnIndex(DATE_TIME)));
        offlineMessageModel.setMessage_string(cursor.getString(cursor.getColumnIndex(MESSAGE_STRING)));
        offlineMessageModel.setMessage_status(cursor.getString(cursor.getColumnIndex(MESSAGE_STATUS)));
        offlineMessageModel.setUnique_msg_id(cursor.getString(cursor.getColumnIndex(UNIQUE_MSG_ID)));
        offlineMessageModel.setMsg_from_status(cursor.getString(cursor.getColumnIndex(MSG_FROM_STATUS)));
        offlineMessageModel.setMsgToStatus(cursor.getString(cursor.getColumnIndex(MSG_TO_STATUS)));
        offlineMessageModel.setFirebase_key(cursor.getString(cursor.getColumnIndex(FIREBASE_KEY)));
        offlineMessageModel.setIsOpen(cursor.getString(cursor.getColumnIndex(ISOPEN)));
        offlineMessageModel.setDoctor_id(cursor.getString(cursor.getColumnIndex(DOCTOR_ID)));
        offlineMessageModel.setPatient_id(cursor.getString(cursor.getColumnIndex(PATIENT_ID)));
        return offlineMessageModel;
    }

    /**
     * Both conditions are substring matches, so a short key can also match longer keys in the same
     * chat.
     */
    public boolean isMessageExist(String chatFolder,String keymessage)
    {
        String selectString = CHAT_REFERENCE + " LIKE '%" + sqlEscape(chatFolder) + "%' AND " + FIREBASE_KEY + " LIKE '%" + sqlEscape(keymessage) + "%'";
        Cursor cursor = databaseMgr.queryTable(TABLE_NAME, field,
                selectString, null, null, null, "");
        if (cursor != null)
        {
            if (cursor.getCount() > 0)
            {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    /**
     * Checks only for an exact unique_msg_id equal to ref; keychat plays no part in the query.
     */
    public boolean isMessageExistUniqueid( String keychat,String ref)
    {
        String rawquery = "select " + UNIQUE_MSG_ID + " from " + TABLE_NAME + " where " + UNIQUE_MSG_ID + "='" + sqlEscape(ref) + "'";
        Cursor cursor = databaseMgr.rawQuery(rawquery, null);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }


}

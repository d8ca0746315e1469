/*
 * Defines the app's local SQLite schema and opens it under DatabaseMgr.DB_NAME at version
 * DB_VERSION. onCreate builds seven tables in turn, one per private builder method, and every
 * statement uses IF NOT EXISTS. onUpgrade drops one table and then calls onCreate again, so tables
 * that already exist keep their old columns and rows. Two notification tables take their column
 * names from the NotificationDao and NotificationChatDao constants, so the schema and those DAOs'
 * queries stay in step.
 */
package com.selnero.doctor.sixhundredthirtysix.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Passed to SQLiteOpenHelper, which opens the database lazily and runs onCreate or onUpgrade on
 * the first getWritableDatabase or getReadableDatabase call.
 */
public class DBHelper extends SQLiteOpenHelper {
	
	/**
	 * DB_VERSION Database Version
	 */
	public static final int DB_VERSION = 10;
	
	/**
	 * ctx android context instance.
	 */
	public Context ctx = null;

	/**
	 * Constructor For DBHelper
	 * @param context Android context.
	 */
	public DBHelper(Context context) {
		// Raising DB_VERSION makes the next open call onUpgrade with the stored and new version
		// numbers. The null factory selects the default cursor type.
		super(context, DatabaseMgr.DB_NAME, null, DB_VERSION);
		ctx = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs when the database file has no schema yet, and again from onUpgrade. No statement
		// here references another table, so the order of these calls is not forced by the schema.
		createChannelTable(db);
		createSubscribertable(db);
		createOfflineMessageTable(db);
		createNOTIFICATIONTable(db);
		createChatNotificationTable(db);
		createChatTable(db);
		createChatMessageTable(db);
	}
	/**
	 * createChannelTable This method creates Channel table.
	 * @param sqlitedb Sqlite database instance.
	 */
	private void createChannelTable(SQLiteDatabase sqlitedb){
		// SQLite picks column affinity from the declared type name. VARCHAR and CHAR contain
		// "CHAR", so they get TEXT affinity. LONG matches none of SQLite's affinity keywords, so
		// it gets NUMERIC affinity: a value like "42" is stored as the integer 42.
		String query = "CREATE TABLE IF NOT EXISTS "+
				TableType.ChannelTable.getTableName()+
				" (" +
				"record_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ON CONFLICT REPLACE , " +
				"channel_id" + " LONG, " +
				"user_id" + " LONG, " +
				"channel_name" + " VARCHAR NOT NULL, " +
				"channel_image" + " VARCHAR , " +
				"channel_desc" + " VARCHAR , " +
				"channel_status" + " CHAR , " +
				"allow_sms" + " CHAR , " +
				"added_on" + " VARCHAR NOT NULL, " +
				"modified" + " VARCHAR NOT NULL, " +
				"is_mute" + " CHAR , " +
				"is_push" + " CHAR , " +
				"subscriber_id" + " LONG , " +
				"subscriber_str" + " TEXT , " +
				"image_path" + " VARCHAR , " +
				"topic_name" + " VARCHAR , " +
					"is_searchable" + " VARCHAR , " +
					"is_publish_mbroadcast" + " VARCHAR , " +
					"is_favourite" + " VARCHAR , " +
				"unread_count" + " LONG , " +
					"pending_status" + " INTEGER, " +
					"is_subscribe" + " INTEGER, " +
					"subscribers_count" + " LONG " +
				");";
		sqlitedb.execSQL(query);
	}
	
	/**
	 * createSubscribertable This methods create Subscriber Table
	 * @param db Sqlite database instance.
	 */
	private void createSubscribertable(SQLiteDatabase db) {
		// subscriber_id is declared LONG, not INTEGER, so it is not an alias for the rowid. Its
		// uniqueness comes from a separate primary-key index, and a second row with the same
		// subscriber_id breaks that unique constraint.
		String query = "CREATE TABLE IF NOT EXISTS "+
				TableType.SubscriberTable.getTableName()+
				" (" +
					"subscriber_id" + " LONG PRIMARY KEY NOT NULL ON CONFLICT REPLACE, " +
					"channel_id" + " LONG NOT NULL, " +
					"name" + " VARCHAR , " +
					"mobile" + " VARCHAR , " +
					"image" + " VARCHAR , " +
					"added_on" + " VARCHAR" +					
				");";
		
		db.execSQL(query);
		
	}

	private void createNOTIFICATIONTable(SQLiteDatabase db) {
		// Column names come from NotificationDao, so renaming a constant there changes this
		// statement too. An installed table keeps its old column name.
		String query = "CREATE TABLE IF NOT EXISTS "+
				TableType.NOTIFICATIONTable.getTableName()+
				" (" +
				NotificationDao.NOTIFICATION_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ON CONFLICT REPLACE, " +
				NotificationDao.CHANNEL_ID + " INTEGER NOT NULL, " +
				NotificationDao.MESSAGE + " VARCHAR , " +
				NotificationDao.IS_READ + " INTEGER , " +
				NotificationDao.NOTIFICATION_COUNT + " INTEGER , " +
				NotificationDao.TITLE + " VARCHAR" +
				");";

		db.execSQL(query);

	}
	private void createChatNotificationTable(SQLiteDatabase db){
		// firebase_reference is NOT NULL with no conflict clause. A Message whose Firebase
		// reference is null therefore fails to insert, and the insert yields -1.
		String query = "CREATE TABLE IF NOT EXISTS "+
				TableType.NotificationChatTable.getTableName()+
				" (" +
				NotificationChatDao.ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ON CONFLICT REPLACE, " +
				NotificationChatDao.MESSAGE + " VARCHAR , " +
				NotificationChatDao.IS_READ + " INTEGER , " +
				NotificationChatDao.firebase_reference + " VARCHAR NOT NULL , " +
				NotificationChatDao.NOTIFICATION_COUNT + " INTEGER , " +
				NotificationChatDao.TITLE + " VARCHAR" +
				");";

		db.execSQL(query);
	}

	private void createChatMessageTable(SQLiteDatabase db){
		String query = "CREATE TABLE IF NOT EXISTS "+
				TableType.CHATMESSAGETABLE.getTableName()+
				" (" +
				"message_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ON CONFLICT REPLACE, " +
				"message" + " VARCHAR , " +
				"chat_reference" + " VARCHAR" +
				");";
		db.execSQL(query);
	}
	private void createOfflineMessageTable(SQLiteDatabase db){
		String query = "CREATE TABLE IF NOT EXISTS "+
				TableType.OFFLINEMESSAGETABLE.getTableName()+
				" (" +
				"id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ON CONFLICT REPLACE, " +
				"message_string" + " VARCHAR , " +
				"message_status" + " VARCHAR , " +
				"unique_msg_id" + " VARCHAR , " +
				"firebase_key" + " VARCHAR , " +
				"isOpen" + " VARCHAR , " +
				"msg_from_status" + " VARCHAR , " +
				"msgToStatus" + " VARCHAR , " +
				"doctor_id" + " VARCHAR , " +
				"patient_id" + " VARCHAR , " +
				"date_time" + " Long , " +
				"chat_reference" + " VARCHAR" +
				");";
		db.execSQL(query);
	}
	/**
	 * Public, unlike the other builders. Because of IF NOT EXISTS, calling it on a database that
	 * already has the table changes nothing.
	 */
	public void createChatTable(SQLiteDatabase db){
	 	String query = "CREATE TABLE IF NOT EXISTS "+
				TableType.ChatTable.getTableName()+
				" (" +
				"notification_id" + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ON CONFLICT REPLACE, " +
				"channel_id" + " INTEGER NOT NULL, " +
				"module_type" + " VARCHAR , " +
				"app_id" + " INTEGER , " +
				"doctors_thin_app_id" + " INTEGER , " +
				"child_id" + " INTEGER , " +
				"service_id" + " INTEGER , " +
				"chat_notification_id" + " INTEGER , " +
				"module_type_id" + " INTEGER , " +
				"module_title" + " VARCHAR , " +
				"image" + " VARCHAR , " +
				"to_username" + " VARCHAR , " +
				"is_read" + " INTEGER , " +
				"firebase_token" + " VARCHAR , " +
				"module_description" + " VARCHAR , " +
				"chat_reference" + " VARCHAR , "+
				"from_number" + " VARCHAR , " +
				"day_type" + " VARCHAR , " +
				"flag" + " VARCHAR , " +
				"role" + " VARCHAR , " +
				"transaction_id" + " VARCHAR , " +
				"doctor_id" + " VARCHAR , " +
				"patient_id" + " VARCHAR , " +
				"post_visit_id" + " VARCHAR , " +
				"notification_for" + " VARCHAR , " +
				"notification_date" + " VARCHAR , " +
				"to_number" + " VARCHAR" +
				");";

		db.execSQL(query);

	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops only "global_notification", a table none of these builders create. onCreate then
		// adds any missing tables, but columns added to an existing CREATE statement never reach a
		// table that is already installed.
		db.execSQL("DROP TABLE IF EXISTS " + "global_notification");
		onCreate(db);

	}
}

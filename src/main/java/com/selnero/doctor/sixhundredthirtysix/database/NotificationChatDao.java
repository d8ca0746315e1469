package com.selnero.doctor.sixhundredthirtysix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.selnero.doctor.sixhundredthirtysix.firebase.Message;

import java.util.ArrayList;

/**
 * Reads and writes chat notifications in the notificationchat table through the shared
 * DatabaseMgr.
 */
public class NotificationChatDao {
	/**
	 * instance Instance of NotificationChatDao class.
	 */
	private static NotificationChatDao instance = null;
	/**
	 * databaseMgr Database manager.
	 */
	private DatabaseMgr databaseMgr = null;

	public static final String TABLE_NAME = "notificationchat";
	public static final String ID = "id";
	public static final String MESSAGE = "message";
	public static final String NOTIFICATION_COUNT = "count";
	public static final String IS_READ = "is_read";
	public static final String firebase_reference = "firebase_reference";
	public static final String TITLE = "title";
	/**
	 * The order here is only the listing order; it does not have to match the column order in the
	 * CREATE statement.
	 */
	public static final String[] field = { ID, TITLE, MESSAGE,
			NOTIFICATION_COUNT, IS_READ, firebase_reference };



	/**
	 * Constructor
	 * @param ctx Android context.
	 */
	private NotificationChatDao(Context ctx) {
		// The first context passed in fixes the database for the rest of the process, because both
		// classes are singletons.
		databaseMgr = DatabaseMgr.getInstance(ctx);
	}
	/**
	 * getInstance This static method provides the static obj to this class.
	 * @param ctx Android context.
	 * @return instance Instance of NotificationChatDao Class.
	 */
	public static NotificationChatDao getInstance(Context ctx) {
		// Not synchronized, so concurrent first calls can create two instances.
		if (instance == null) {
			instance = new NotificationChatDao(ctx);

		}
		return instance;
	}

	/**
	 * getUnReadCount this method get the total unread count of Notification for specific chat reference
	 * @param firebaseReference Firebase reference of the chat.
	 * @return totalNotification total Count of unread Notification.
	 */
	public int getUnReadCount(String firebaseReference) {
		// Returns 0 both when there are no unread rows and when the query fails.
		int totalNotification = 0;
		try {
			String unreadQuery = "SELECT * FROM " + TABLE_NAME + " where "
					+ firebase_reference+  "=? AND " + IS_READ+
					" ='0' ";
			// String.valueOf turns a null reference into the text "null", so a null argument
			// matches rows whose reference is the literal "null".
			Cursor unreadRows = databaseMgr.rawQuery(unreadQuery, new String[] { String.valueOf(firebaseReference) });
			// This counts rows, not the sum of the count column; three unread rows give 3 whatever
			// their stored counts are.
			totalNotification = unreadRows.getCount();
			unreadRows.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return totalNotification;
	}

	/**
	 * getTotalCount this method get the total unread count of Notification.
	 * @return totalNotification total Count of unread Notification.
	 */
	public int getTotalCount() {
		int totalNotification = 0;
		try {
			String unreadQuery = "SELECT * FROM " + TABLE_NAME + " where "
					+ IS_READ+ " ='0' ";
			Cursor unreadRows = databaseMgr.rawQuery(unreadQuery, null);
			totalNotification = unreadRows.getCount();
			unreadRows.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return totalNotification;
	}

	/**
	 * addNotification This method insert Notification objects into notification table.
	 * @param notificationChatObj Notification object tot be inserted in notification table.
	 * @return rowId
	 */
	public long addNotification(Message notificationChatObj) {
		// A null message leaves the list null, and insertInDB then returns -1.
		ArrayList<ContentValues> contentValueList = null;
		if (notificationChatObj != null) {
			contentValueList = new ArrayList<ContentValues>();
			contentValueList.add(getContentValueObj(notificationChatObj));
		}
		long rowId = databaseMgr.insertInDB(TABLE_NAME, contentValueList);
		return rowId;
	}
	/**
	 * updateReadStatus This method updates the read status of notification against a particular firebase reference.
	 * @param readStatus Read status of notification.
	 * @param firebaseReference firebase reference on which read status is to be updated.
	 * @return rows success status of update.
	 */
	public int updateReadStatus(int readStatus, String firebaseReference) {
		int rows = 0;
		try {
			ContentValues values = new ContentValues();
			values.put(IS_READ, readStatus);
			// A null reference means nothing is updated and 0 is returned.
			if (firebaseReference != null) {
				rows = databaseMgr.updateTable(TABLE_NAME, values, firebase_reference + "=?",
						new String[] { firebaseReference });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rows;
	}


	/**
	 * deleteNotification This method deletes the notification with the given ID.
	 * @param id ID of the notification to be deleted.
	 * @return status Boolean indicating status of the delete query.
	 */
	public boolean deleteNotification(Long id) {
		boolean status = false;
		// Reports success only when exactly one row was removed; no match, or -1 on error, both
		// give false.
		int deletedRows = databaseMgr.deleteTableRow(TABLE_NAME, ID + "='" + id
				+ "'", null);
		if (deletedRows == 1) {
			status = true;
		}
		return status;
	}

	/**
	 * getContentValueObj This method prepare the Content Value Object in a
	 * generic way. The Single Point of Responsibility for creating a
	 * ContentValue Object.
	 * 
	 * @param notificationChatObj
	 *            Object from which table values are to be fetched.
	 * @return conentValue ContentValue Object.
	 */
	private ContentValues getContentValueObj(Message notificationChatObj) {
		ContentValues conentValue = null;
		if (notificationChatObj != null) {
			conentValue = new ContentValues();
			conentValue.put(MESSAGE, notificationChatObj.getMessage());
			conentValue.put(TITLE, notificationChatObj.getTitle());
			conentValue.put(NOTIFICATION_COUNT, notificationChatObj.getCount());
			// New notifications always start unread, which is what the is_read = '0' queries
			// count.
			conentValue.put(IS_READ, 0);
			conentValue.put(firebase_reference, notificationChatObj.getFirebase_reference());
		}
		return conentValue;
	}
}

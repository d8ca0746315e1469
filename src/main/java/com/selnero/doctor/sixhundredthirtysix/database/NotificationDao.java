package com.selnero.doctor.sixhundredthirtysix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.selnero.doctor.sixhundredthirtysix.firebase.Message;

import java.util.ArrayList;

/**
 * Reads and writes channel notifications in the notification table through the shared DatabaseMgr.
 */
public class NotificationDao {
	/**
	 * instance Instance of NotificationDao class.
	 */
	private static NotificationDao instance = null;
	/**
	 * databaseMgr Database manager.
	 */
	private DatabaseMgr databaseMgr = null;

	public static final String TABLE_NAME = "notification";
	public static final String NOTIFICATION_ID = "id";
	public static final String CHANNEL_ID = "channel_id";
	public static final String MESSAGE = "message";
	public static final String NOTIFICATION_COUNT = "count";
	public static final String IS_READ = "is_read";
	public static final String TITLE = "title";
	public static final String[] field = { NOTIFICATION_ID, CHANNEL_ID,
			 TITLE, MESSAGE,
			NOTIFICATION_COUNT, IS_READ };



	/**
	 * Constructor
	 * @param ctx Android context.
	 */
	private NotificationDao(Context ctx) {
		// Shares the DatabaseMgr singleton, so the first context ever passed fixes the database.
		databaseMgr = DatabaseMgr.getInstance(ctx);
	}
	/**
	 * getInstance This static method provides the static obj to this class.
	 * @param ctx Android context.
	 * @return instance Instance of NotificationDao Class.
	 */
	public static NotificationDao getInstance(Context ctx) {
		// Not synchronized, so concurrent first calls can each build an instance.
		if (instance == null) {
			instance = new NotificationDao(ctx);

		}
		return instance;
	}

	/**
	 * getUnReadCount this method get the total unread count of Notification for specific channel
	 * @param channelId Channel ID of notification.
	 * @return totalNotification total Count of unread Notification.
	 */
	public int getUnReadCount(int channelId) {
		int totalNotification = 0;
		try {
			// channelId is an int, so putting it into the SQL text cannot add SQL; the quoted
			// value is still compared by SQLite's type affinity rules.
			String unreadQuery = "SELECT * FROM " + TABLE_NAME + " where "
					+ CHANNEL_ID +  "='"+channelId+"' AND " + IS_READ+
					" ='0' ";
			Cursor unreadRows = databaseMgr.rawQuery(unreadQuery, null);
			// Counts matching rows; the count column's stored value is not added up.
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
	 * @param notificationObj Notification object tot be inserted in notification table.
	 * @return rowId
	 */
	public long addNotification(Message notificationObj) {
		// A null message makes insertInDB return -1.
		ArrayList<ContentValues> contentValueList = null;
		if (notificationObj != null) {
			contentValueList = new ArrayList<ContentValues>();
			contentValueList.add(getContentValueObj(notificationObj));
		}
		long rowId = databaseMgr.insertInDB(TABLE_NAME, contentValueList);
		return rowId;
	}
	/**
	 * updateReadStatus This method updates the read status of notification against a particular channel ID.
	 * @param readStatus Read status of notification.
	 * @param channelId channel id on which read status is to be updated.
	 * @return rows success status of update.
	 */
	public int updateReadStatus(int readStatus, int channelId) {
		int rows = 0;
		try {
			ContentValues values = new ContentValues();
			values.put(IS_READ, readStatus);
			// Channel id 0 counts as no channel and is skipped, so rows stored with channel_id 0
			// can never be marked read here.
			if (channelId != 0) {
				rows = databaseMgr.updateTable(TABLE_NAME, values, CHANNEL_ID + "='"
						+ channelId + "'", null);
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
		// Boxed Long: a null id becomes the text 'null' and matches nothing, so false is returned.
		int deletedRows = databaseMgr.deleteTableRow(TABLE_NAME, NOTIFICATION_ID + "='" + id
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
	 * @param notificationObj
	 *            Object from which table values are to be fetched.
	 * @return conentValue ContentValue Object.
	 */
	private ContentValues getContentValueObj(Message notificationObj) {
		ContentValues conentValue = null;
		if (notificationObj != null) {
			conentValue = new ContentValues();
			conentValue.put(CHANNEL_ID, notificationObj.getChannel_id());
			conentValue.put(MESSAGE, notificationObj.getMessage());
			conentValue.put(TITLE, notificationObj.getTitle());
			conentValue.put(NOTIFICATION_COUNT, notificationObj.getCount());
			// Every new notification is stored as unread (0).
			conentValue.put(IS_READ, 0);
		}
		return conentValue;
	}
}

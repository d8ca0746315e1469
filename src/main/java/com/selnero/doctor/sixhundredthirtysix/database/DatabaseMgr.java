package com.selnero.doctor.sixhundredthirtysix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selnero.doctor.sixhundredthirtysix.logger.SelneroLogger;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds the single open database connection that all the DAOs share.
 */
public class DatabaseMgr {
	/**
	 * DB_NAME Database name.
	 */
	public static String DB_NAME = "mbdb2.pk";
	/**
	 * dbObj Instance of DatabaseMgr.
	 */
	private static DatabaseMgr dbObj = null;
	/**
	 * TAG 
	 */
	private String TAG = "Database";
	/**
	 * logger Logger.
	 */
	private SelneroLogger logger = null;
	/**
	 * context Android Context.
	 */
	private Context context = null;
	/**
	 * sqLiteDb SQLiteDatabase.
	 */
	public SQLiteDatabase sqLiteDb = null;
	/**
	 * sqLiteDbRO SQLiteDatabase Read only.
	 */
	public SQLiteDatabase sqLiteDbRO = null;	
	/**
	 * Constructor.
	 */
	private DatabaseMgr() {}
	/**
	 * getInstance() This method returns the instance of database manager class.
	 * @return dbObj Instance of DatabaseMgr.
	 */
	public static DatabaseMgr getInstance(Context context) {
		// There is no synchronization, so two threads making the first call together can each
		// build a manager and open a helper.
		if (dbObj == null) {
			dbObj = new DatabaseMgr();
			// The logger argument is ignored by init, so passing null here has no effect.
			dbObj.init(context, null);
		}
		return dbObj;
	}
	/**
	 * init This method initialize the context and opens the database.
	 * @param context Android context.
	 * @param logger Selnero Logger instance.
	 * @return false if context is null, true otherwise.
	 */
	public boolean init(Context context, SelneroLogger logger) {
		// With a null context no database is opened and sqLiteDb stays null, so every later call
		// fails or lands in a catch.
		if (context == null)
			return false;
		this.context = context;
		createDatabase();
		return true;
	}
	
	/**
	 * createDatabase This method creates DBHelper object and initialize the sqLiteDb variable.
	 * @return true
	 */
	private boolean createDatabase(){
		DBHelper helper = new DBHelper(context);
		// On the same helper the readable call normally returns the same connection as the
		// writable one.
		sqLiteDb = helper.getWritableDatabase();
		sqLiteDbRO = helper.getReadableDatabase();
		// A page size only takes effect on a new database or after VACUUM.
		sqLiteDb.setPageSize(4096);
		
		return true;
	}
	/**
	 * insertInDB This method insert records into DB against the table name.
	 * @return record row id.
	 */
	public long insertInDB(String tableName, ArrayList<ContentValues> contentValueList) {
		// Returns the row id of the last insert only; it stays -1 if the list is empty or every
		// insert fails.
		long rowId = -1;
		if(contentValueList == null) {
			return rowId;
		}
		try {
			dbObj.sqLiteDb.beginTransaction();
			Iterator<ContentValues> contentListIterator = contentValueList.iterator();
			while (contentListIterator.hasNext()) {
				ContentValues contentValueObj = contentListIterator.next();
				if (contentValueObj == null) {
					// A null entry returns 0 at once, and the rows inserted before it are rolled
					// back.
					return 0;
				} 
				try {
					rowId = dbObj.sqLiteDb.insert(tableName, null, contentValueObj);
				} catch (Exception e) {
					Log.v("insertInDB()", "Exception is : "+e);
				} 
			}
			dbObj.sqLiteDb.setTransactionSuccessful();
		} catch(Exception e){
			Log.v("insertInDB()", "Exception is : "+e);
		} finally {
			// The transaction is only marked successful once the whole list is processed, so
			// partial work is rolled back after an exception.
			dbObj.sqLiteDb.endTransaction();
		}
		return rowId;
	}
	
	/**
	 * insertInDB This method insert records into DB against the table name. 
	 * @param tableName Name of the table.
	 * @param contentValues Base values stores values name paired to each 
     * @return record row id. -1 if not successful
	 */
	public long insertInDB(String tableName, ContentValues contentValues) {

		if (contentValues != null) {
			try {
			
				// CONFLICT_REPLACE deletes a row whose key clashes and inserts the new one; any
				// error is swallowed and -1 is returned.
				return dbObj.sqLiteDb.insertWithOnConflict(tableName, null, contentValues,SQLiteDatabase.CONFLICT_REPLACE);
			}
			 catch (Exception e) {

								}
		}
		return -1;
	}
	
	/**
	 * insertIntoDBForGroup Insert the records against each table.
	 * @param tableType Enum value against which database is to be initialized.
	 * @param contentValues Base values stores values name paired to each.
	 * @return number of inserted records, 0 if a null record is found.
	 */
	public int insertIntoDBForGroup(TableType tableType, ContentValues[] contentValues) {
		// Counts successful inserts; insert returns -1 rather than throwing on a constraint error,
		// so failed rows are not counted.
		int insertedCount = 0;
		if(contentValues != null)
		{
			try {
				dbObj.sqLiteDb.beginTransaction();
				for (ContentValues objContentVal : contentValues) {
					if (objContentVal != null) {
						try {
							if (sqLiteDb.insert(tableType.getTableName(), null, objContentVal) != -1)
								insertedCount++;
						} catch (Exception e) {
						}
					} else {
						// As in insertInDB, returning on a null entry rolls back the earlier
						// inserts.
						return 0;
					}
				}
				dbObj.sqLiteDb.setTransactionSuccessful();
			} finally {
				dbObj.sqLiteDb.endTransaction();
			}
		}
		return insertedCount;
	}
	
	/**
	 * queryTable This method query the DB records against the table name
	 * @return queryResult Result of the query submitted.
	 */
	public Cursor queryTable(String tableName, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		Cursor queryResult = null;
		try {
				queryResult = dbObj.sqLiteDb.query(tableName, columns, selection,
						selectionArgs, groupBy, having, orderBy);

		} catch(Exception e) { }
		// Null means the query threw; callers must check for null before using the cursor.
		return queryResult;
	}
	
	/**
	 * updateTable Update a records object.
	 * @param tableName Name of the table.
	 * @param values Base values stores values name paired to each key.
	 * @param whereClause The optional WHERE clause to apply when updating.
	 * @param whereArgs You may include ?s in the where clause, which will
	 * @return status Integer indicating whether update is  successful or not .
	 */
	public int updateTable(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
		// -1 means the update threw; 0 means nothing matched.
		int rowsAffected = -1;
		try {
				rowsAffected = dbObj.sqLiteDb.update(tableName, values, whereClause, whereArgs);

		} catch(Exception e) { }
		return rowsAffected;
	}
	
	/**
	 *  rawQuery This method query the DB records against the raw query
	 * @return queryResult Result of the query submitted.
	 */
	public Cursor rawQuery(String sql, String[] selectionArgs) {
		Cursor queryResult = null;
		try {
				queryResult = dbObj.sqLiteDb.rawQuery(sql, selectionArgs);
		} catch(Exception e) { 
			e.printStackTrace();
		}
		return queryResult;
	}
	
	/**
	 * deleteTableRow This method delete the DB records against the where conditions.
	 * @param tableName Name of the table.
	 * @param whereClause The optional WHERE clause to apply when updating.
	 * @param whereArgs You may include ?s in the where clause, which will
	 * @return status Integer indicating whether delete is  successful or not .
	 *             Passing null will delete all rows.
	 */
	public int deleteTableRow(String tableName, String whereClause, String[] whereArgs) {
		// A null whereClause deletes every row; -1 means the delete threw.
		int result = -1;
		try {
				result = dbObj.sqLiteDb.delete(tableName, whereClause, whereArgs);

		} catch(Exception e) { }
		return result;
	}
	
	/**
	 *  clearDbTable This method clear the DB records against the table name.
	 *  @param tableName Name of the table to clear.
	 */
	public void clearDbTable(String tableName) {
		try {
			
				dbObj.sqLiteDb.execSQL("DELETE FROM "+tableName);
				// Clearing the table's sqlite_sequence entry restarts its AUTOINCREMENT ids at 1.
				dbObj.sqLiteDb.execSQL("DELETE FROM sqlite_sequence WHERE  name='"+tableName+"'");

			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}

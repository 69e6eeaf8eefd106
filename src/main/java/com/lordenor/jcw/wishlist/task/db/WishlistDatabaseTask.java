/*
 * Runs wishlist operations against the local wishlist_table, where each row holds one sku_id. The
 * inherited DatabaseTask supplies the database, the result and the selection arguments, and each
 * override reads only the first argument. After its query, insert or delete, each override writes
 * an operational code onto the result, plus a response code or bundle in most cases.
 * WishlistManager.handleResult then dispatches on that code. Response code 0 means a row changed;
 * 3 means nothing was changed or found.
 */
package com.lordenor.jcw.wishlist.task.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;

import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.task.DatabaseTask;

import java.util.ArrayList;

public class WishlistDatabaseTask extends DatabaseTask {
	public static final String LOG_TAG = "JCWApp:"	+ WishlistDatabaseTask.class.getSimpleName();

	public WishlistDatabaseTask(ResponseListener responseListener,
			String[] selectionArgs, int databaseOperationType, int operationType) {
		super(responseListener, selectionArgs, databaseOperationType, operationType);
	}

	/**
	 * Call function to handle delete item from data base operation
	 */
	@Override
	protected final void delete() {
		AppLog.debug(LOG_TAG, "deleteItemfromDatabse");

		String whereClause = "sku_id = ?";
		AppLog.debug(LOG_TAG, "DQuery: " + whereClause);
		// Every row with this sku_id is deleted, so duplicates all go in one call and affectedRow
		// can exceed 1.
		String[] whereArgs = { String.valueOf(result.getDbParameter().getSelectionArgs()[0]) };
		int affectedRow = database.delete("wishlist_table",
				whereClause, whereArgs);
		// The operational code is the same for success and failure; only the response code below
		// tells them apart.
		result.setOperationalCode(5103);
		AppLog.debug(LOG_TAG, "Row affected" + affectedRow);
		if (affectedRow > 0) {

			result.setRequestResponseCode(0);
		}else{
			result.setRequestResponseCode(3);
		}
			
		
	}
/**
 * Call function to handle insert operation
 */
	@Override
	protected final void insert() {
		String[] args = result.getDbParameter().getSelectionArgs();
		AppLog.debug(LOG_TAG, "insertEndecaId:" + result.toString());
		ContentValues contentValues = new ContentValues();
		contentValues.put("sku_id", args[0]);
		long affectedRow = database.insert("wishlist_table", null,
				contentValues);
		result.setOperationalCode(5101);
		// SQLiteDatabase.insert returns the new row id, or -1 on error, so any positive id counts
		// as success.
		if (affectedRow > 0) {
			result.setRequestResponseCode(0);
		}else{
			result.setRequestResponseCode(3);
		}
		

	
	}
/**
 * Call function to handle checking fot specific data
 * 
 */
	@Override
	protected final void search() {
		AppLog.debug(LOG_TAG, "isDataAvailableIntoDatabase");
		Bundle bundle = new Bundle();
		String[] selectArgs = { result.getDbParameter().getSelectionArgs()[0] };
		Cursor cursor = database.query("wishlist_table", null,
				"sku_id =?", selectArgs, null, null, null);
		// Presence is reported as a boolean under "BUNDLE", and several matching rows still count
		// as present. No response code is set here.
		if (cursor != null && cursor.getCount() > 0) {
			AppLog.debug(LOG_TAG, "Item present");
			bundle.putBoolean("BUNDLE", true);
		} else {
			AppLog.debug(LOG_TAG, "Item not present");
			bundle.putBoolean("BUNDLE", false);
		}
		cursor.close();
		result.setBundle(bundle);
		result.setOperationalCode(5100);
	}
/**
 * Call function to load data from data base
 */
	@Override
	protected final void loadAll() {
		AppLog.debug(LOG_TAG, "getDatafromDataBase");
		Cursor cursor = queryAllItems();

		// An empty table gives response code 3 and no bundle. Otherwise the sku_id list goes under
		// RESULTCODEBEAN.
		if (cursor != null && cursor.getCount() > 0) {
			Bundle bundleToSend = new Bundle();

			ArrayList<String> arrayList = readSkuIds(cursor);
			AppLog.debug(LOG_TAG, "getDatafromDataBase:Arr" + arrayList.toString());
			bundleToSend.putSerializable("RESULTCODEBEAN",
					arrayList);
			result.setBundle(bundleToSend);
		} else {
			AppLog.debug(LOG_TAG, "getDatafromDataBase cursor size is zero");
			result.setRequestResponseCode(3);
		}
		cursor.close();
		result.setOperationalCode(5104);

	}

	// Internal Methods Starts

	private Cursor queryAllItems() {
		AppLog.debug(LOG_TAG, "getAllWishlistItems");
		// Rows come back ordered by sku_id descending, which sets the order of the list loadAll
		// returns.
		return database.query("wishlist_table", null, null, null,
				null, null, "sku_id DESC");
	}

	private static ArrayList<String> readSkuIds(Cursor cursor) {
		AppLog.debug(LOG_TAG, "parseCursor");
		int idIndex = cursor.getColumnIndex("sku_id");
		ArrayList<String> shopList = new ArrayList<String>();
		// moveToFirst returns false for an empty cursor, which leaves the list empty.
		if (cursor.moveToFirst()) {
			do {
				String lookId = cursor.getString(idIndex);
				AppLog.d(LOG_TAG, "shopList:" + lookId);

				shopList.add(lookId);
			} while (cursor.moveToNext());
		}
		return shopList;
	}

	@Override
	protected final void sync() {
		
	}

	@Override
	protected final void update() {
		
	}

	@Override
	protected final void clear() {
		
	}

	@Override
	protected final void count() {
		Cursor cursor = queryAllItems();
		if(cursor != null){
			Bundle bundleToSend = new Bundle();
			// The row count is stored as a boxed Integer under RESULTCODEBEAN, the key loadAll
			// uses for a list. It is reported with operational code 5105.
			bundleToSend.putSerializable("RESULTCODEBEAN", cursor.getCount());
			result.setBundle(bundleToSend);
		}
		
		cursor.close();
		result.setOperationalCode(5105);
		
	}
}

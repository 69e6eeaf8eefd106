package com.lordenor.jcw.home.search.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;

import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.DatabaseTask;

import java.util.ArrayList;

/**
 * Runs the search_table operations for the recent searches: load all (5109), insert a term
 * (5108) and delete all (5110).
 */
public class SearchHistoryTask extends DatabaseTask {

	public static final String LOG_TAG = "JCWApp:" + SearchHistoryTask.class.getSimpleName();

	public SearchHistoryTask(ResponseListener responseListener, String[] selectionArgs,
			int databaseOperationType, int operationType) {
		super(responseListener, selectionArgs, databaseOperationType, operationType);
	}

	/**
	 * The stored terms, newest first, go under "RESULTCODEBEAN" as an ArrayList of String.
	 */
	@Override
	protected final void loadAll() {
		AppLog.debug(LOG_TAG, "getRecentSearches");
		Cursor cursor = database.query("search_table", null, null, null, null, null, "rowid DESC");
		int searchIndex = cursor.getColumnIndex("search");
		ArrayList<String> searches = new ArrayList<String>();
		if (cursor.moveToFirst()) {
			do {
				searches.add(cursor.getString(searchIndex));
			} while (cursor.moveToNext());
		}
		cursor.close();
		Bundle bundle = new Bundle();
		bundle.putSerializable("RESULTCODEBEAN", searches);
		state.setBundle(bundle);
		state.setOperationalCode(5109);
	}

	/**
	 * Stores args[0] as the newest term; an earlier copy of the same term is removed first.
	 */
	@Override
	protected final void insert() {
		AppLog.debug(LOG_TAG, "insertRecentSearch");
		database.delete("search_table", "search = ?", new String[] {args[0]});
		ContentValues values = new ContentValues();
		values.put("search", args[0]);
		long rowId = database.insert("search_table", null, values);
		state.setOperationalCode(5108);
		if (rowId > 0) {
			state.setRequestResponseCode(0);
		} else {
			state.setRequestResponseCode(3);
		}
	}

	/**
	 * Removes every stored term.
	 */
	@Override
	protected final void delete() {
		AppLog.debug(LOG_TAG, "clearRecentSearches");
		database.delete("search_table", null, null);
		state.setOperationalCode(5110);
	}

	@Override
	protected final void update() {
	}

	@Override
	protected final void search() {
	}

	@Override
	protected final void count() {
	}

	@Override
	protected final void clear() {
	}

	@Override
	protected final void sync() {
	}
}

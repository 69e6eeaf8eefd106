/*
 * Runs one database operation in the background. The constructor writes the query parameters, an
 * operation code and a result code into the shared state. doInBackground then reads those values
 * into fields, opens a writable database and sends the code to one of eight abstract methods that
 * subclasses implement. It closes the database afterwards, and the result reaches the listener
 * through the state in onPostExecute.
 */
package com.lordenor.jcw.task;

import android.database.sqlite.SQLiteDatabase;

import com.lordenor.jcw.JCWhitneyApplication;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.DatabaseHelper;
import com.lordenor.jcw.logging.DbOperationParameter;

public abstract class DatabaseTask extends AsyncDataTask {

	public static final String TAG = "DemoApp:"
			+ DatabaseTask.class.getSimpleName();
	protected SQLiteDatabase database;
	DatabaseHelper dbHelper = null;
	protected int limit = 0;
	protected String[] args = null;
	protected String[] columns = null;
	protected DbOperationParameter params = new DbOperationParameter();

	public DatabaseTask(final ResponseListener uiImp,
			final String[] queryParams, final int operation, final int resultCode) {
		super(uiImp);
		DbOperationParameter param = new DbOperationParameter();
		state.setDbParameter(param);
		state.getDbParameter().setQueryParams(queryParams);
		state.getDbParameter().setOperation(operation);
		state.setResultCode(resultCode);
		dbHelper = new DatabaseHelper(JCWhitneyApplication.getAppContext());
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		// get parameters
		limit = state.getDbParameter().getQuery();
		// args and limit are set before the dispatch below so the subclass methods can read them
		// as fields.
		args = state.getDbParameter().getQueryParams();
		AppLog.debug(TAG, "getDataBaseConnection");
		// The connection is opened for every operation, including read-only ones, and closed at
		// the end of this method, so subclass methods must not keep the database beyond their own
		// call.
		database = dbHelper.getWritableDatabase();
		AppLog.debug(TAG, "executeDBOperation");
		// Codes 0 to 7 map in order to loadAll, insert, update, delete, search, count, clear and
		// sync; for example operation 4 calls search(). Any other code runs no method, and the
		// database is only opened and closed.
		switch (state.getDbParameter().getOperation()) {
		case 0:
			loadAll();
			break;

		case 1:
			insert();
			break;

		case 2:
			update();
			break;

		case 3:
			delete();
			break;

		case 4:
			search();
			break;

		case 5:
			count();
			break;

		case 6:
			clear();
			break;

		case 7:
			sync();
			break;
		}
		AppLog.debug(TAG, "closeDataBaseConnection");
		database.close();
		// The return value carries nothing; callers read the outcome from state.
		return null;
	}
	protected abstract void loadAll();

	protected abstract void insert();

	protected abstract void update();

	protected abstract void delete();

	protected abstract void search();

	protected abstract void count();

	protected abstract void clear();

	protected abstract void sync();

}

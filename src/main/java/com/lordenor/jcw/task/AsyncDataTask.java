/*
 * Runs background work through Android's AsyncTask and, back on the UI thread, hands one shared
 * OperationalResult first to the handler and then to the optional callback. Subclasses record
 * their outcome in that state object, and the four aliases declared beside it all point to the
 * same instance.
 */
package com.lordenor.jcw.task;

import android.os.AsyncTask;
import android.os.Bundle;

import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.response.callback.ResultCallback;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;

public abstract class AsyncDataTask extends AsyncTask {

	// Log tag of the data task
	public static final String TAG = "DemoApp:"
			+ AsyncDataTask.class.getSimpleName();

	protected Bundle bundle = new Bundle();
	protected OperationalResult state = new OperationalResult();
	// The names the request tasks report through: all are the state above.
	protected final OperationalResult listener = state, responseListener = state,
			resultHandler = state, result = state;
	protected boolean running = false;
	protected boolean ready = true;
	private ResultCallback callback = null;
	protected ResponseListener handler;
	
	public AsyncDataTask(){
		
	}

	public AsyncDataTask(ResponseListener handler) {
		this.handler = handler;
	}

	public final OperationalResult getState() {
		return this.state;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute((Void) result);
		AppLog.debug(TAG, "onPostExecute");
		// The handler and the callback get the same state object, and the handler is called first.
		handler.onResponse(state);
		if (callback != null)
			callback.onResult(state);
	}

}

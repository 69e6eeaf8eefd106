/*
 * Screen side that ResponseHandler reports to: showResult takes handled results, finishRequest
 * precedes any alert, and getContext supplies the dialogs' context.
 */
package com.lordenor.jcw.response.callback;

import android.content.Context;

import com.lordenor.jcw.logging.OperationalResult;

public interface ResultView {
	void showResult(OperationalResult result);
	void finishRequest(OperationalResult result);
    Context getContext();
}

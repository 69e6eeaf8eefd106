/*
 * Receives the finished OperationalResult of a request; ResponseHandler implements it.
 */
package com.lordenor.jcw.response.callback;

import com.lordenor.jcw.logging.OperationalResult;

public interface ResponseListener {
	void onResponse(OperationalResult result);
}

/*
 * Receives one request's OperationalResult; CountingCallback implements it to wait for every
 * pending request.
 */
package com.lordenor.jcw.response.callback;

import com.lordenor.jcw.logging.OperationalResult;

public interface ResultCallback {
	void onResult(OperationalResult result);
}

/*
 * Waits for several requests that share one ResponseHandler and shows a result only when the last
 * one has answered. Each call lowers the handler's pending count; at zero it stamps the handler's
 * resultCode onto that result and hands it to the view.
 */
package com.lordenor.jcw.response;

import com.lordenor.jcw.response.callback.ResultCallback;
import com.lordenor.jcw.logging.OperationalResult;

final class CountingCallback implements ResultCallback {
    final ResponseHandler handler;

    CountingCallback(ResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onResult(OperationalResult result) {

        // Locks on this callback, of which the handler holds one, so calls routed through it
        // cannot interleave the decrement and the check.
        synchronized (this) {
            // the result is delivered once every pending request has answered
            handler.pendingCount--;
            // If the count was already zero before a call, it goes negative and nothing is shown.
            if (handler.pendingCount == 0) {
                result.setResultCode(handler.resultCode);
                handler.view.showResult(result);
            }
        }
    }
}

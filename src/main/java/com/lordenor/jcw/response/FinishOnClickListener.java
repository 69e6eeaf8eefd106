/*
 * Button listener for ResponseHandler's alerts: it closes the dialog and, when finishOnClose is
 * set, finishes the Activity behind the view.
 */
package com.lordenor.jcw.response;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {

    final ResponseHandler handler;
    final boolean finishOnClose;




    FinishOnClickListener(ResponseHandler handler, boolean finishOnClose) {
        this.handler = handler;
        this.finishOnClose = finishOnClose;
    }




    @Override
    public final void onClick(DialogInterface dialog, int arg1) {

        dialog.dismiss();
        if (finishOnClose) {
            ((Activity) handler.view.getContext()).finish();
        }

    }
}

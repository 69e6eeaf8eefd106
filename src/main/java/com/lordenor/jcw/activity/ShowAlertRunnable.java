/*
 * Builds and shows an alert with a single OK button for BaseActivity.showAlert, which posts it to
 * the UI thread; the stored heading becomes the dialog title.
 */
package com.lordenor.jcw.activity;

import android.app.AlertDialog;

import com.lordenor.jcw.R;

/**
 * Show alert view
 */
final class ShowAlertRunnable implements Runnable {
	final BaseActivity activity;
	final boolean finishOnOk;
	final String message;
	final String title;

	ShowAlertRunnable(final BaseActivity activity, final boolean finishOnOk, 
                final String message, final String heading) {
		this.activity = activity;
		this.finishOnOk = finishOnOk;
		this.message = message;
		this.title = heading;
	}

    @Override
    public final void run() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Neither back nor an outside tap closes the dialog, so the OK button, handled by
        // ExitOnClickListener, is the only way out. That listener receives this runnable, whose
        // fields carry the activity and finishOnOk.
        builder.setCancelable(false).setPositiveButton(activity.getResources().getString(R.string.ok), new ExitOnClickListener(this))
                   .setMessage(message).setTitle(title);
        final AlertDialog alert = builder.create();
        alert.setCancelable(false);
        alert.show();
    }

}

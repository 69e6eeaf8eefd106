package com.lordenor.jcw.activity;

import android.content.DialogInterface;

/**
 * {@link DialogInterface.OnClickListener} that finishes the activity when the alert asks for it.
 */
final class ExitOnClickListener implements DialogInterface.OnClickListener {
    /**
     * Containing {@link ShowAlertRunnable}.
     */
    final ShowAlertRunnable host;

    /**
     * Instantiates a new exit on click listener.
     * 
     * @param host
     *            the {@link ShowAlertRunnable}
     */
    ExitOnClickListener (final ShowAlertRunnable host) {
        this.host = host;
    }

    @Override
    public final void onClick (final DialogInterface dialog, final int which) {
        // Any button closes the activity, but only when the alert was shown with finishOnOk; other
        // alerts leave the activity running whichever button is pressed.
        if (this.host.finishOnOk) {
            this.host.activity.finish();
        }
    }
}

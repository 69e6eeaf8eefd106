/*
 * Dialog button handler that finishes the gallery activity and then cancels the dialog.
 * Scene7viewerActivity uses it for the OK button of the network-unavailable alert.
 */
package com.lordenor.jcw.browse_product.activity;

import android.content.DialogInterface;

/**
 * 
 * click listener to cancel dialog on click functionality
 * 
 */
final class Scene7DialogClickListener implements DialogInterface.OnClickListener {
	final Scene7viewerActivity scene7Activity;

	Scene7DialogClickListener(Scene7viewerActivity scene7Activity) {
		this.scene7Activity = scene7Activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		scene7Activity.finish();
		dialog.cancel();
	}
}

/*
 * Negative-button handler for the menu's confirm dialogs: it dismisses the dialog, then calls f()
 * on the sliding menu when g() returns true.
 */
package com.lordenor.jcw.slidemenu;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final MenuFragment fragment;

	CancelDialogListener(MenuFragment menufragment) {
		super();
		fragment = menufragment;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
		if (fragment.activity.getSlidingMenu().g())
			fragment.activity.getSlidingMenu().f();
	}
}

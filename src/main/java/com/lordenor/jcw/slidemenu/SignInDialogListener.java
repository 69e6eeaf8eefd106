/*
 * Positive-button handler for the menu's confirm dialogs. In sign-out mode it clears stored user
 * details, refreshes the cart icon and resets the session flag. It then rebinds the menu so the
 * row reads sign in, and goes home. Otherwise it clears the stack back to HomeActivity, then opens
 * LoginActivity with the wanted activity name as the start_new_activity extra. Both paths end by
 * calling f() on the sliding menu when g() returns true.
 */
package com.lordenor.jcw.slidemenu;

import android.content.DialogInterface;
import android.content.Intent;

import com.lordenor.jcw.account.activity.LoginActivity;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.home.activity.HomeActivity;
import com.lordenor.jcw.logging.UserPreferences;

final class SignInDialogListener implements DialogInterface.OnClickListener {
	final MenuFragment fragment;
	final boolean signOut;
	final String startActivityName;

	SignInDialogListener(MenuFragment menufragment, boolean flag, String s) {
		super();
		fragment = menufragment;
		signOut=flag;
		startActivityName=s;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, 
			int j) {
		dialoginterface.dismiss();
		if ( signOut) {
			UserPreferences.removeUserDetails(fragment.activity);
			fragment.activity.updateCartIcon();
			// The flag must be false before the rebind on the next line, or the row would still
			// read sign out.
			AppSession.getInstance().dirty = false;
			fragment.adapter.notifyDataSetChanged();
			fragment.activity.navigateTo(HomeActivity.class);
		} else {						
			Intent intent1 = new Intent(fragment.activity,
					LoginActivity.class);
			if(startActivityName!=null)
				intent1.putExtra("start_new_activity", startActivityName);
			Intent intent2 = new Intent(fragment.activity,HomeActivity.class);
			// CLEAR_TOP closes activities above an existing HomeActivity. Starting home before
			// login leaves LoginActivity on top of it.
			intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			fragment.startActivity(intent2);
			fragment.startActivity(intent1);
		}
		if (fragment.activity.getSlidingMenu().g())
			fragment.activity.getSlidingMenu().f();
	}
}

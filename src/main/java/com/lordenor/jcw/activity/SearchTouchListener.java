/*
 * Turns a touch on the title-bar search field into a jump to SearchActivity. On finger up it
 * focuses the field, forces the soft keyboard open and starts the search screen without a
 * transition. It always returns false, so the field's own touch handling still runs.
 */
package com.lordenor.jcw.activity;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lordenor.jcw.R;
import com.lordenor.jcw.home.activity.SearchActivity;
import com.lordenor.jcw.logging.AppLog;

/**
 * Touch handler for the search bar
 */
final class SearchTouchListener implements View.OnTouchListener {
	
	final BaseActivity activity;
	
	SearchTouchListener(final BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent motionEvent) {
		// Only searchTextET is handled, and BaseActivity attaches this listener to that view
		// alone.
		switch (view.getId()) 
        {
            case R.id.searchTextET:
                // Acting on ACTION_UP alone stops one tap from starting SearchActivity once for
                // the down event and again for the up event.
                if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
                	
					activity.searchEditText.setFocusable(true);
					activity.searchEditText.requestFocus();
					// Get the input method manager and open the soft keyboard
					InputMethodManager imgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imgr.showSoftInput(activity.searchEditText, InputMethodManager.SHOW_FORCED);
					AppLog.debug(BaseActivity.TAG, "Search Bar Tapped");
					Intent searchIntent = new Intent(activity, SearchActivity.class);
					searchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					activity.startActivity(searchIntent);
				}
				break;
		}
		return false;
	}

}

package com.lordenor.jcw.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.slidemenu.MenuItem2;

import java.util.ArrayList;
import java.util.List;

/** Taps of the core screens' shared parts, returning what they started. */
final class Taps {

	private Taps() {
	}

	/** Opens the slide menu with the title bar's button and returns its list. */
	static ListView open(Activity screen) {
		screen.findViewById(R.id.sliding_menu_imgbtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) screen.findViewById(android.R.id.list);
	}

	/**
	 * Opens the slide menu, taps the entry made with that label and returns the screens it
	 * started (those started before are dropped).
	 */
	static List<Intent> menu(Activity from, String label) {
		started(from);
		ListView list = open(from);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (label.equals(((MenuItem2) list.getAdapter().getItem(i)).getTitle())) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return started(from);
			}
		throw new AssertionError("no menu entry " + label);
	}

	/** Opens the slide menu and returns the row of the entry made with that label, as bound now. */
	static View row(Activity screen, String label) {
		ListView list = open(screen);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (label.equals(((MenuItem2) list.getAdapter().getItem(i)).getTitle()))
				return list.getAdapter().getView(i, null, list);
		throw new AssertionError("no menu entry " + label);
	}

	/** The labels the slide menu's rows show, as bound now. */
	static List<String> labels(Activity screen) {
		ListView list = open(screen);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			labels.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.row_title)).getText()
					.toString());
		screen.findViewById(R.id.sliding_menu_imgbtn).performClick();
		return labels;
	}

	/** The intents the screen has started since last asked, in the order it started them. */
	static List<Intent> started(Activity from) {
		List<Intent> started = new ArrayList<Intent>();
		Intent next;
		// The shadow hands them out last first.
		while ((next = shadowOf(from).getNextStartedActivity()) != null)
			started.add(0, next);
		return started;
	}
}

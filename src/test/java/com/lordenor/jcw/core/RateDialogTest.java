package com.lordenor.jcw.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.StandIn;
import com.lordenor.jcw.home.activity.HomeActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Job 5: the rate dialog on the fifth start of Home, and what its three buttons do. */
@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

	private static final long TEN_DAYS = 10L * 24 * 60 * 60 * 1000;

	@ClassRule
	public static final StandIn standIn = new StandIn();

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.jcw.app", Context.MODE_PRIVATE);
	}

	/** The Home screen of the last start. */
	private static HomeActivity home;

	/** Starts the app to Home; returns the rate dialog that start showed, or null. */
	private static Dialog launch() {
		int before = ShadowDialog.getShownDialogs().size();
		home = Screens.startHome();
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (Dialog dialog : shown.subList(before, shown.size()))
			if (dialog.isShowing() && dialog.findViewById(R.id.mRateBtn) != null)
				return dialog;
		return null;
	}

	/** Starts the app until the rate dialog shows; returns it and how many starts that took. */
	private static Dialog launchUntilAsked(int[] starts) {
		Dialog dialog = null;
		for (starts[0] = 0; dialog == null && starts[0] < 10; starts[0]++)
			dialog = launch();
		return dialog;
	}

	@Test
	public void fifthStartAsksAndRateOpensTheMarket() {
		int[] starts = new int[1];
		Dialog rate = launchUntilAsked(starts);
		assertEquals(5, starts[0]);

		Screens.started(home);
		rate.findViewById(R.id.mRateBtn).performClick();
		List<Intent> started = Screens.started(home);
		assertEquals(1, started.size());
		assertEquals(Intent.ACTION_VIEW, started.get(0).getAction());
		assertEquals("market://details?id=com.lordenor.jcw", started.get(0).getDataString());
		assertFalse(rate.isShowing());
		// Counting starts over: the fifth start from here asks again.
		assertEquals(5, launchUntilAsked(starts) == null ? -1 : starts[0]);
	}

	@Test
	public void remindLaterAsksAgainAfterTenDaysAndNoThanksStopsIt() {
		int[] starts = new int[1];
		Dialog rate = launchUntilAsked(starts);
		long now = System.currentTimeMillis();
		rate.findViewById(R.id.mRemindBtn).performClick();
		assertFalse(rate.isShowing());
		long remind = prefs().getLong("Remind_me_time", 0);
		assertTrue(remind >= now + TEN_DAYS && remind <= System.currentTimeMillis() + TEN_DAYS);
		assertNull(launch());

		// Ten days later (the reminder moved back by as much) every start asks, until a button
		// answers.
		prefs().edit().putLong("Remind_me_time", remind - TEN_DAYS).commit();
		assertNotNull(launch());
		Dialog again = launch();
		again.findViewById(R.id.mNoThanksBtn).performClick();
		assertFalse(again.isShowing());
		// The reminder has passed, but no start asks any more.
		assertNull(launch());
	}
}

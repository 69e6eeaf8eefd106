/*
 * Robolectric tests of the information screens. About and Help must load pages bundled in the
 * app's assets, which assetPage reads back from the WebView's last URL. Contact must dial the
 * store's number and open a map screen, whose text mapText gathers from the whole view tree.
 */
package com.lordenor.jcw.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.StandIn;
import com.lordenor.jcw.account.activity.AboutUsActivity;
import com.lordenor.jcw.account.activity.ContactUsActivity;
import com.lordenor.jcw.account.activity.HelpAndFAQsActivity;
import com.lordenor.jcw.account.activity.MapLocationActivity;
import com.lordenor.jcw.home.activity.HomeActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Scanner;

/** Job 10: About, Help & FAQs, Contact us and the store's map. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

	@ClassRule
	public static final StandIn standIn = new StandIn();

	/** The page the screen's web view loaded, read from the app's assets. */
	private static String assetPage(Activity screen, int webView) throws Exception {
		String url = shadowOf((WebView) screen.findViewById(webView)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("file:///android_asset/"));
		try (InputStream in = screen.getAssets().open(url.substring("file:///android_asset/".length()));
				Scanner text = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return text.next();
		}
	}

	@Test
	public void aboutAndHelpPagesComeFromTheAppsAssets() throws Exception {
		HomeActivity home = Screens.startHome();
		// Both pages are opened from the same home activity's menu and only need to contain an
		// html tag.
		assertTrue(assetPage(Screens.menu(home, "About the store", AboutUsActivity.class), R.id.aboutUsWebView)
				.contains("<html"));
		assertTrue(assetPage(Screens.menu(home, "Help and FAQ", HelpAndFAQsActivity.class), R.id.helpFAQsWebView)
				.contains("<html"));
	}

	@Test
	public void contactUsDialsTheStoreAndShowsItOnTheMap() {
		ContactUsActivity contact = Screens.menu(Screens.startHome(), "Contact", ContactUsActivity.class);
		contact.findViewById(R.id.callLayout).performClick();
		// The call row starts a dial intent, which leaves placing the call to the user.
		Intent dial = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:555-010-0100", dial.getDataString());

		contact.findViewById(R.id.addressRL).performClick();
		MapLocationActivity map = Screens.next(contact, MapLocationActivity.class);
		View shown = map.findViewById(R.id.the_map);
		// The map is filled after the screen opens, so the test waits until the marker title
		// appears in its text.
		Screens.waitFor(() -> mapText(shown).contains("Store"));
		assertEquals("Store\nUnited States - store location\n41.363977,-89.018548\ncamera: 41.363977,-89.018548",
				mapText(shown));
	}

	/**
	 * Joins the text of every TextView under the view, depth-first and with no separator; views
	 * that are neither text nor groups add nothing.
	 */
	private static String mapText(View view) {
		if (view instanceof TextView)
			return ((TextView) view).getText().toString();
		StringBuilder text = new StringBuilder();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				text.append(mapText(((ViewGroup) view).getChildAt(i)));
		return text.toString();
	}
}

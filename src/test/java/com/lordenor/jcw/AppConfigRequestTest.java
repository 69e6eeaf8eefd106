/*
 * Checks that the configuration request, sent through RequestManager to the server the StandIn
 * class rule starts, reaches a recording ResultView either as a result or as an error. A success
 * carries code 4000 and a bundle whose model AppConfig.applyServiceVersions turns into static
 * versions and service URLs. An unknown site instead ends in finishRequest with error code 6000
 * and an alert.
 */
package com.lordenor.jcw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.lordenor.jcw.home.model.AppConfigurationModel;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.manager.RequestManager;
import com.lordenor.jcw.response.callback.ResultView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The configuration request, through the app's own request classes, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigRequestTest {

	@ClassRule
	public static final StandIn standIn = new StandIn();

	/** The screen side of a request: keeps what the handler shows. */
	private static final class Screen implements ResultView {
		/**
		 * Built and set up so that getContext returns a real activity, on which the handler can
		 * show its alert dialog.
		 */
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		/**
		 * Each stays null until the handler calls the matching method, which is how request knows
		 * the reply has arrived.
		 */
		OperationalResult shown, finished;

		@Override
		public void showResult(OperationalResult result) {
			shown = result;
		}

		@Override
		public void finishRequest(OperationalResult result) {
			finished = result;
		}

		@Override
		public Context getContext() {
			return activity;
		}
	}

	/**
	 * The site goes into the JSON data text unescaped, so it must not contain quotes or
	 * backslashes.
	 */
	private static Screen request(String site) {
		Screen screen = new Screen();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("op", "getMobileAppConfiguration"));
		params.add(new BasicNameValuePair("data", "{\"site\":\"" + site + "\"}"));
		new RequestManager(screen).loadAppConfiguration(params);
		// Returns as soon as either callback has fired; waitFor fails the test after 20 seconds.
		Screens.waitFor(() -> screen.shown != null || screen.finished != null);
		return screen;
	}

	@Test
	public void configurationReplySetsServiceVersionsAndUrls() {
		OperationalResult result = request("apps.shop.example").shown;
		assertEquals(4000, result.getResultCode());
		// AppConfig keeps static fields, so the assertions below hold only after this call has
		// copied the versions in.
		AppConfig.applyServiceVersions((AppConfigurationModel) result.getBundle().getSerializable("RESULTCODEBEAN"));

		assertEquals("v5d1", AppConfig.catalogVersion);
		assertEquals("v2d3", AppConfig.versionNumber);
		// Each URL is the server host plus the version of that service, as in version=v5d1 with
		// serviceName=Catalog.
		assertEquals(standIn.server().host() + "/index.php?version=v5d1&serviceName=Catalog&", AppConfig.catalogUrl);
		assertEquals(standIn.server().host() + "/index.php?version=v2d2&serviceName=Order&", AppConfig.STATES_URL);
		assertEquals(standIn.server().host() + "/index.php?version=v1d1&serviceName=Braintree&", AppConfig.PAYMENT_URL);
		assertTrue(AppConfig.useScene7);
	}

	@Test
	public void errorReplyReachesTheScreenAsThatCode() {
		// The stand-in has no configuration for another site: ERR6000 in place of the result.
		Screen screen = request("other.example");
		// On an error reply the handler never calls showResult, only finishRequest.
		assertNull(screen.shown);
		assertEquals(6000, screen.finished.getResponseErrorCode());
		assertEquals(0, screen.finished.getRequestResponseCode());
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(screen.activity.getString(R.string.results_not_available),
				shadowOf(alert).getMessage().toString());
	}
}

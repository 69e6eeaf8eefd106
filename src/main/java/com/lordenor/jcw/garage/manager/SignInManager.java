/*
 * Signs the user in and then starts a server sync of the user's vehicles. signIn sends the
 * credentials as a JSON "data" parameter with op "loginMyAccount" through AccountService, which
 * reports back to showResult. On code 7001 with a user detail and no error code, the user,
 * carrying the entered name and password, is saved to preferences and the shared session. A
 * VehicleSyncManager is then started, and when it ends it calls execute here, which runs the
 * callbacks registered in the application's syncCallbacks. All results reach the activity through
 * listener, so setListener must be called before signIn.
 */
package com.lordenor.jcw.garage.manager;

import android.content.Context;
import android.content.Intent;

import com.lordenor.jcw.JCWhitneyApplication;
import com.lordenor.jcw.account.activity.SessionExpiredHandler;
import com.lordenor.jcw.account.model.UserDetail;
import com.lordenor.jcw.account.service.AccountService;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.activity.callback.Callback;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.logging.UserPreferences;
import com.lordenor.jcw.home.activity.HomeActivity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This {@link SignInManager} class helps to get the user information when user
 * sign-in from Garage page and fetches the available vehicles that were added
 * in server for the user.
 */

public class SignInManager implements Callback, ResultView {

	/** Application Log TAG */
	public static final String TAG = "PartsApp:" + SignInManager.class.getSimpleName ();

	/** Sign-in manager instance */
	private static SignInManager instance;

	/**
	 * Kept from signIn so that showResult can copy them into the stored user detail.
	 */
	private String userName;
	private String password;
	/**
	 * Chooses the failure path in showResult: session renewal or the home screen, rather than
	 * passing the result to the listener.
	 */
	private boolean keepSignedIn;
	private Context context;
	private ResultView listener = null;
	/**
	 * Set true when the vehicle sync starts and false again in execute.
	 */
	public boolean syncing;
	private VehicleSyncManager syncVehicleManager = null;

	/** Default constructor */
	private SignInManager () {
	}

	/** To get the instance of SignInManager class */
	public synchronized static SignInManager getInstance (Context context) {
		// One shared instance, but its context is replaced on each call, so results use the latest
		// caller's context, which is later cast to BaseActivity.
		if (instance == null) {
			instance = new SignInManager ();
		}
		instance.context = context;
		return instance;
	}

	@Override
	public final void execute () {
		// Runs when VehicleSyncManager ends, whether it succeeds or fails, and then notifies each
		// registered callback in key-set order.
		AppLog.info (TAG, "vehicleSyncComplete");
		syncing = false;
		if ((JCWhitneyApplication.syncCallbacks != null) && (JCWhitneyApplication.syncCallbacks.size () > 0)) {
			final Set <String> callbackID = JCWhitneyApplication.syncCallbacks.keySet ();
			final Iterator <String> callbackIDIterator = callbackID.iterator ();
			while (callbackIDIterator.hasNext ()) {
				final Callback callback = JCWhitneyApplication.syncCallbacks.get (callbackIDIterator.next ());
				callback.execute ();
			}
		}
	}

	@Override
	public final void showResult (final OperationalResult result) {
		// Check the result code should be equals to sign-in
		switch (result.getResultCode ()) {
		case 7001:

			// A bundle without "RESULTCODEBEAN" is handled as a failed sign-in in the else branch.
			if (result.getBundle ().getSerializable ("RESULTCODEBEAN") != null) {

				final UserDetail userDetail = (UserDetail) result.getBundle ().getSerializable (
						"RESULTCODEBEAN");

				if (userDetail != null) {
					AppLog.debug (TAG, "LOGIN_ACCOUNT userdetail " + userDetail);
					// A null error code marks success. With an error code nothing is stored, but
					// the result still reaches the listener.
					if (userDetail.getErrorCode () == null) {
						AppSession.getInstance ().dirty = true;
						AppLog.info (TAG, "processSignInSuccessful");
						userDetail.setPassword (password);
						userDetail.setUserName (this.userName);
						UserPreferences.setUserDetails (context, userDetail);
						AppSession.getInstance ().user = userDetail;
						AppSession.getInstance ().dirty = true;
						syncVehicleManager = new VehicleSyncManager (this, context);
						AppLog.info (TAG, "startSync");
						syncing = true;
						syncVehicleManager.syncVehicle ();
					}
					listener.showResult (result);

				}
			} else {
				// Renewal happens only for keep-signed-in sign-ins with fewer than 3 retries and
				// response error 5001. The break skips clearing the user and resetting the
				// counter. For example, retryCount 2 with 5001 shows the handler, while retryCount
				// 3 clears the user and opens the home screen.
				if (keepSignedIn) {

					if (SessionExpiredHandler.retryCount < 3) {

						// Session is no longer valid, try to renew it
						if (result.getResponseErrorCode () == 5001) {

							final SessionExpiredHandler sessionExpire = new SessionExpiredHandler (listener);
							sessionExpire.show ();
							break;
						}
					}

				}
				// The failed sign-in drops any user saved in preferences.
				AppSession.getInstance ().dirty = false;
				UserPreferences.setUserDetails (context, null);
				if (keepSignedIn && (SessionExpiredHandler.retryCount >= 3)) {

					if (((BaseActivity) context).getSlidingMenu () != null) {
						((BaseActivity) context).getSlidingMenu ().f ();
					}
					// FLAG_ACTIVITY_CLEAR_TOP reuses an existing HomeActivity and closes the
					// activities above it.
					final Intent intent = new Intent (context, HomeActivity.class);
					intent.addFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity (intent);
				} else {
					listener.showResult (result);
				}
				// Restarts the retry count for the next keep-signed-in failure.
				SessionExpiredHandler.retryCount = 0;
			}
			break;

		// Other result codes go to the listener unchanged.
		default:
			listener.showResult (result);
			break;
		}
	}

	/**
	 * Set the listener for the corresponding activity
	 * 
	 * @param listener
	 */
	public final void setListener (final ResultView listener) {
		this.listener = listener;
	}

	/**
	 * To start the sign in
	 */
	public final void signIn (final String userName, final String password, boolean keepSignedIn) {
		AppLog.info (TAG, "signIn");
		this.keepSignedIn = keepSignedIn;
		this.userName = userName;
		this.password = password;
		final List <NameValuePair> params = new LinkedList <NameValuePair> ();
		JSONObject dataJsonObj = new JSONObject ();
		try {
			dataJsonObj.put ("customer_username", userName);
			dataJsonObj.put ("customer_password", password);
			dataJsonObj.put ("domain_name", "autoparts.example");

			AppLog.info (TAG, "dataJsonObj prepared");

		} catch (final JSONException jsonException) {
			jsonException.printStackTrace ();
		}
		params.add (new BasicNameValuePair ("op", "loginMyAccount"));
		params.add (new BasicNameValuePair ("data", dataJsonObj.toString ()));

		// The service answers this object through showResult and finishRequest, which forward to
		// listener.
		final AccountService accountService = new AccountService (this);
		accountService.loginAccount (AppConfig.accountUrl, params);
	}

	@Override
	public final void finishRequest (final OperationalResult result) {
		listener.finishRequest (result);
	}

	@Override
	public final Context getContext () {
		return this.context;
	}

}

/*
 * Drives the launch screen. It requests the app configuration and then all vehicles, and the list
 * that comes back decides between a two-second timer and showing the select-vehicle and continue
 * buttons. A logged-in user is first signed in again with the stored credentials, and vehicles are
 * requested only after that sign-in reports back. pendingCount tracks how many responses must
 * still arrive before the progress indicator is hidden.
 */
package com.lordenor.jcw.home.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lordenor.jcw.JCWhitneyApplication;
import com.lordenor.jcw.R;
import com.lordenor.jcw.account.model.UserDetail;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.callback.Callback;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.logging.UserPreferences;
import com.lordenor.jcw.garage.manager.SignInManager;
import com.lordenor.jcw.home.request.AppConfigRequests;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Timer;

public class SplashActivity extends BaseActivity implements Callback, ResultView {
    public static final String LOG_TAG = "ShopApp:" + SplashActivity.class.getSimpleName();

    Button selectVehicleButton = null;
    Button continueButton = null;
    LinearLayout buttonLayout = null;
    LinearLayout middleTextLayout = null;
    Animation fadeInAnimation = null;

    private boolean finishRequested = false;
    /**
     * True when the user was logged in at setup; the matching response in showResult then signs in
     * again instead of requesting vehicles.
     */
    private boolean loginPending;
    /**
     * Responses still expected before hideProgress: 2 when logged out, 1 when logged in.
     */
    private int pendingCount;

    public SplashActivity() {
        super(false);
    }

    /**
     * Static so other classes in this package can stop both buttons from taking further clicks;
     * setupViews must have run first so the buttons exist.
     */
    static void disableButtons(SplashActivity activity) {
        activity.selectVehicleButton.setClickable(false);
        activity.continueButton.setClickable(false);
    }

    /**
     * Clears the sign-in manager's syncing flag and requests all vehicles. showResult calls this
     * when sign-in returns a null payload.
     */
    @Override
    public void execute() {
        AppLog.debug(LOG_TAG, "vehicleSyncComplete");
        SignInManager.getInstance((Context) this).syncing = false;
        AppConfigRequests requests = new AppConfigRequests(this, this);
        requests.fetchAllVehicles();
    }

    @Override
    public void showResult(OperationalResult p) {


        // Nothing is handled once the activity is finishing.
        if (!isFinishing()) {
            switch (p.getResultCode()) {
                case 5104:
                    ArrayList list = (ArrayList) p.getBundle().getSerializable("RESULTCODEBEAN");
                    // Trace when logged out: pendingCount starts at 2, code 5010 takes it to 1 and
                    // requests vehicles, then this case takes it to 0 and hides progress. When
                    // logged in it starts at 1, and only this case decrements it.
                    pendingCount--;
                    if (pendingCount == 0 && !isFinishing()) {
                        hideProgress();
                    }
                    // A non-empty list starts the two-second timer; a null or empty list reveals
                    // the vehicle choice buttons instead.
                    if (list != null && list.size() > 0) {
                        commenceSplashTimer();
                    } else {
                        makeVisibleVehicleOptionView();
                    }
                    AppLog.verbose(LOG_TAG, "Switch DEFAULT");
                    break;
                case 5010:
                    // On the logged-in path, the session is marked dirty and this activity is
                    // registered under its simple class name. The stored user name and password
                    // then go to the sign-in manager, with this activity as the listener.
                    if (loginPending) {
                        AppSession.getInstance().dirty = true;
                        JCWhitneyApplication.activityRegistry.put(SplashActivity.class.getSimpleName(), this);
                        setSoftInputAdjust();
                        UserDetail detail = UserPreferences.getUserDetails(this);
                        String userName = detail.getUserName();
                        String password = detail.getPassword();
                        SignInManager.getInstance((Context) this).setListener((ResultView) this);
                        SignInManager.getInstance((Context) this).signIn(userName, password, false);
                    } else {
                        pendingCount--;
                        if (pendingCount == 0 && !isFinishing()) {
                            hideProgress();
                        }
                        AppConfigRequests configRequests = new AppConfigRequests(this, this);
                        configRequests.fetchAllVehicles();
                    }
                    break;
                case 7001:
                    // Only a null payload moves on to execute and the vehicle request; a non-null
                    // payload stops here.
                    if (p.getBundle().getSerializable("RESULTCODEBEAN") == null) {
                        execute();
                    }
                    break;
                default:
                    break;
            }
            AppLog.verbose(LOG_TAG, "End excecutePostAction");
        }
    }

    /**
     * Receives the message posted by makeVisibleVehicleOptionView.
     */
    @SuppressLint("HandlerLeak")
    Handler splashHandler = new SplashHandler(this);

    private View.OnClickListener buttonClickListener = new SplashButtonClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.debug(LOG_TAG, "onCreate");
        // The storage permission is requested at runtime only on API 23 and later, with request
        // code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setupLayout(R.layout.activity_splash, R.layout.title_search_cart);

        OmnitureTracker.getInstance().trackPage(getString(R.string.splash_page_name), getString(R.string.home_page), getString(R.string.home_page), new LinkedHashMap<Integer, String>(), new LinkedHashMap<Integer, String>(), "", "");

        AppLog.debug(LOG_TAG, "retrieveIntentBundle");
        Intent intent = getIntent();

        // A BUNDLE extra skips setupViews only when FINISH is set; then the bundle is forwarded
        // to HomeActivity and this screen closes.
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("BUNDLE");
            if (bundle != null) {
                finishRequested = bundle.getBoolean("FINISH");
            } else {
                setupViews();
                return;
            }


            if (finishRequested) {
                Intent homeIntent = new Intent(this, HomeActivity.class);
                homeIntent.putExtra("BUNDLE", bundle);
                startActivity(homeIntent);
                finish();
            } else {
                setupViews();
            }
        } else {
            setupViews();
        }

    }

    /**
     * Both paths hide the buttons and middle text, load the fade-in animation and request the app
     * configuration. They differ only in the login flag and in how many responses are awaited.
     */
    private void setupViews() {

        selectVehicleButton = (Button) findViewById(R.id.select_vehicle_btn);
        continueButton = (Button) findViewById(R.id.continue_wo_vehicle_btn);
        buttonLayout = (LinearLayout) findViewById(R.id.button_ll);
        middleTextLayout = (LinearLayout) findViewById(R.id.middle_tv_ll);
        buttonLayout.setVisibility(View.GONE);
        middleTextLayout.setVisibility(View.GONE);
        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        setSoftInputAdjust();
        if (UserPreferences.isUserLoggedOut(this)) {
            loginPending = false;
            // A logged-out user starts with the session not dirty; the logged-in path marks it
            // dirty only when its sign-in begins.
            AppSession.getInstance().dirty = false;
            initShopImageLists();
            if (!isFinishing()) {
                showProgress();
            }
            pendingCount = 2;

            AppConfigRequests request = new AppConfigRequests(this, this);
            request.fetchAppConfiguration();

        } else {
            pendingCount = 1;
            loginPending = true;
            initShopImageLists();
            showProgress();
            AppConfigRequests request = new AppConfigRequests(this, this);
            request.fetchAppConfiguration();

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The buttons are re-enabled on every new intent; a BUNDLE with FINISH set then forwards
        // to HomeActivity and closes this screen, as in onCreate.
        super.onNewIntent(intent);
        AppLog.debug(LOG_TAG, "onNewIntent");
        enableButtons();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("BUNDLE");
            if (bundle != null) {
                finishRequested = bundle.getBoolean("FINISH");
                if (finishRequested) {
                    Intent homeIntent = new Intent(this, HomeActivity.class);
                    homeIntent.putExtra("BUNDLE", bundle);
                    startActivity(homeIntent);
                    finish();
                }
            }
        }
    }

    private void enableButtons() {
        selectVehicleButton.setClickable(true);
        continueButton.setClickable(true);
    }

    /**
     * SplashTimerTask runs 2000 ms later on the Timer's own background thread, not the main
     * thread.
     */
    private void commenceSplashTimer() {
        AppLog.debug(LOG_TAG, "commenceSplashTimer");
        SplashTimerTask splashTimerTask = new SplashTimerTask(this);
        Timer timer = new Timer();
        timer.schedule(splashTimerTask, 2000);
    }

    /**
     * Message 1 is posted to SplashHandler with no delay. Both buttons receive the shared click
     * listener only on this path.
     */
    private void makeVisibleVehicleOptionView() {
        AppLog.debug(LOG_TAG, "makeVisibleVehicleOptionView");
        final Message message = new Message();
        message.what = 1;
        splashHandler.sendMessageDelayed(message, 0);
        selectVehicleButton.setOnClickListener(buttonClickListener);
        continueButton.setOnClickListener(buttonClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Buttons are made clickable again on each resume, undoing disableButtons.
        enableButtons();
    }
}

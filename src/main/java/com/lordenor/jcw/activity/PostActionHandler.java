/*
 * Singleton ResultView that relays results to the screen last registered through setContext,
 * holding it only through weak references so the screen can still be garbage collected. showResult
 * forwards only result code 5101 and just logs 5100; finishRequest forwards every result.
 * changeDefaultVehicle is a static shortcut to AppSession.setDefaultVehicle.
 */
package com.lordenor.jcw.activity;

import android.content.Context;

import java.lang.ref.WeakReference;

import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.garage.model.YmmGarageModel;

public class PostActionHandler implements ResultView {
    /**
     * TAG String for PostActionHandler Class.
     */
    public static final String TAG = "ShopApp:" + PostActionHandler.class.getSimpleName();

    public static void changeDefaultVehicle(final YmmGarageModel defaultVehicle) {
        AppLog.debug(TAG, "changeDefaultVehicleofUserDetail");
        AppSession.getInstance().setDefaultVehicle(defaultVehicle);
    }

    /**
     * Lazily created under the class lock, so concurrent first calls share one handler.
     */
    public static synchronized PostActionHandler getInstance() {
        if (instance == null)
            instance = new PostActionHandler();
        return instance;
    }

    /**
     * Starts empty, so results are dropped until setContext is called or after the screen is
     * collected.
     */
    private WeakReference<ResultView> callback = new WeakReference<ResultView>(null);

    private WeakReference<Context> context = new WeakReference<Context>(null);

    private PostActionHandler(){

    }

    public void setContext(final Context ctx) {
        // The context is cast to ResultView, so the passed Context must implement it or a
        // ClassCastException is thrown.
        this.callback = new WeakReference<ResultView>((ResultView) ctx);
        this.context = new WeakReference<Context>(ctx);
    }

    @Override
    public void showResult(final OperationalResult result) {
        AppLog.debug(TAG, "excecutePostAction" + result.getResultCode());
        // Any code other than 5101 stops here and the registered view never sees it.
        switch (result.getResultCode()) {
            case 5100:
                AppLog.debug(TAG, "IS_PRESENT_IN_DB");
                break;
            case 5101:
                AppLog.debug(TAG, "INSERT_IN_DB");
                final ResultView view = this.callback.get();
                if (view != null) {
                    view.showResult(result);
                }
                break;
            default:
                break;
        }
    }

    public static PostActionHandler instance;

    @Override
    public void finishRequest(OperationalResult result) {
        final ResultView view = callback.get();
        if (view != null) {
            view.finishRequest(result);
        }
    }

    @Override
    public Context getContext() {
        
        // Returns null before setContext or once the context has been collected.
        return this.context.get();
    }
}

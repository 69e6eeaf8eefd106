/*
 * Base for screens that run an AsyncDataTask and react to its OperationalResult. startRequest
 * shows a modal progress dialog unless silent, and onResponse cancels that dialog and routes the
 * result first by request response code, then by response error code combined with operational
 * code. Each outcome either reaches handleResult, which subclasses may override, or an OK alert
 * that may finish the activity. resultCode and pendingCount are package-visible so
 * CountingCallback can count answers down.
 */
package com.lordenor.jcw.response;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.lordenor.jcw.R;
import com.lordenor.jcw.account.activity.SessionExpiredHandler;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.task.AsyncDataTask;

public abstract class ResponseHandler implements ResponseListener {
    public static final String TAG = "StoreApp:"
            + ResponseHandler.class.getSimpleName();
    protected ResultView view = null;
    protected boolean busy = false;
    protected boolean silent = false;
    /**
     * One callback per handler, so all requests routed through it share this handler's counter.
     */
    private CountingCallback callback = new CountingCallback(this);
    /**
     * CountingCallback copies this value onto the result it finally shows.
     */
    int resultCode = -890890;
    int pendingCount = 0;
    /**
     * Each handler keeps its own reference, so onResponse cancels the dialog this handler showed.
     */
    private ProgressDialog progressDialog;

    public ResponseHandler(ResultView view) {
        this.view = view;
    }

    /**
     * Hook for results that need no alert; by default the view receives them unchanged.
     */
    protected void handleResult(OperationalResult result) {
        view.showResult(result);
    }

    protected final void startRequest(AsyncDataTask task) {

        AppLog.debug(TAG, "getResult");
        if (!silent) {
            progressDialog = new ProgressDialog(view.getContext());
            progressDialog.setMessage(view.getContext().getString(
                    R.string.loading));
            // The dialog cannot be dismissed by the user; only onResponse cancels it.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            AppLog.info(TAG, "startProgressbar");
        }
        task.execute();
    }

    protected final void showAlert(final String title, final String message, final boolean finishOnClose, final OperationalResult result) {

        // The cast requires the view's context to be an Activity; finishRequest is called on both
        // branches, before any dialog.
        if(!((Activity)view.getContext()).isFinishing()) {
            view.finishRequest(result);
            AlertDialog.Builder alBuilder = new AlertDialog.Builder(
                    view.getContext());
            alBuilder.setCancelable(false).setPositiveButton(
                    view.getContext().getString(R.string.ok),
                    new FinishOnClickListener(this, finishOnClose)).setMessage(
                    message);
            alBuilder.setTitle(title);
            AlertDialog alert = alBuilder.create();
            alert.setCancelable(false);
            alert.show();
        } else {
            // The activity is going away, so no dialog is shown
            view.finishRequest(result);
        }
    }

    /**
     * Maps the service code to an outcome; e.g. 408 with operational code 5007 goes to
     * handleResult, while 408 with any other code shows the time-out alert.
     */
    private void handleResponseCode(OperationalResult result) {
        switch (result.getResponseErrorCode()) {
            case 200: {
                // A success alert that finishes the activity on OK only when the result reports
                // success.
                showAlert("Alert", view.getContext().getResources().getString(R.string.operation_success), result.isSuccess(), result);
                return;
            }
            case 408: {
                if (result.getOperationalCode() == 5007) {
                    handleResult(result);
                } else {
                    showAlert("Alert", view.getContext().getResources().getString(R.string.operation_time_out), result.isSuccess(), result);
                }
                return;
            }

            case 500: {
                if (result.getOperationalCode() == 5007) {
                    handleResult(result);
                } else {
                    showAlert("Alert", view.getContext().getResources().getString(R.string.internal_service_error), result.isSuccess(), result);
                }
                return;
            }

            case 503: {
                // The activity finishes on OK only for operational codes 7001 and 4003.
                showAlert("Alert", view.getContext().getResources().getString(R.string.generic_error_message), (result.getOperationalCode() == 7001 || result.getOperationalCode() == 4003), result);
                return;
            }
            // Passes straight to the subclass without an alert.
            case 2000: {
                handleResult(result);
                return;
            }
            case 5000: {
                showAlert("Alert", view.getContext().getResources().getString(R.string.operation_failed), result.isSuccess(), result);
                return;
            }
            case 5001: {
                if (result.getOperationalCode() == 7001) {
                    handleResult(result);
                } else {
                    showAlert("Alert", view.getContext().getResources().getString(R.string.invalid_parameter), result.isSuccess(), result);
                }
                return;
            }
            case 5008:
                // This path shows the session dialog and does not call finishRequest.
                new SessionExpiredHandler(view).show();
                return;
            case 6000: {
                // These operations handle a missing result themselves
                if (result.getOperationalCode() != 5003
                        && result.getOperationalCode() != 5004
                        && result.getOperationalCode() != 3004
                        && result.getOperationalCode() != 3002
                        && result.getOperationalCode() != 7003
                        && result.getOperationalCode() != 4001
                        && result.getOperationalCode() != 8016) {
                    showAlert("Alert", view.getContext().getResources().getString(R.string.results_not_available), result.isSuccess(), result);
                } else {
                    handleResult(result);
                }
                return;
            }
            case 6001: {
                // Operational code 7000 handles existing data itself; others get the data-present
                // alert.
                if (result.getOperationalCode() == 7000) {
                    handleResult(result);

                } else {
                    showAlert("Alert", view.getContext().getResources().getString(R.string.data_present), result.isSuccess(), result);
                }
                return;
            }
            // Unlisted service codes reach handleResult without any alert.
            default: {
                AppLog.debug(TAG, "Default");
                handleResult(result);
            }
        }
    }

    // All responses will be catched here
    @Override
    public final void onResponse(OperationalResult result) {
        AppLog.debug(TAG, "" + result.getRequestResponseCode());

        // The null check covers a response arriving when no dialog was created.
        if (!silent) {
            if (progressDialog != null && progressDialog.isShowing()) {
                AppLog.info(TAG, "stopProgressBar");
                progressDialog.cancel();
            }
        }

        // Codes 0 and 3 go on to the service-code mapping; 2, which HttpRequester sets on any
        // failure, shows the network alert; 4 shows the no-connection alert; all others get the
        // generic alert. Placing default first does not change which case matches.
        switch (result.getRequestResponseCode()) {
            default:
                showAlert("Alert", view.getContext().getResources()
                                .getString(R.string.not_sure_what_happened),
                        result.isSuccess(), result);
                return;
            case 2:
                showAlert("Alert",
                        view.getContext().getResources()
                                .getString(R.string.network_issue),
                        result.isSuccess(), result);

            return;
            case 4:
                showAlert(
                        "Alert",
                        view.getContext()
                                .getResources()
                                .getString(
                                        R.string.ntwrk_not_available_chk_connection),
                        result.isSuccess(), result);
                return;
            case 0:
            case 3:
                handleResponseCode(result);
                return;

        }

    }
}

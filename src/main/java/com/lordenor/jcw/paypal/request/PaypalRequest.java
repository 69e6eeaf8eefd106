package com.lordenor.jcw.paypal.request;

import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.response.ResponseHandler;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.paypal.task.PaypalCheckoutTask;
import com.lordenor.jcw.paypal.task.PaypalDetailsTask;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Starts PayPal tasks through the inherited startRequest and passes each finished result to the
 * view given at construction.
 */
public final class PaypalRequest extends ResponseHandler {

	/** The Constant LOG_TAG. */
	public static final String LOG_TAG = "JCWApp:"
			+ PaypalRequest.class.getSimpleName();

	private ResultView view = null;

	/**
	 * Instantiates a new paypal request.
	 * 
	 * @param view
	 *            the view
	 */
	public PaypalRequest(ResultView view) {
		super(view);
		this.view = view;
	}

	/**
	 * This method is used to call backbone showresult method and result is
	 * posted in the UI.
	 * 
	 * @param result
	 *            the result
	 */
	@Override
	protected final void handleResult(final OperationalResult result) {

		// showResult receives every result, whatever its operational code.
		view.showResult(result);
	}

	/**
	 * Start the paypal checkout task.
	 * 
	 * @param orderId
	 *            - String
	 * @param orderDetailsParams
	 *            - List<NameValuePair>
	 */
	public final void getPaypalData(String orderId,
			List<NameValuePair> orderDetailsParams) {

		AppLog.info(LOG_TAG, "Start getPaypalData");
		// silent is a shared field set just before the task starts, so the checkout request runs
		// with it true and the details request with it false. Each call overwrites the previous
		// value.
		silent = true;

		startRequest(new PaypalCheckoutTask(this, orderDetailsParams, orderId));
		AppLog.info(LOG_TAG, "End getPaypalData");
	}

	/**
	 * Start the paypal Details task.
	 * 
	 * @param actionType
	 *            - String
	 * @param detailsParams
	 *            - List<NameValuePair>
	 */
	public final void getPaypalDetails(String actionType,
			List<NameValuePair> detailsParams) {

		AppLog.info(LOG_TAG, "Start getPaypalDetails");
		silent = false;
		startRequest(new PaypalDetailsTask(this, detailsParams, actionType));
		AppLog.info(LOG_TAG, "End getPaypalDetails");
	}

}

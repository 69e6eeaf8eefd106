/*
 * Turns wishlist actions into background tasks and sends their outcomes to the view given at
 * construction. Local operations (presence check, add, remove, load all) each start a
 * WishlistDatabaseTask with one selection argument and a request code. fetchWishlist starts a
 * WishlistFetchTask for a remote list instead. Each task gets this object as its listener, and
 * handleResult switches on the operational code in the result to choose between a listener call,
 * an alert or nothing.
 */
package com.lordenor.jcw.wishlist.manager;

import com.lordenor.jcw.browse_product.bean.ProductDetailBean;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.response.ResponseHandler;
import com.lordenor.jcw.wishlist.task.db.WishlistDatabaseTask;
import com.lordenor.jcw.wishlist.parse.WishlistFetchTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class WishlistManager extends ResponseHandler {

	public static final String LOG_TAG = "JCWApp:"	+ WishlistManager.class.getSimpleName();

	/**
	 * Same view that is passed to the superclass, kept here so handleResult can call showResult
	 * directly.
	 */
	private ResultView resultListener = null;

	private final String deleteErrorMessage = "Item not deleted.";
	private final String addErrorMessage = "Item not added in Wishlist.";

	/**
	 * 
	 * @param resultView
	 *            View will be called on operation completion
	 */
	public WishlistManager(ResultView resultView) {
		super(resultView);
		resultListener = resultView;

	}

	public final void loadAllItems() {
		AppLog.debug(LOG_TAG, "getAllItemsFromDB");
		silent = true;

		// No selection arguments are needed because every row is read. The code 5104 matches what
		// WishlistDatabaseTask.loadAll sets on its result.
		startRequest(new WishlistDatabaseTask(this, null, 0,
				5104));
	}

	/**
	 * Call back from task to handle task result
	 * 
	 */
	@Override
	protected final void handleResult(OperationalResult result) {
		switch (result.getOperationalCode()) {
		case 5100:
			resultListener.showResult(result);
			break;
		case 5104:

			AppLog.debug(LOG_TAG, "Select In DB");
			silent = false;
			// Code 3 is what the database task sets when no row was found. Both branches forward
			// the result, so the listener must check the response code itself to spot an empty
			// wishlist.
			if (result.getRequestResponseCode() == 3) {
				AppLog.debug(LOG_TAG, "No Item is present in Wishlist.");
				resultListener.showResult(result);
				return;
			} else {
				AppLog.debug(LOG_TAG, "Some Items are present in wishlist.");
				resultListener.showResult(result);
				return;
			}

		case 5101:
			silent = true;
			// A failed insert (response code 3) becomes an alert instead of a listener call, and
			// silent stays true in both branches.
			if (result.getRequestResponseCode() == 3) {
				AppLog.debug(LOG_TAG, addErrorMessage);
				showAlert("Alert", addErrorMessage, false, result);

			} else
				resultListener.showResult(result);
			return;

		case 5103:
			if (result.getRequestResponseCode() == 3) {
				AppLog.debug(LOG_TAG, deleteErrorMessage);
				showAlert("Alert", deleteErrorMessage, false, result);
				return;

			} else {
				AppLog.debug(LOG_TAG, "Item deleted from Wishlist.");
				silent = false;
				resultListener.showResult(result);
				return;
			}

		// Results with these codes reach neither the listener nor an alert.
		case 5102:
		case 5107:
			break;
		default:
			resultListener.showResult(result);
			return;
		}
	}

	/**
	 * Call function to check whether the item is present in data base
	 * @param bean
	 */
	public final void checkItemPresent(ProductDetailBean bean) {
		silent = true;

		int code = 5100;
		String[] dbQueryParam = { bean.getPId() };

		startRequest(new WishlistDatabaseTask(this, dbQueryParam, 4, code));
	}

	/**
	 * Call function to add an item to data base
	 * @param skuId
	 */
	public final void addItemBySku(String skuId) {
		silent = true;

		int code = 5101;
		String[] dbQueryParam = { skuId };

		WishlistDatabaseTask responseTask = new WishlistDatabaseTask(this, dbQueryParam, 1,
				code);
		AppLog.debug(LOG_TAG, "dbQueryParam:" + dbQueryParam.toString());
		startRequest(responseTask);
	}

	/**
	 * @param urlCode
	 * @param nameValuePairs
	 * @param silentCall
	 */
	public final void fetchWishlist(String urlCode, List<NameValuePair>nameValuePairs, boolean silentCall) {
		AppLog.debug(LOG_TAG, urlCode);
		silent=silentCall;
		WishlistFetchTask task = new WishlistFetchTask(this,
				nameValuePairs, urlCode);
		startRequest(task);
	}

	/**
	 * Call function to remove items from data base
	 * @param itemList
	 */
	public final void removeItems(
			ArrayList<ProductDetailBean> itemList) {
		AppLog.debug(LOG_TAG, "removeItemFromDB");

		silent = true;
		int code = 5103;

		// Each item gets its own delete task matching one sku_id, so handleResult sees one 5103
		// result per item and may notify several times. An empty list starts nothing.
		for (int i = 0; i < itemList.size(); i++) {
			String[] dbQueryParam = { itemList.get(i).getPId() };
			WishlistDatabaseTask responseTask = new WishlistDatabaseTask(this, dbQueryParam,
					3, code);
			AppLog.debug(LOG_TAG, "dbQueryParam:" + dbQueryParam.toString());
			startRequest(responseTask);
		}

	}

}

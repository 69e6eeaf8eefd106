package com.lordenor.jcw.refine;

import android.app.Activity;
import android.content.Context;

import com.lordenor.jcw.Screens;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.logging.UserPreferences;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.wishlist.manager.WishlistManager;

/**
 * Saves products in the wish list as the product detail screen's "add to wish list" does:
 * WishlistManager.addItemBySku with the product's p_id, then the stored count +1 on result 5101.
 */
final class WishlistSaver implements ResultView {

	private final Activity context;
	private int saved;

	private WishlistSaver(Activity context) {
		this.context = context;
	}

	static void save(Activity context, String... skus) {
		WishlistSaver view = new WishlistSaver(context);
		for (String sku : skus) {
			int before = view.saved;
			new WishlistManager(view).addItemBySku(sku);
			Screens.waitFor(() -> view.saved > before);
		}
	}

	@Override
	public void showResult(OperationalResult result) {
		if (result.getOperationalCode() == 5101) {
			UserPreferences.setWishlistItemCount(context, UserPreferences.getWishlistItemCount(context) + 1);
			saved++;
		}
	}

	@Override
	public void finishRequest(OperationalResult result) {
	}

	@Override
	public Context getContext() {
		return context;
	}
}

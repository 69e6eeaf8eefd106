/*
 * Confirmation handler that deletes every given cart item through EditCartActivity, whichever
 * dialog button was pressed.
 */
package com.lordenor.jcw.cart.activity;

import android.content.DialogInterface;

import com.lordenor.jcw.cart.adapter.EditCartAdapter;
import com.lordenor.jcw.cart.model.CartItem;

import java.util.ArrayList;
import java.util.Iterator;

final class ClearCartConfirmListener implements android.content.DialogInterface.OnClickListener {
	final EditCartActivity activity;
	final ArrayList items;
	ClearCartConfirmListener(EditCartActivity editcartactivity, ArrayList arraylist)
	{
		activity = editcartactivity;
		items = arraylist;
	}

	public final void onClick(DialogInterface dialoginterface, int j) {
		// The counter is set to the item count before any deleteItem call so the activity can
		// count completions down; an empty list sets it to 0 and issues no deletions.
		activity.pendingRequests = items.size();
		activity.showProgress();
		EditCartAdapter.selectedPosition = -1;
		CartItem cartitem;
		// The loop's update clause calls deleteItem after each next(), so each item is deleted
		// once, in list order.
		for(Iterator iterator = items.iterator(); iterator.hasNext(); activity.deleteItem(cartitem))
			cartitem = (CartItem)iterator.next();

	}
}

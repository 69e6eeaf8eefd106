/*
 * Handles a tap on an address row, choosing a path by the adapter's navigationFlow, compared
 * case-insensitively. The credit-card flow returns the address as the billing choice and finishes
 * the activity. The shipping flow returns an address already flagged as default; otherwise it
 * makes this address the only default locally, sends an update, and leaves finishing to showResult
 * on code 7008. The billing flow asks a yes/no question whose listeners return the result. Any
 * other flow asks the activity to update a row that is not already the default.
 */
package com.lordenor.jcw.account.adapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.lordenor.jcw.R;
import com.lordenor.jcw.logging.AppLog;

/**
 * Handles the clicks on an address row.
 * 
 */
final class AddressSelectClickListener implements View.OnClickListener {
	final AddressBookAdapter adapter;
	final int position;

	/**
	 * Creates a new instance.
	 * 
	 * @param parent
	 *            the parent that created this class.
	 * @param position
	 *            the position of selected the item.
	 */
	AddressSelectClickListener(AddressBookAdapter parent, final int position) {
		this.adapter=parent;
		this.position = position;
	}

	@Override
	public final void onClick(final View v) {

		// navigationFlow must be non-null, since equalsIgnoreCase is called on it.
		if (adapter .navigationFlow
				.equalsIgnoreCase("INTENT_CREDIT_CARD")) {

			AppLog.verbose(adapter.TAG, "from credit card billing address");

			Intent intent = new Intent();
			intent.putExtra(
					"BILLING_ADDRESS_BEAN_SELECTED_FOR_CREDIT_CARD",
					adapter.addresses.get(position));
			adapter. activity.setResult(adapter.resultCode, intent);
			adapter. activity.finish();

		} else if (adapter.navigationFlow
				.equalsIgnoreCase("INTENT_SHIPPING_ADDRESS")) {

			AppLog.verbose(adapter.TAG, "from Checkout shipping address");
			// Stored on the adapter so showResult can return it after the update finishes.
			adapter.shippingAddress =  adapter.addresses.get(position);
			
			// Only a flag of "N" (any case) starts an update; any other value takes the else
			// branch and returns the address at once.
			if(adapter.shippingAddress.getShippingAddress().equalsIgnoreCase("N")){
				// Clears every row's flag first, so after the next steps only the tapped row reads
				// "Y".
				for (int i = 0; i <  adapter.addresses.size(); i++) {
				
				     adapter.addresses.get(i).setShippingAddress("N");
				}
				
				
				adapter.updateAddress(adapter.shippingAddress);
				
				 // The local flag is set after the update call returns, so the list shows this row
				 // as the default.
				 adapter.addresses.get(position).setShippingAddress("Y");
				
			}else{
			
			Intent intent = new Intent();
			intent.putExtra("shipping_address_chk", adapter.addresses.get(position));
			 adapter. activity.setResult(adapter.resultCode, intent);
			 adapter. activity.finish();
			}
			

		} else if (adapter.navigationFlow
				.equalsIgnoreCase("INTENT_BILLING_ADDRESS")) {
			AppLog.verbose(adapter.TAG, "from Checkout billing address");
			// The billing choice reuses the shippingAddress field and is handed to both dialog
			// listeners.
			adapter.shippingAddress = adapter.addresses.get(position);
			
			String msg  = adapter.activity.getResources().getString(R.string.chk_billing_shipping_confirm);
			final AlertDialog.Builder alertDialog = new AlertDialog.Builder(adapter.activity);
	 

			alertDialog
					.setCancelable(true)
					.setNegativeButton(adapter.activity.getResources().getString(R.string.no), new NoConfirmListener(adapter, adapter.shippingAddress))
					.setPositiveButton(adapter.activity.getResources().getString(R.string.yes), new YesConfirmListener(adapter, adapter.shippingAddress))
					.setMessage(msg).setTitle("");

			AlertDialog alert = alertDialog.create();
			alert.show();

		} else {
			
				// Tapping a row already flagged "y" does nothing in this flow.
				if (!adapter.addresses.get(position)
						.getShippingAddress()
						.equalsIgnoreCase("y")) {
					 
					adapter.selectedDefaultPosition = position;
					AppLog.verbose(AddressBookAdapter.TAG,
							"table layout click"
									+ position + "\nselectedDefaultAddressPosition="
									+  adapter.selectedDefaultPosition);

					adapter.activity.updateAddress(adapter.addresses.get(position));
				}

		}
	}

	
	 
		
	
}

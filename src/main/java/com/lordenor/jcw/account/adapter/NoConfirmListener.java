/*
 * Handles the negative button of the dialog shown when an address is picked in the billing flow.
 * It records in the adapter that the address is not also the shipping address, returns the address
 * with that flag under the adapter's result code, then closes the dialog and the activity.
 */
package com.lordenor.jcw.account.adapter;

import android.content.DialogInterface;
import android.content.Intent;

import com.lordenor.jcw.account.model.AddressbookModel;

final class NoConfirmListener implements android.content.DialogInterface.OnClickListener {

	final AddressBookAdapter adapter;
	final AddressbookModel billingAddress;
	 
	NoConfirmListener(final AddressBookAdapter adapter, AddressbookModel billingAddress) {
		this.adapter=adapter;
		this.billingAddress = billingAddress;

	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		// Set on the adapter first so the intent below reads the same value.
		adapter.isShippingAddress = false;

		Intent intent = new Intent();
		intent.putExtra("is_shipping_address", adapter.isShippingAddress);
		intent.putExtra("billing_address_chk",billingAddress);
		// The result is set before finish() so the caller receives it.
		adapter.activity.setResult(adapter.resultCode, intent);
		dialog.dismiss();
		adapter. activity.finish();
	
		
	}

}

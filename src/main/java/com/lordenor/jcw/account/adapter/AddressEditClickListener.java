/*
 * Handles a tap on a row's edit icon. It records the row index in the adapter, then opens
 * EditAddressActivity for a result. That activity receives the tapped address and the adapter's
 * navigation flow, and the calling activity's selectResultCode serves as the request code.
 */
package com.lordenor.jcw.account.adapter;

import android.content.Intent;
import android.view.View;

import com.lordenor.jcw.account.activity.EditAddressActivity;
import com.lordenor.jcw.account.model.AddressbookModel;
import com.lordenor.jcw.logging.AppLog;

/**
 * Handles the clicks on the edit button.
 */
final class AddressEditClickListener implements View.OnClickListener {

	

	
	/**
	 * Shared adapter whose address list and activity this listener reads.
	 */
	final AddressBookAdapter adapter;
	/**
	 * Fixed at bind time, so each recycled row gets a new listener holding its current index.
	 */
	final int position;
	/**
	 * Constructs a new instance.
	 * 
	 * @param position
	 *            the position of the item that was selected.
	 */
	AddressEditClickListener(AddressBookAdapter adapter,  int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(final View v) {
		 
		// Stored before launching, so the tapped index can be read back through
		// getSelectedPosition.
		adapter.selectedPosition=position;
				
		AppLog.verbose(AddressBookAdapter.TAG, "addressbean button click"
				+ adapter.addresses.get(position) + "\nposition" + position);

		final AddressbookModel shippingAddressBean =  adapter.addresses.get(position);
		Intent intent = new Intent(adapter.activity, EditAddressActivity.class);
				

		// This key is the same string the adapter holds in selectedAddressKey.
		intent.putExtra("selectedAddressModel", shippingAddressBean);
		intent.putExtra("navigation_flow", adapter.navigationFlow);
		adapter. activity.startActivityForResult(intent,
				adapter.activity.selectResultCode);
		
		

	}

	

}

/*
 * Binds saved addresses to list rows and attaches edit and select click listeners to each row. The
 * listeners share this adapter's package fields: navigationFlow, resultCode, shippingAddress,
 * selectedPosition and isShippingAddress. The adapter also acts as the ResultView for an account
 * service call. updateAddress sends the chosen address as JSON under the "data" field with op
 * updateMyAccountAddress. When showResult sees code 7008, it hands the stored shippingAddress back
 * to the calling activity and finishes it. Which of these paths a row click takes depends on the
 * navigation flow given at construction.
 */
package com.lordenor.jcw.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.account.activity.AddressBookAtivity;
import com.lordenor.jcw.account.model.AddressbookModel;
import com.lordenor.jcw.account.service.AccountService;
import com.lordenor.jcw.activity.util.ActivityUtils;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.logging.UserPreferences;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressBookAdapter extends BaseAdapter implements ResultView{
	
	/**
	 * Log tag, also read by both click listeners so their messages share this prefix.
	 */
	public static final String TAG =  "JCWApp:" + AddressBookAdapter.class.getSimpleName();
	private final String selectedAddressKey="selectedAddressModel";
	/**
	 * The parent activity that creates this {@link AddressBookAdapter}.
	 */
	/* package */ AddressBookAtivity activity;
	/* package */ int resultCode = 10;
 /* package */ int selectedPosition=-1;
	/* package */ int selectedDefaultPosition;
	/* package */ ArrayList<AddressbookModel> addresses;
	/* package */ AddressbookModel shippingAddress;
	/* package */ boolean isShippingAddress = false;
	/**
	 * The navigation flow in which the address list is used.
	 */
	/* package */ String navigationFlow;

	

	/**
	 * Constructs a new instance.
	 * 
	 * @param activity
	 *            the parent activity.
	 * @param addresses
	 *            the address to display.
	 * @param navigationFlow
	 *            the navigation flow in which the address list is used.
	 */
	public AddressBookAdapter(final AddressBookAtivity activity,
			final ArrayList<AddressbookModel> addresses,
			final String navigationFlow) {

		this.activity = activity;
		this.addresses = addresses;
		this.navigationFlow = navigationFlow;
	}

	
	public final int getSelectedPosition(){
		return selectedPosition;
	}

	/**
	 * Update the address.
	 * 
	 * @param AddressbookModel
	 *            the address bean to update.
	 */
	public final void updateAddress(final AddressbookModel AddressbookModel) {

		List<NameValuePair> nameValuePair = new LinkedList<NameValuePair>();
		JSONObject objIp = new JSONObject();
		try {

			objIp.put("city", AddressbookModel.getCity());

			objIp.put("label", AddressbookModel.getLabel());

			// Always sends "Y", whatever flag the model currently holds, so the request marks this
			// address as the shipping default.
			objIp.put("shipping_address", "Y");

			objIp.put("address_line_1", AddressbookModel.getAddressLine1());

			objIp.put("state", AddressbookModel.getState());

			// The customer id comes from the stored user details of the activity, not from the
			// model.
			objIp.put("customer_id",UserPreferences.getUserDetails(activity).getUserID() );

			objIp.put("first_name", AddressbookModel.getFirstName());

			objIp.put("company", AddressbookModel.getCompany());

			objIp.put("address_line_2", AddressbookModel.getAddressLine2());

			objIp.put("zipcode", AddressbookModel.getZipcode());
			objIp.put("address_id", AddressbookModel.getAddressId());

			objIp.put("last_name", AddressbookModel.getLastName());

			// The country is always sent as "US"; the model's country value is not read here.
			objIp.put("country", "US");

			objIp.put("phone_number", AddressbookModel.getPhoneNumberCell());

		} catch (JSONException e2) {
			e2.printStackTrace();

		}

		nameValuePair.add(new BasicNameValuePair("op", "updateMyAccountAddress"));
		String dataStr = objIp.toString();
		nameValuePair.add(new BasicNameValuePair("data", dataStr));

		// Passes this adapter as the ResultView, so the service's outcome arrives at showResult
		// and finishRequest below.
		AccountService accountService = new AccountService(this);
		accountService.updateAddress( AppConfig.accountUrl, nameValuePair, false);
	}

	@Override
	public final void finishRequest(OperationalResult result) {

	}

	@Override
	public final void showResult(OperationalResult result) {

		final int code = result.getResultCode();

		// Only code 7008 is acted on; any other code leaves the screen as it is.
		if (code == 7008) {
			AppLog.verbose(TAG, "Update Address");

			// Only a row click in the shipping checkout flow sets this field, so without that
			// click the activity stays open.
			if (shippingAddress != null) {

				Intent intent = new Intent();

				intent.putExtra("shipping_address_chk", shippingAddress);
				activity.setResult(resultCode, intent);
				activity.finish();
			}
		}
	}
 
	/**
	 * Return the address.
	 * 
	 * @return the addresses.
	 */
	public final ArrayList<AddressbookModel> getAddresses() {

		return addresses;
	}

	/**
	 * Returns the {@link Context} in which the
	 * {@link AddressBookAdapter} was created.
	 * 
	 * @return the context in which the address book adapter was created.
	 */
	@Override
	public final Context getContext() {

		return activity;
	}

	@Override
	public int getCount() {
		return addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View row, ViewGroup parent) {
		 
		AddressViewHolder holder;

		// Inflates and caches the child views in a holder only for a new row; a recycled row
		// reuses the holder stored in its tag.
		if (row == null) {
			row = LayoutInflater.from(activity).inflate(R.layout.addressbook_row,
					null);
			 holder = new AddressViewHolder();
			holder.label = (TextView) row.findViewById(R.id.mLabelTV);
			holder.name = (TextView) row.findViewById(R.id.mNameTV);
			holder.company = (TextView) row.findViewById(R.id.mCompanyTV);
			holder.firstAddress = (TextView) row.findViewById(R.id.mFirstAddressTV);
			holder.secondAddress = (TextView) row.findViewById(R.id.mSecondAddressTV);
			holder.state = (TextView) row.findViewById(R.id.mStateTV);
			holder.country = (TextView) row.findViewById(R.id.mCountryTV);
			holder.telephone = (TextView) row.findViewById(R.id.mTelephoneTV);
			holder.defaultIcon = (ImageView) row.findViewById(R.id.mDefaultAddressIV);
			holder.editIcon = (ImageView) row.findViewById(R.id.mEditRL);
			holder.tableLayout = (TableLayout) row.findViewById(R.id.tableLayout1);
			
			

			row.setTag(holder);
		}
		else {
			holder = (AddressViewHolder) row.getTag();
		}

		// Listeners are rebuilt on every bind because a recycled row may now show a different
		// position.
		holder.editIcon.setOnClickListener(new AddressEditClickListener(this, position));

		final AddressbookModel addeModel = addresses.get(position);
		holder.label.setText(addeModel
				.getLabel());
		holder.name.setText(addeModel
				.getFirstName() + " " + addeModel
				.getLastName());

		// The company line shows only when its text is longer than one character; null, an empty
		// string or a single character hides it.
		if (addeModel.getCompany() != null
				&& addeModel.getCompany().length() > 1) {
			holder.company.setVisibility(View.VISIBLE);
			holder.company.setText(addeModel.getCompany());
		} else {
			holder.company.setVisibility(View.GONE);
		}
		holder.firstAddress.setText(addeModel
				.getAddressLine1());
		if (addeModel.getAddressLine2() != null
				&& addeModel.getAddressLine2().length() > 1) {
			holder.secondAddress.setVisibility(View.VISIBLE);
			holder.secondAddress.setText(addeModel
					.getAddressLine2());
		} else {
			holder.secondAddress.setVisibility(View.GONE);
		}
		// Joins city, state and zip, so "Boise", "ID" and "83702" display as "Boise, ID, 83702".
		holder.state.setText(addeModel
				.getCity() + ", " + addeModel
				 .getState() +  ", " + addeModel
				.getZipcode());
		 
		holder.telephone.setText( ActivityUtils.formatPhoneNumber(
				addeModel
				.getPhoneNumberCell()) );
		// The shipping flag must not be null here; "y" or "Y" shows the default-address icon.
		final String defauIcon = addeModel.getShippingAddress();
		if (defauIcon.equalsIgnoreCase("y")) {
			holder.defaultIcon.setVisibility(View.VISIBLE);
		} else {
			holder.defaultIcon.setVisibility(View.GONE);
		}
		holder.country.setText(addeModel.getCountry());
		// The whole table area of the row handles selection, separate from the edit icon's
		// listener.
		holder.tableLayout.setOnClickListener(new AddressSelectClickListener(this, position));
		
		return row;
	}

	
}

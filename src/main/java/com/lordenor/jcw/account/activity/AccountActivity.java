package com.lordenor.jcw.account.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.account.adapter.AccountListAdapter;
import com.lordenor.jcw.activity.BaseActivity;

public class AccountActivity extends BaseActivity {

	public static final String TAG = "JCWApp:" + AccountActivity.class.getSimpleName();

	private ListView listView;

	private AccountListAdapter adapter;
	/**
	 * Rows appear in this array's order because the adapter receives it unchanged. Reordering here
	 * reorders the menu.
	 */
	private final String[] options = { "Address Book", "Account Setting",
			"Payment Option", "Order History" };

	public AccountActivity() {
		super(true);
	}

	/**
	 * Instantiating the ListView item click listener
	 */
	AdapterView.OnItemClickListener itemClickListener = new AccountMenuListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/*
		 * setupLayout sets the base layout, can select as per the calculation
		 * of child layout
		 */
		setupLayout(R.layout.activity_account,R.layout.title_text_button);

		/** setting screen title */
		TextView titleText = (TextView) findViewById(R.id.titleText);		
		titleText.setText(getResources().getString(R.string.account_management));
		
		/** Removing the back button */
		((Button) findViewById(R.id.leftImageButton)).setVisibility(View.INVISIBLE);		
		
		listView = (ListView) findViewById(R.id.mAccountOptionsListView);	
		/** Setting the item click listener of the account options list */
		listView.setOnItemClickListener(itemClickListener);
		
		//creating the object of adapter to contain the list of elements into account menu list view 
		adapter = new AccountListAdapter(this, options);
	    listView.setAdapter(adapter);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the rows each time the screen comes back to the foreground. The option labels
		// never change.
		adapter.notifyDataSetChanged();
	}
	
}

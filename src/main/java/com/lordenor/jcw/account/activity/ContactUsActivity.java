/*
 * Shows the contact screen under a title bar with a hidden left button and records a page view.
 * The call row opens the phone dialer with a fixed number, and the address row is given a
 * ContactUsClickListener built with this activity.
 */
package com.lordenor.jcw.account.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.OmnitureTracker;

import java.util.LinkedHashMap;

public class ContactUsActivity extends BaseActivity {
	public static final String logTag = "JCWApp:" + ContactUsActivity.class.getSimpleName();

	public ContactUsActivity() {
		super(true);
	}
	/**
	 * Click Listener for all view
	 */

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch(v.getId()) {

			// ACTION_DIAL only fills in the dialer and needs no call permission. The address row is
			// wired to ContactUsClickListener, which opens the map.
			case R.id.addressRL:
			case R.id.callLayout:
				Intent intent = new Intent(Intent.ACTION_DIAL);
				// The number goes in as a tel: URI, so the dialer opens with it filled in and the
				// user still has to place the call.
				intent.setData(Uri.parse("tel:"+"555-010-0100"));
				startActivity(intent);
				break;
			}

		}
	};

	/**
	 * @Function onCreate
	 * @param savedInstanceState
	 * @return
	 * @purpose will set App Title
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(R.string.contact);
		// The page view is recorded before the layout is set up.
		OmnitureTracker.getInstance().trackPage(getString(R.string.contact_us), getString(R.string.about_us_page), getString(R.string.about_us_page), new LinkedHashMap<Integer, String>(), new LinkedHashMap<Integer, String>(), "", "");

		setupLayout(R.layout.activity_contact_us,R.layout.title_text_button);     
		TextView titleText = (TextView)findViewById(R.id.titleText);
		titleText.setText(getResources().getString(R.string.contact));
		Button backButton = (Button)findViewById(R.id.leftImageButton);
		backButton.setVisibility((View.INVISIBLE));
		LinearLayout addressLayout = (LinearLayout) findViewById(R.id.addressRL);
		// The address row gets its own listener object instead of the shared one that the call row
		// uses.
		addressLayout.setOnClickListener(new ContactUsClickListener(this));
		LinearLayout callLayout = (LinearLayout) findViewById(R.id.callLayout);
		callLayout.setOnClickListener(clickListener);   
	}  

}

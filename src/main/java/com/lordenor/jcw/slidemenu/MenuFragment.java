/*
 * List fragment that builds the slide menu and routes its clicks. onActivityCreated fills a
 * MenuAdapter with fixed rows. Header rows have no target class. Ordinary rows name the activity
 * to open. Rows such as rate-this-app have no target and are recognised by title. Clicks go
 * through the BaseActivity passed to setActivity, which must be set before the user clicks.
 * AppSession's dirty flag acts as the signed-in state: account pages first ask the user to sign
 * in, and signing out is confirmed through a dialog handled by SignInDialogListener and
 * CancelDialogListener.
 */
package com.lordenor.jcw.slidemenu;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.account.activity.AboutUsActivity;
import com.lordenor.jcw.account.activity.AccountActivity;
import com.lordenor.jcw.account.activity.ContactUsActivity;
import com.lordenor.jcw.account.activity.HelpAndFAQsActivity;
import com.lordenor.jcw.account.activity.LoginActivity;
import com.lordenor.jcw.account.activity.OrderHistoryActivity;
import com.lordenor.jcw.account.activity.TrackOrderActivity;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.browse_product.activity.BrandActivity;
import com.lordenor.jcw.browse_product.activity.MoreCategoriesActivity;
import com.lordenor.jcw.home.activity.HomeActivity;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.wishlist.activity.WishlistActivity;

public class MenuFragment extends ListFragment {

	MenuAdapter adapter;
	public static final String TAG = "JCWApp:"+MenuFragment.class.getSimpleName();
	BaseActivity activity;

	/**
	 * Both the builder and the dialog are made non-cancelable, so only OK or Cancel closes it.
	 * isConfirm true makes OK sign out, and startActivityName is the activity to open after login.
	 */
	private void showConfirmDialog(String title, String message,
			boolean isConfirm,
			String startActivityName) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
		alertDialog
		.setCancelable(false)
		.setPositiveButton(getResources().getString(R.string.ok),
				new SignInDialogListener(this, isConfirm,
						startActivityName)).setMessage(message)
						.setTitle(title);

		alertDialog.setNegativeButton(getString(R.string.cancel),
				new CancelDialogListener(this));
		AlertDialog dialog = alertDialog.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	public final MenuAdapter getAdapter()
	{
		return adapter;
	}

	public final void setActivity(BaseActivity act)
	{
		activity = act;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AppLog.debug(TAG,"onActivityCreated");
		// Created here, before onResume, which calls notifyDataSetChanged on it.
		adapter = new MenuAdapter(this,getActivity());
		adapter.add(new MenuItem2(getString(R.string.Home), false, HomeActivity.class));
		adapter.add(new MenuItem2(getString(R.string.shop), true, null));
		adapter.add(new MenuItem2(getString(R.string.categories), false, MoreCategoriesActivity.class));
		adapter.add(new MenuItem2(getString(R.string.brands), false, BrandActivity.class));
		adapter.add(new MenuItem2(getString(R.string.my_account), true, null));
		// The label chosen here is only initial, because MenuAdapter relabels this row from the
		// session on every bind.
		if(!AppSession.getInstance().dirty)
		{
			adapter.add(new MenuItem2(getString(R.string.sign_in), false,LoginActivity.class));
		}
		else
		{
			adapter.add(new MenuItem2(getString(R.string.sign_out),false,LoginActivity.class));
		}
		adapter.add(new MenuItem2(getString(R.string.account_management),false,AccountActivity.class));
		adapter.add(new MenuItem2(getString(R.string.track_order),false,TrackOrderActivity.class));
		adapter.add(new MenuItem2(getString(R.string.wishlist), false, WishlistActivity.class));
		adapter.add(new MenuItem2(getString(R.string.apps), true, null));
		// This row has no target class, so its click reaches the null-target branch of
		// onListItemClick.
		adapter.add(new MenuItem2(getString(R.string.auto_parts_warehouse), 
				false, null));

		adapter.add(new MenuItem2(getString(R.string.about_us), true, null));
		adapter.add(new MenuItem2(getString(R.string.about_JCW), false, AboutUsActivity.class));
		adapter.add(new MenuItem2(getString(R.string.contact),false,ContactUsActivity.class));
		adapter.add(new MenuItem2(getString(R.string.help_faq),false,HelpAndFAQsActivity.class));
		// Recognised by title in onListItemClick, which opens the store for APP_PNAME.
		adapter.add(new MenuItem2(getString(R.string.ratethisapp),false,null));
		setListAdapter(adapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.slide_menu_list, null);
		return view;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Header rows are clickable too. Like the app row, they fall into the null-target branch
		// below.
		MenuItem2 item = (MenuItem2) getListAdapter().getItem(position);
		if (item.getTargetActivity() != null) {
			// Account management and order history need a signed-in session. Without one, the
			// confirm dialog leads to login and passes the wanted class name on.
			if (item.getTargetActivity().equals(AccountActivity.class)
					|| item.getTargetActivity().equals(
							OrderHistoryActivity.class)) {
				if (!AppSession.getInstance().dirty)
					showConfirmDialog("",
							getString(R.string.sign_in_message), false,
							item.getTargetActivity().getName());
				else
					activity.navigateTo(item.getTargetActivity());
			} else if (item.getTargetActivity().equals(LoginActivity.class)) {
				// For the login row, a signed-in user is asked to confirm signing out; otherwise
				// LoginActivity opens.
				if (AppSession.getInstance().dirty) {
					AppLog.debug(TAG,"sign out:"+position);
					showConfirmDialog("",getString(R.string.sign_out_message),true,null);
				} else {
					activity.navigateTo(item.getTargetActivity());
				}
			} else if(item.getTargetActivity().equals(TrackOrderActivity.class)){
				// Signed-in users tracking an order are sent to order history instead of
				// TrackOrderActivity.
				if(AppSession.getInstance().dirty)
					activity.navigateTo(OrderHistoryActivity.class);
				else
					activity.navigateTo(item.getTargetActivity());
			} else {


				activity.navigateTo(item.getTargetActivity());
			}
		} else {
			// Only the rate-this-app row is handled by title. Any other row without a target goes
			// to navigateTo with null.
			if (item.getTitle().equalsIgnoreCase(
					getString(R.string.ratethisapp)))
				activity.openMarket(activity.getResources().getString(
						R.string.APP_PNAME));
			else {
				activity.navigateTo(item.getTargetActivity());
			}
		}
		AppLog.debug(TAG,"onListItemClick:"+position);

	}

	@Override
	public void onResume() {
		super.onResume();
		AppLog.info(TAG,"onResume");
		// Rebinding on resume refreshes the sign-in label after the session changed in another
		// activity.
		adapter.notifyDataSetChanged();
	}
}

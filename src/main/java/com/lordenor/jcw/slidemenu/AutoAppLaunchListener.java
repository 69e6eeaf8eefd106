/*
 * Handles the free button on the slide menu's app rows. For the two titles matched against string
 * resources, it opens the installed package's launcher activity if there is one. Otherwise it
 * passes that package name to the activity's openMarket. After that, it calls navigateTo with the
 * item's target activity for every title.
 */
package com.lordenor.jcw.slidemenu;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.lordenor.jcw.R;

final class AutoAppLaunchListener implements View.OnClickListener {
	
	final MenuAdapter adapter;
	final MenuItem2 item;

	AutoAppLaunchListener(MenuAdapter menuadapter,MenuItem2 menuitem) {
		super();
		adapter = menuadapter;
		item = menuitem;
	}

	@Override
	public final void onClick(View view) {
		if(item.getTitle().equalsIgnoreCase(adapter.fragment.getString(R.string.auto_parts_warehouse)))
		{
			// The ACTION_MAIN intent is replaced at once by the launch intent, which
			// PackageManager returns as null when the package is not installed or has no launcher
			// entry.
			Intent i = new Intent(Intent.ACTION_MAIN);
			final PackageManager pm = adapter.fragment.getActivity().getPackageManager();
			i = pm.getLaunchIntentForPackage(adapter.fragment.getString(R.string.apw_pkg));
			if (i != null)
			{
				i.addCategory(Intent.CATEGORY_LAUNCHER);
				adapter.fragment.startActivity(i);
			}
			else
			{
				// The same package-name resource serves as the launch target and the store lookup.
				String url=adapter.fragment.getResources().getString(R.string.apw_pkg);
				adapter.fragment.activity.openMarket(url);
			}
		}
		else if(item.getTitle().equalsIgnoreCase(adapter.fragment.getString(R.string.automd)))
		{
			Intent i = new Intent(Intent.ACTION_MAIN);
			final PackageManager pm = adapter.fragment.getActivity().getPackageManager();
			i = pm.getLaunchIntentForPackage(adapter.fragment.getString(R.string.automd_pkg));
			if (i != null)
			{
				i.addCategory(Intent.CATEGORY_LAUNCHER);
				adapter.fragment.startActivity(i);
			}
			else
			{
				// As in the first branch, the package-name string goes to openMarket when the app
				// cannot be launched.
				String url=adapter.fragment.getResources().getString(R.string.automd_pkg);
				adapter.fragment.activity.openMarket(url);
			}
		}
		// This runs after either launch branch and for any other title as well.
		adapter.fragment.activity.navigateTo(item.getTargetActivity());	
	}
}

package com.google.android.gms.maps;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the map library's map fragment (the library can't be had here), a plain
 * support-library fragment with only the member MapLocationActivity calls. Its view is a text
 * view in which the map shows its markers; getMapAsync hands the map over on the main thread.
 * <p>
 * The support library used here can't inflate a &lt;fragment&gt; tag on this platform (the
 * framework's own fragments take it), so a layout places the map through the nested Host view:
 * it adds a SupportMapFragment under its own id to the activity's support fragment manager.
 */
public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	public SupportMapFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView view = new TextView(inflater.getContext());
		map.setView(view);
		return view;
	}

	public void getMapAsync(final OnMapReadyCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onMapReady(map);
			}
		});
	}

	/** Layout container that holds a SupportMapFragment under the container's id. */
	public static class Host extends FrameLayout {

		public Host(Context context, AttributeSet attrs) {
			super(context, attrs);
			while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
				context = ((ContextWrapper) context).getBaseContext();
			}
			if (context instanceof FragmentActivity && getId() != View.NO_ID) {
				FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
				if (manager.findFragmentById(getId()) == null) {
					manager.beginTransaction().add(getId(), new SupportMapFragment()).commit();
					manager.executePendingTransactions();
				}
			}
		}
	}
}

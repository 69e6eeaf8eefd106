package com.lordenor.jcw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenor.jcw.home.activity.HomeActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): starts the stand-in server and runs the app from its launcher as
 * Robolectric's host does it, until Home shows; prints what each screen shows and writes
 * screenshots under target/. Runs only when named: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A phone screen tall enough to show the whole home screen down to the top brands.
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

	@ClassRule
	public static final StandIn standIn = new StandIn();

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
		// The first start has no saved vehicle: the splash offers its two buttons, and the user
		// continues without a vehicle.
		Screens.waitFor(() -> screen.findViewById(R.id.button_ll).getVisibility() == View.VISIBLE);
		show(screen);
		screen.findViewById(R.id.continue_wo_vehicle_btn).performClick();
		HomeActivity home = Screens.next(screen, HomeActivity.class);
		// Shown once the promotion, the carousel and the brand row are in and no picture still
		// shows the loading image.
		Screens.waitFor(() -> ((TextView) home.findViewById(R.id.home_promo_tv)).length() > 0
				&& ((ViewGroup) home.findViewById(R.id.myviewpager)).getChildCount() > 0
				&& ((ViewGroup) home.findViewById(R.id.shop_Imagell)).getChildCount() > 0
				&& !loading(home.getWindow().getDecorView()));
		show(home);
	}

	private static boolean loading(View view) {
		if (view instanceof ImageView && view.isShown() && ((ImageView) view).getDrawable() != null
				&& shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == R.drawable.img_loading)
			return true;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (loading(((ViewGroup) view).getChildAt(i)))
					return true;
		return false;
	}

	private static void show(Activity screen) throws Exception {
		String name = screen.getClass().getSimpleName();
		System.out.println("== " + name + ": " + Screens.texts(screen));
		View root = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target", "start-" + name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   screenshot: " + file.getAbsolutePath());
	}
}

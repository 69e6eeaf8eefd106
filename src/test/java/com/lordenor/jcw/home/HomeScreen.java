package com.lordenor.jcw.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.home.activity.HomeActivity;
import com.lordenor.jcw.home.model.HomeBrandsModel;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Supplier;

/** Reads the home screen as a user sees it. */
final class HomeScreen {

	private HomeScreen() {
	}

	/** Waits until the screen shows what is expected (pictures load one by one), else fails with the difference. */
	static <T> void await(T expected, Supplier<T> shown) {
		try {
			Screens.waitFor(() -> expected.equals(shown.get()));
		} catch (AssertionError timedOut) {
			assertEquals(expected, shown.get());
			throw timedOut;
		}
	}

	/** The carousel pages that show a category image, by category name (names sorted). */
	static TreeSet<String> categoriesWithImages(HomeActivity home) {
		TreeSet<String> names = new TreeSet<String>();
		ViewPager pager = (ViewPager) home.findViewById(R.id.myviewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			ImageView image = (ImageView) pager.getChildAt(i).findViewById(R.id.content);
			if (image != null && loaded(image))
				names.add(((TextView) pager.getChildAt(i).findViewById(R.id.text)).getText().toString());
		}
		return names;
	}

	/** The carousel page image of that category. */
	static ImageView categoryImage(HomeActivity home, String name) {
		ViewPager pager = (ViewPager) home.findViewById(R.id.myviewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.findViewById(R.id.text) != null
					&& name.equals(((TextView) page.findViewById(R.id.text)).getText().toString()))
				return (ImageView) page.findViewById(R.id.content);
		}
		throw new AssertionError("no carousel page " + name);
	}

	/** The top-brands row: each brand as its logo ("logo:Name") or its name in text ("text:Name"). */
	static List<String> brands(HomeActivity home) {
		List<String> brands = new ArrayList<String>();
		ViewGroup row = (LinearLayout) home.findViewById(R.id.shop_Imagell);
		for (int i = 0; i < row.getChildCount(); i++) {
			View brand = row.getChildAt(i);
			TextView text = (TextView) brand.findViewById(R.id.topBrandText);
			ImageView logo = (ImageView) brand.findViewById(R.id.home_brand_iv);
			if (text.getVisibility() == View.VISIBLE && text.getText().length() > 0)
				brands.add("text:" + text.getText());
			else if (loaded(logo))
				brands.add("logo:" + ((HomeBrandsModel) brand.getTag()).getBrandName());
		}
		return brands;
	}

	/** The brand's view in the top-brands row. */
	static View brand(HomeActivity home, String name) {
		ViewGroup row = (LinearLayout) home.findViewById(R.id.shop_Imagell);
		for (int i = 0; i < row.getChildCount(); i++)
			if (name.equals(((HomeBrandsModel) row.getChildAt(i).getTag()).getBrandName()))
				return row.getChildAt(i);
		throw new AssertionError("no brand " + name);
	}

	/** True when one of the texts the screen shows holds that text. */
	static boolean shows(Activity screen, String part) {
		for (String text : Screens.texts(screen))
			if (text.contains(part))
				return true;
		return false;
	}

	/** True when the view shows a downloaded picture (not empty, not the loading image). */
	private static boolean loaded(ImageView image) {
		return image.getDrawable() != null
				&& shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.img_loading;
	}
}

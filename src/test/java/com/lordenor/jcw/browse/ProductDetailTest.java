/*
 * Tests the product page opened by searching a SKU. It covers the name, price and SKU, adding to
 * the cart, adding to the wish list, the out-of-stock alert, the special-price and custom-fit
 * popups, and the image gallery. The first cart add creates an order, and the next product's add
 * reuses it. Cart state is read through UserPreferences' order id and item count, which carry over
 * from one product to the next within a test. product() and button() wait before reading the page,
 * and loaded() tells a downloaded thumbnail from the placeholder.
 */
package com.lordenor.jcw.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.StandIn;
import com.lordenor.jcw.browse_product.activity.ProductDetailActivity;
import com.lordenor.jcw.browse_product.activity.Scene7viewerActivity;
import com.lordenor.jcw.logging.UserPreferences;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Job 6: the product page: price, info popups, add to cart (new order, then into it), wish list. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

	@ClassRule
	public static final StandIn standIn = new StandIn();

	/** Searching a sku opens its product page; waits for the page to show the product. */
	private static ProductDetailActivity product(String sku) {
		// Searching a SKU opens its product page directly.
		ProductDetailActivity product = Browse.search(sku, ProductDetailActivity.class);
		Screens.waitFor(() -> product.findViewById(R.id.totalProductDetailView).isShown());
		return product;
	}

	private static String button(ProductDetailActivity product, int id) {
		// The condition is true at once, so this only passes through waitFor before the button's
		// label is read.
		Screens.waitFor(() -> true);
		return Screens.text(product, id);
	}

	@Test
	public void addToCartThenAnotherIntoTheSameOrderAndToTheWishList() {
		ProductDetailActivity product = product("P5004G");
		assertEquals("Duramat Duramat Floor Mats, Gray", Screens.text(product, R.id.categoryNameText));
		assertEquals("$69.95", Screens.text(product, R.id.product_price));
		assertEquals("SKU #: P5004G", Screens.text(product, R.id.productID));
		// No order exists before the first add.
		assertEquals("", UserPreferences.getOrderId(product));

		product.findViewById(R.id.addtoCartBtn).performClick();
		// The button's label changing to "View Cart" is taken as the sign that the add request has
		// finished.
		Screens.waitFor(() -> "View Cart".equals(Screens.text(product, R.id.addtoCartBtn)));
		// The order the first add created, compared with the second product's order below.
		String order = UserPreferences.getOrderId(product);
		assertFalse(order.isEmpty());
		assertEquals(1, UserPreferences.getCartItemCount(product));
		assertEquals("The item was added to your cart.", Screens.text(product, R.id.itemaddedTV));

		product.findViewById(R.id.addtoWishListBtn).performClick();
		Screens.waitFor(() -> "View Wish List".equals(Screens.text(product, R.id.addtoWishListBtn)));
		assertEquals("The item was added to your wish list.", Screens.text(product, R.id.itemaddedTV));

		// The next product goes into the same order.
		ProductDetailActivity other = product("P5004B");
		// The second product's wish-list button starts in its plain state, so the first product's
		// wish-list add did not carry over to it.
		assertEquals("Add to Wish List", button(other, R.id.addtoWishListBtn));
		other.findViewById(R.id.addtoCartBtn).performClick();
		Screens.waitFor(() -> "View Cart".equals(Screens.text(other, R.id.addtoCartBtn)));
		// The same order id shows that the second add reused the stored order instead of opening a
		// new one.
		assertEquals(order, UserPreferences.getOrderId(other));
		// One item from each product gives a count of 2.
		assertEquals(2, UserPreferences.getCartItemCount(other));
	}

	@Test
	public void outOfStockShowsItsAlert() {
		ProductDetailActivity product = product("P5003A");
		product.findViewById(R.id.addtoCartBtn).performClick();
		// Waits for a showing alert with exactly this message; the message can be null while
		// another dialog is the latest.
		Screens.waitFor(() -> {
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			return alert != null && alert.isShowing() && shadowOf(alert).getMessage() != null
					&& "This item is out of stock.".equals(shadowOf(alert).getMessage().toString());
		});
		// The button keeps its label and no order is created.
		assertEquals("Add to Cart", Screens.text(product, R.id.addtoCartBtn));
		assertEquals("", UserPreferences.getOrderId(product));
	}

	@Test
	public void infoPopupsOfASpecialPriceDirectFitProduct() {
		ProductDetailActivity product = product("P5002F");
		// A special price hides the amount behind this label.
		assertEquals("Special price", Screens.text(product, R.id.product_price));
		product.findViewById(R.id.product_price).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals("This item has a special price, which is shown in the cart.",
				((TextView) popup.findViewById(R.id.mMessage)).getText().toString());
		popup.findViewById(R.id.okBtn).performClick();
		assertFalse(popup.isShowing());

		View directFit = product.findViewById(R.id.directFitIV);
		// This product shows the custom-fit icon.
		assertTrue(directFit.isShown());
		directFit.performClick();
		popup = ShadowDialog.getLatestDialog();
		assertEquals("Custom Fit", ((TextView) popup.findViewById(R.id.titleTV)).getText().toString());
		assertTrue(popup.isShowing());
	}

	@Test
	public void imageOpensTheGalleryWithItsPagesAndThumbnails() {
		ProductDetailActivity product = product("P5004G");
		// Tapping the image opens the viewer.
		product.findViewById(R.id.prdctImageView).performClick();
		Scene7viewerActivity viewer = Screens.next(product, Scene7viewerActivity.class);
		// The viewer's title leaves out the brand prefix that the product page's name line
		// carries.
		assertEquals("Duramat Floor Mats, Gray", Screens.text(viewer, R.id.prdct_title_tv));
		Gallery thumbnails = (Gallery) viewer.findViewById(R.id.Scene7Gallery);
		// The thumbnails and the page dots show once the pictures have been downloaded.
		Screens.waitFor(() -> thumbnails.getAdapter() != null && loaded(thumbnails, 0) && loaded(thumbnails, 1));
		// Two pictures give two thumbnails, two dots and two pages.
		assertEquals(2, thumbnails.getAdapter().getCount());
		LinearLayout dots = (LinearLayout) viewer.findViewById(R.id.imageIndicatorLayout);
		assertEquals(2, dots.getChildCount());
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.viewer);
		assertEquals(2, pager.getAdapter().getCount());
		ImageView page = (ImageView) pager.getChildAt(0);
		Screens.waitFor(() -> page.getDrawable() instanceof BitmapDrawable
				&& shadowOf(page.getDrawable()).getCreatedFromResId() == -1);

		// Turning the page selects its thumbnail and darkens its dot.
		pager.setCurrentItem(1);
		Screens.waitFor(() -> true);
		assertEquals(1, thumbnails.getSelectedItemPosition());
		// Gray marks the current page's dot.
		int gray = viewer.getResources().getColor(R.color.Gray);
		assertEquals(gray, ((TextView) dots.getChildAt(1)).getCurrentTextColor());
		assertFalse(gray == ((TextView) dots.getChildAt(0)).getCurrentTextColor());
	}

	/** The thumbnail shows its downloaded picture, not the loading placeholder. */
	private static boolean loaded(Gallery thumbnails, int position) {
		// Builds a fresh view for the position from the adapter instead of reading a child already
		// shown.
		ImageView image = (ImageView) thumbnails.getAdapter().getView(position, null, thumbnails)
				.findViewById(R.id.Scene7Image);
		// getCreatedFromResId returns -1 when the drawable was not made from a resource, so the
		// downloaded picture has replaced the placeholder.
		return image.getDrawable() instanceof BitmapDrawable && shadowOf(image.getDrawable()).getCreatedFromResId() == -1;
	}
}

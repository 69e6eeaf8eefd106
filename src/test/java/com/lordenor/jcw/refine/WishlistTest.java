/*
 * Saves every product of the store's products array through WishlistSaver, then opens the wish
 * list from the slide menu. The first test checks the first page, deleting with a confirm dialog,
 * loading the rest on scroll, and opening a row's product detail. The second test opens the list
 * with nothing saved. Counts are taken from the adapter, which holds ten rows plus a "more" footer
 * until the rest has loaded.
 */
package com.lordenor.jcw.refine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.StandIn;
import com.lordenor.jcw.browse_product.activity.ProductDetailActivity;
import com.lordenor.jcw.browse_product.bean.SearchModel;
import com.lordenor.jcw.home.activity.HomeActivity;
import com.lordenor.jcw.logging.UserPreferences;
import com.lordenor.jcw.wishlist.activity.WishlistActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** The wish list: saved products listed ten at a time with their details, deleted, opened. */
@RunWith(RobolectricTestRunner.class)
public class WishlistTest {

	@ClassRule
	public static final StandIn standIn = new StandIn();

	@Test
	public void savedProductsShowTenAtATimeAndDeleteAndOpen() throws Exception {
		HomeActivity home = Screens.startHome();
		// The SKUs come from the products array of the server's store, so the test follows
		// whatever that store holds. More than ten are needed so that a second page exists.
		String[] skus = new String[standIn.server().store.getJSONArray("products").length()];
		for (int i = 0; i < skus.length; i++)
			skus[i] = standIn.server().store.getJSONArray("products").getJSONObject(i).getString("sku");
		assertTrue(skus.length > 10);
		// Each save waits for its 5101 result before the next one starts, so every SKU is saved
		// and counted.
		WishlistSaver.save(home, skus);

		WishlistActivity wishlist = Screens.menu(home, "Wish list", WishlistActivity.class);
		ListView list = (ListView) wishlist.findViewById(R.id.wishListLV);
		// Newest ids first (ORDER BY sku_id DESC): the 3 inch white fog lights lead; ten rows and
		// the "more" footer.
		Screens.waitFor(() -> list.getAdapter().getCount() == 11);
		List<String> texts = Screens.texts(wishlist);
		// In the screen's texts, the first product row comes right after the "Wish list" heading.
		assertEquals("Brightline LED Fog Lights, 3 inch, White", texts.get(texts.indexOf("Wish list") + 1));
		assertTrue(texts.contains("$39.99"));
		// These pads are not among the first ten rows, so their text is not shown yet.
		assertFalse(texts.contains("Apex Stop Ceramic Brake Pads, Front"));

		// Tick the first two rows: Delete asks, then removes them; the stored count follows.
		assertFalse(wishlist.deleteButton.isEnabled());
		list.getChildAt(0).findViewById(R.id.wishListRadioIV).performClick();
		list.getChildAt(1).findViewById(R.id.wishListRadioIV).performClick();
		assertTrue(wishlist.deleteButton.isEnabled());
		wishlist.deleteButton.performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(wishlist.getString(R.string.want_to_remove_item), shadowOf(ask).getTitle().toString());
		// Confirming removes the two ticked rows, leaving 8 rows plus the footer. The stored count
		// drops by two from the number saved.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitFor(() -> list.getAdapter().getCount() == 8 + 1);
		assertEquals(skus.length - 2, UserPreferences.getWishlistItemCount(wishlist));
		assertFalse(Screens.texts(wishlist).contains("Brightline LED Fog Lights, 3 inch, White"));
		assertFalse(wishlist.deleteButton.isEnabled());

		// Scrolling down brings the last two, added under the eight left.
		list.setSelection(8);
		Screens.waitFor(() -> list.getAdapter().getCount() == skus.length - 2);
		// skus.length - 3 is the last row; selecting it brings that row on screen so its text is
		// drawn.
		list.setSelection(skus.length - 3);
		Screens.waitFor(() -> Screens.texts(wishlist).contains("Apex Stop Ceramic Brake Pads, Front"));
		// The front pads are on sale: the sale price shows.
		assertTrue(Screens.texts(wishlist).contains("$49.99"));
		// Back at the top, the 4 inch white fog lights now show, since the 3 inch ones were
		// deleted.
		list.setSelection(0);
		Screens.waitFor(() -> Screens.texts(wishlist).contains("Brightline LED Fog Lights, 4 inch, White"));

		// A row opens the product's detail.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent detail = Screens.startedScreen(wishlist);
		assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
		SearchModel product = (SearchModel) detail.getBundleExtra("BUNDLE").getSerializable("search");
		assertEquals("P5006LW", product.getPdpId());
		// The detail screen knows the product is saved; its wish list icon leads back.
		ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, detail).setup().get();
		Button wish = (Button) page.findViewById(R.id.addtoWishListBtn);
		Screens.waitFor(() -> wish.getText().toString().equals(page.getString(R.string.view_wishlist)));
		assertTrue(Screens.texts(page).contains("SKU #: P5006LW"));
		// The wish list icon finishes the detail and starts no new screen, which leaves the wish
		// list beneath it.
		page.findViewById(R.id.wishlist_imgbtn).performClick();
		assertTrue(page.isFinishing());
		assertTrue(Screens.started(page).isEmpty());
	}

	@Test
	public void emptyWishListSaysSo() {
		HomeActivity home = Screens.startHome();
		WishlistActivity wishlist = Screens.menu(home, "Wish list", WishlistActivity.class);
		// The empty text view becomes visible once the wish list has loaded with no items.
		Screens.waitFor(() -> wishlist.findViewById(R.id.noItemsTV).getVisibility() == View.VISIBLE);
		assertTrue(Screens.texts(wishlist).contains(wishlist.getString(R.string.wishlist_no_items)));
	}
}

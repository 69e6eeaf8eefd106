/*
 * Tests the family page reached from a category listing and from a search. The page shows name,
 * product number, brand, a sale price range, feature bullets, a review count and an image, and it
 * opens its reviews. Choosing a family on the related screen reloads the page with that family.
 * The related screen is built by hand from the intent the page started, and its result is handed
 * back with receiveResult, as the system does when a screen started for a result finishes. The
 * special-price popup and a family without reviews are covered too. The fixed w360dp-h640dp
 * qualifier keeps widths and line counts the same in each run.
 */
package com.lordenor.jcw.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.StandIn;
import com.lordenor.jcw.browse_product.activity.CustomerReviewActivity;
import com.lordenor.jcw.browse_product.activity.ProductFamilyDetailActivity;
import com.lordenor.jcw.browse_product.activity.RelatedProductActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Job 4: the family page: details, its reviews, a related family (reloads), the special price popup. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FamilyDetailTest {

	@ClassRule
	public static final StandIn standIn = new StandIn();

	@Test
	public void detailsReviewsAndARelatedFamily() {
		ProductFamilyDetailActivity detail = Browse.family("Brakes", "Ceramic Brake Pads");
		// One snapshot of the page's texts is used for the checks that follow.
		List<String> texts = Screens.texts(detail);
		assertTrue(texts.toString(), texts.contains("Apex Stop Ceramic Brake Pads"));
		assertTrue(texts.contains("Product #: PF5001"));
		assertTrue(texts.contains("Brand: Apex Stop"));
		// On sale: the range of the sale prices.
		assertEquals("$44.99-$49.99", Screens.text(detail, R.id.product_price));
		// The page spans the screen: the name and the price read on normal lines.
		assertTrue(Screens.wide(detail.findViewById(R.id.categoryNameText)));
		// At full width the price range fits on one line; a narrower layout would wrap it.
		assertEquals(1, ((TextView) detail.findViewById(R.id.product_price)).getLineCount());
		// The bullet belongs to the pad family and must be gone after the reload.
		assertTrue(texts.contains("• Quiet stops"));
		assertTrue(texts.contains("Customer Reviews (2)"));
		assertTrue(texts.contains("Add Vehicle"));
		ImageView image = (ImageView) detail.findViewById(R.id.prdctImageView);
		// The drawable becomes a BitmapDrawable only once the picture has loaded.
		Screens.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);

		detail.findViewById(R.id.product_customer_reviews_layout).performClick();
		CustomerReviewActivity reviews = Screens.next(detail, CustomerReviewActivity.class);
		ListView reviewList = (ListView) reviews.findViewById(R.id.mCustomerReviewListview);
		Screens.waitFor(() -> reviewList.getAdapter() != null);
		// The review screen's header repeats the count the family page showed.
		assertEquals("Customer Reviews (2)", Screens.text(reviews, R.id.mCutomerreviewTV));
		List<String> rows = Screens.rows(reviewList);
		assertEquals(2, rows.size());
		// A row starts with the title, the reviewer and the date, and the rows keep the server's
		// order.
		assertTrue(rows.get(0), rows.get(0).startsWith("Stops on a dime RoadRunner 2014-05-02"));
		assertTrue(rows.get(1), rows.get(1).startsWith("Good value Weekend Wrench"));

		detail.findViewById(R.id.related_products_layout).performClick();
		// The related screen is started for a result, so the test takes the intent the page asked
		// to start and builds the screen from it.
		Intent asked = Screens.startedScreen(detail);
		RelatedProductActivity related = Robolectric.buildActivity(RelatedProductActivity.class, asked).setup().get();
		ListView relatedList = (ListView) related.findViewById(R.id.product_family_listing_listview);
		Screens.waitFor(() -> relatedList.getAdapter() != null);
		rows = Screens.rows(relatedList);
		assertEquals(2, rows.size());
		assertTrue(rows.get(0), rows.get(0).startsWith("Apex Stop Slotted Rotors"));
		Screens.tap(relatedList, 0);
		// Tapping a related row finishes that screen.
		assertTrue(related.isFinishing());
		// Passes the related screen's result code and intent back to the family page, and that is
		// what drives the reload.
		shadowOf(detail).receiveResult(asked, shadowOf(related).getResultCode(), shadowOf(related).getResultIntent());

		// The page reloads with the chosen family, whose price is shown in the cart.
		Screens.waitFor(() -> Screens.texts(detail).contains("Apex Stop Slotted Rotors"));
		// The chosen family has a special price, so the price field points to the cart instead of
		// showing a range.
		assertEquals("Special price", Screens.text(detail, R.id.fromTv));
		assertEquals("See price in cart", Screens.text(detail, R.id.product_price));
		// The earlier family's bullet is absent, so the page was replaced, not merged.
		assertFalse(Screens.texts(detail).contains("• Quiet stops"));
		// Tapping the price opens the special-price popup.
		detail.findViewById(R.id.product_price).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		assertEquals("This item has a special price, which is shown in the cart.",
				((TextView) popup.findViewById(R.id.mMessage)).getText().toString());
		popup.findViewById(R.id.okBtn).performClick();
		// OK closes the popup.
		assertFalse(popup.isShowing());
	}

	@Test
	public void familyOpenedBySearchShowsItsReviewsAndReloadsARelatedOne() {
		// Searching the family's full name opens the family page directly, not a listing.
		ProductFamilyDetailActivity detail = Browse.shown(Browse.search("Apex Stop Ceramic Brake Pads",
				ProductFamilyDetailActivity.class));
		assertEquals("$44.99-$49.99", Screens.text(detail, R.id.product_price));
		detail.findViewById(R.id.product_customer_reviews_layout).performClick();
		CustomerReviewActivity reviews = Screens.next(detail, CustomerReviewActivity.class);
		Screens.waitFor(() -> ((ListView) reviews.findViewById(R.id.mCustomerReviewListview)).getAdapter() != null);
		assertEquals("Customer Reviews (2)", Screens.text(reviews, R.id.mCutomerreviewTV));

		detail.findViewById(R.id.related_products_layout).performClick();
		Intent asked = Screens.startedScreen(detail);
		RelatedProductActivity related = Robolectric.buildActivity(RelatedProductActivity.class, asked).setup().get();
		ListView relatedList = (ListView) related.findViewById(R.id.product_family_listing_listview);
		Screens.waitFor(() -> relatedList.getAdapter() != null);
		// Row 1 on this related screen is the Brightline LED Headlights family.
		Screens.tap(relatedList, 1);
		shadowOf(detail).receiveResult(asked, shadowOf(related).getResultCode(), shadowOf(related).getResultIntent());
		Screens.waitFor(() -> Screens.texts(detail).contains("Brightline LED Headlights"));
		// The universal family's options open again and no longer look disabled.
		TextView options = (TextView) detail.findViewById(R.id.product_option_layout)
				.findViewById(R.id.product_option_text);
		// Black text is the enabled look, compared as the colour int from the app's resources.
		assertEquals(detail.getResources().getColor(R.color.Black), options.getCurrentTextColor());
	}

	@Test
	public void familyWithoutReviewsSaysSo() {
		// The LED Headlights family has no reviews.
		ProductFamilyDetailActivity detail = Browse.family("Lighting", "LED Headlights");
		assertTrue(Screens.texts(detail).contains("Customer Reviews (0)"));
		detail.findViewById(R.id.product_customer_reviews_layout).performClick();
		CustomerReviewActivity reviews = Screens.next(detail, CustomerReviewActivity.class);
		// The empty-state text is shown only once the empty review list has loaded.
		Screens.waitFor(() -> reviews.findViewById(R.id.mnocustomerReviewtext).isShown());
		assertEquals("There are no reviews for this product yet.", Screens.text(reviews, R.id.mnocustomerReviewtext));
	}
}

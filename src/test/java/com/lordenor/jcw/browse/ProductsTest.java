/*
 * Walks the browsing screens as a user would. Browse.family opens a family's detail page, and each
 * click starts the next screen, which Screens.next returns so the test can read it and go on. Each
 * step checks what the screen shows before tapping further, so a failure names the first screen
 * that went wrong.
 */
package com.lordenor.jcw.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.StandIn;
import com.lordenor.jcw.browse_product.activity.MandatoryAttributeActivity;
import com.lordenor.jcw.browse_product.activity.ProductDetailActivity;
import com.lordenor.jcw.browse_product.activity.ProductFamilyDetailActivity;
import com.lordenor.jcw.browse_product.activity.ProductListingActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Job 5 and the family page's "see all products": the mandatory attribute → the product listing
 * → the product page; a family without mandatory attributes lists its products at once.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

	/**
	 * As a class rule, one StandIn wraps both tests, so whatever its server holds is shared
	 * between them.
	 */
	@ClassRule
	public static final StandIn standIn = new StandIn();

	@Test
	public void mandatoryAttributeThenListingThenProduct() {
		ProductFamilyDetailActivity detail = Browse.family("Interior", "Floor Mats");
		View seeAll = detail.findViewById(R.id.bottom_see_all_prdct_btn);
		assertTrue(seeAll.isShown());
		seeAll.performClick();
		// Floor mats have a mandatory attribute, so "see all" leads to the attribute chooser
		// instead of the listing.
		MandatoryAttributeActivity attribute = Screens.next(detail, MandatoryAttributeActivity.class);
		assertEquals("Color", Screens.text(attribute, R.id.refine_type_tv));
		ListView values = (ListView) attribute.findViewById(R.id.leaf_refinement_lv);
		assertEquals("[Black, Gray]", Screens.rows(values).toString());

		// Position 1 is Gray, the second of the two values checked above.
		Screens.tap(values, 1);
		ProductListingActivity products = Screens.next(attribute, ProductListingActivity.class);
		// With Gray chosen, only one product is listed, and the count text keeps the plural.
		assertEquals("1 products under Duramat All Weather Floor Mats",
				Screens.text(products, R.id.product_name_number_text));
		ListView list = (ListView) products.findViewById(R.id.product_family_listing_listview);
		List<String> rows = Screens.rows(list);
		assertEquals(1, rows.size());
		// The row holds further texts after the name, so only its start is compared. The row
		// itself is the failure message.
		assertTrue(rows.get(0), rows.get(0).startsWith("Duramat Floor Mats, Gray"));

		Screens.tap(list, 0);
		ProductDetailActivity product = Screens.next(products, ProductDetailActivity.class);
		assertEquals("Duramat Duramat Floor Mats, Gray", Screens.text(product, R.id.categoryNameText));
		assertEquals("$69.95", Screens.text(product, R.id.product_price));
		assertEquals("SKU #: P5004G", Screens.text(product, R.id.productID));
	}

	@Test
	public void familyWithoutMandatoryAttributesListsItsProducts() {
		ProductFamilyDetailActivity detail = Browse.family("Lighting", "LED Headlights");
		// With no mandatory attribute, the same button starts the listing directly, which counts
		// both of the family's products.
		detail.findViewById(R.id.bottom_see_all_prdct_btn).performClick();
		ProductListingActivity products = Screens.next(detail, ProductListingActivity.class);
		assertEquals("2 products under Brightline LED Headlights",
				Screens.text(products, R.id.product_name_number_text));
	}
}

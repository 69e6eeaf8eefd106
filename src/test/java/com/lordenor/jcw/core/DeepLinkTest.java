package com.lordenor.jcw.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.lordenor.jcw.Screens;
import com.lordenor.jcw.StandIn;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.appindexing.AppIndexingActivity;
import com.lordenor.jcw.browse_product.activity.BrandActivity;
import com.lordenor.jcw.browse_product.activity.BrandDetailsActivity;
import com.lordenor.jcw.browse_product.activity.ProductFamilyDetailActivity;
import com.lordenor.jcw.browse_product.activity.ProductFamilyListingActivity;
import com.lordenor.jcw.home.activity.HomeActivity;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 3: the app started from a link to one of the store's web addresses: the indexing screen asks the
 * stand-in what page the address is and opens that page's screen with the reply.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

	@ClassRule
	public static final StandIn standIn = new StandIn();

	/** Opens the address as the system does (the manifest's filter) and returns what it started. */
	private static Intent open(String address) {
		Screens.resetSession();
		Context context = RuntimeEnvironment.getApplication();
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(address)).addCategory(Intent.CATEGORY_BROWSABLE);
		ResolveInfo target = context.getPackageManager().resolveActivity(view, 0);
		assertEquals(AppIndexingActivity.class.getName(), target.activityInfo.name);
		AppIndexingActivity indexing = Robolectric.buildActivity(AppIndexingActivity.class,
				view.setClassName(context, target.activityInfo.name)).setup().get();
		Intent started = Screens.startedScreen(indexing);
		assertTrue(indexing.isFinishing());
		return started;
	}

	/** The reply the screen gets: the page's own operation's reply, under that operation's name. */
	private static JSONObject reply(Intent started, String op) throws Exception {
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());
		return new JSONObject(started.getStringExtra("RESULTCODESTRING")).getJSONObject("_payload")
				.getJSONObject("result").getJSONObject(op);
	}

	@Test
	public void categoryAddressOpensItsListing() throws Exception {
		Intent started = open("http://shop.example/brake-pads.jcwx");
		assertEquals(ProductFamilyListingActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBundleExtra("BUNDLE").isEmpty());
		String families = reply(started, "getProductFamilies").toString();
		assertTrue(families.contains("Apex Stop Ceramic Brake Pads"));
		assertFalse(families.contains("Brightline LED Headlights"));
		assertEquals("101", AppSession.getInstance().checkout.getCategoryId());
	}

	@Test
	public void familyAddressOpensItsDetail() throws Exception {
		Intent started = open("https://www.shop.example/brightline-led-headlights.jcwx");
		assertEquals(ProductFamilyDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("Brightline LED Headlights", reply(started, "getProductFamilyDetails").getJSONObject("value").getString("name"));
		assertEquals("201", AppSession.getInstance().checkout.getCategoryId());
	}

	@Test
	public void brandAddressesOpenTheLettersAndTheBrandsOfALetter() throws Exception {
		Intent letters = open("http://shop.example/brands.jcwx");
		assertEquals(BrandActivity.class.getName(), letters.getComponent().getClassName());
		assertTrue(reply(letters, "getBrandLettersList").getJSONArray("value").length() > 0);

		Intent brands = open("http://shop.example/brands/d.jcwx");
		assertEquals(BrandDetailsActivity.class.getName(), brands.getComponent().getClassName());
		JSONObject records = reply(brands, "getBrands").getJSONObject("value");
		assertEquals("Duramat", records.getJSONArray("records").getJSONObject(0).getString("brand_title"));
	}

	@Test
	public void addressTheStoreDoesNotKnowGoesHome() throws Exception {
		// The stand-in answers that there is no page at that address.
		Intent started = open("http://shop.example/no-such-part.jcwx");
		assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
		// A link with no path after the host goes home too.
		Screens.resetSession();
		Intent bare = new Intent(Intent.ACTION_VIEW, Uri.parse("http://shop.example"))
				.setClassName(RuntimeEnvironment.getApplication(), AppIndexingActivity.class.getName());
		AppIndexingActivity indexing = Robolectric.buildActivity(AppIndexingActivity.class, bare).setup().get();
		assertEquals(HomeActivity.class.getName(), Screens.startedScreen(indexing).getComponent().getClassName());
	}

	@Test
	public void pageWithoutAScreenGoesHome() throws Exception {
		// A top-level category's page is named getCategories, which the app has no route for.
		Intent started = open("http://shop.example/brakes.jcwx");
		assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
	}
}

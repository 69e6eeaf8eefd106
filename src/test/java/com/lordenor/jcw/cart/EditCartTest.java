/*
 * Drives the cart's edit screen and checks what the cart shows once that screen's result comes
 * back. Each test fills the cart from a fresh Home, opens the cart, then opens the edit screen
 * through edit(), which keeps the starting Intent in a one-slot array. back() must later be given
 * that same Intent, so the cart receives the edit screen's result code and data as the answer to
 * its own request. Changes are made by tapping row controls, and every deletion needs its
 * confirmation alert accepted through yes().
 */
package com.lordenor.jcw.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.StandIn;
import com.lordenor.jcw.cart.activity.CartActivity;
import com.lordenor.jcw.cart.activity.EditCartActivity;
import com.lordenor.jcw.home.activity.HomeActivity;
import com.lordenor.jcw.logging.UserPreferences;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 3: editing the cart (quantities, deleting items) and the cart after it. */
@RunWith(RobolectricTestRunner.class)
public class EditCartTest {

	/**
	 * A JUnit class rule, applied once around all the tests in this class.
	 */
	@ClassRule
	public static final StandIn standIn = new StandIn();

	/** Edit in the cart's title bar opens the edit screen. */
	private static EditCartActivity edit(CartActivity cart, Intent[] started) {
		cart.findViewById(R.id.leftImageButton).performClick();
		// The array slot works as an out parameter, because the caller needs this Intent again for
		// back().
		started[0] = Screens.startedScreen(cart);
		// setup() takes the edit screen through create, start and resume, so its views and list
		// exist before the test touches them.
		return Robolectric.buildActivity(EditCartActivity.class, started[0]).setup().get();
	}

	/** The edit screen's result goes back to the cart, which reloads. */
	private static void back(CartActivity cart, Intent started, EditCartActivity edit) {
		// The result is read only once the edit screen has finished, so its code and data are
		// final.
		assertTrue(edit.isFinishing());
		shadowOf(cart).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		CartScreens.waitLoaded(cart);
	}

	private static void yes() {
		// Accepts the alert shown most recently, taken to be the confirmation the last tap raised.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void changedQuantitiesAreSentAndTheCartsTotalsFollow() throws Exception {
		HomeActivity home = Screens.startHome();
		CartFill.add(home, "P5001F", "P5002F", "P5004B");
		CartActivity cart = CartScreens.openCart(home);
		Intent[] started = new Intent[1];
		EditCartActivity edit = edit(cart, started);

		// One tap on plus gives this row the Qty: 2 asserted in the cart at the end.
		CartScreens.row(edit, 0).findViewById(R.id.mPlusButton).performClick();
		((EditText) CartScreens.row(edit, 1).findViewById(R.id.mQtyEditText)).setText("5");
		// Deleting another, ticked row keeps both changes, on screen and for Done.
		CartScreens.row(edit, 2).findViewById(R.id.clearBtn).performClick();
		edit.findViewById(R.id.deleteBtn).performClick();
		yes();
		// Waits until the ticked row is gone and the list is shown, then checks that the typed 5
		// survived the deletion on the row that is now second.
		Screens.waitFor(() -> CartScreens.rows(edit).size() == 2 && edit.findViewById(R.id.cart_item_listview).isShown());
		assertTrue(CartScreens.rows(edit).toString(), CartScreens.rows(edit).get(1).endsWith(" 5"));
		// The same title-bar button that opened the edit screen now closes it and sends the edits
		// back.
		edit.findViewById(R.id.leftImageButton).performClick();
		Screens.waitFor(edit::isFinishing);
		back(cart, started[0], edit);

		assertEquals("[Apex Stop Ceramic Brake Pads, Front Sku #: P5001F $49.99 Ships: 1-2 business days Qty: 2, "
				+ "Apex Stop Slotted Rotor, Front Sku #: P5002F $89.50 Ships: 1-2 business days Qty: 5]",
				CartScreens.rows(cart).toString());
		// 2 x 49.99 + 5 x 89.50; five core deposits; 5.99 + 7 units.
		assertEquals("Subtotal $547.48 Core deposit $100.00 Shipping $12.99 No discount applied Total $660.47",
				CartScreens.summary(cart));
	}

	@Test
	public void quantityZeroAndTickedRowsAreDeletedAndAnEmptiedCartForgetsItsOrder() throws Exception {
		HomeActivity home = Screens.startHome();
		CartFill.add(home, "P5001F", "P5002F", "P5004B");
		CartActivity cart = CartScreens.openCart(home);
		Intent[] started = new Intent[1];
		EditCartActivity edit = edit(cart, started);

		// One below 1 asks to remove the row.
		CartScreens.row(edit, 0).findViewById(R.id.mMinusButton).performClick();
		assertEquals(edit.getString(R.string.remove_order_item), PromotionTest.alert());
		yes();
		// With the pads gone, 159.45 is the rotor's 89.50 plus 69.95 for P5004B.
		Screens.waitFor(() -> CartScreens.rows(edit).size() == 2 && CartScreens.summary(edit).startsWith("Subtotal $159.45"));
		assertEquals(2, UserPreferences.getCartItemCount(edit));

		// Ticking both remaining rows and deleting them empties the cart, and the edit screen then
		// finishes without a Done tap.
		CartScreens.row(edit, 0).findViewById(R.id.clearBtn).performClick();
		CartScreens.row(edit, 1).findViewById(R.id.clearBtn).performClick();
		edit.findViewById(R.id.deleteBtn).performClick();
		assertEquals(edit.getString(R.string.remove_order_item), PromotionTest.alert());
		yes();
		Screens.waitFor(edit::isFinishing);
		// An emptied cart has its stored order id cleared and its item count set to zero.
		assertEquals("", UserPreferences.getOrderId(edit));
		assertEquals(0, UserPreferences.getCartItemCount(edit));

		back(cart, started[0], edit);
		// Given that result, the cart shows its empty layout.
		assertTrue(cart.findViewById(R.id.empty_cart_layout).isShown());
	}
}

/*
 * Backs the editable cart list: each row shows an item's name, price, SKU, ship time and image,
 * plus a quantity field with plus, minus and tick buttons. getView builds a fresh row for every
 * call and wires that row's listeners. The listeners write back into the shared items list and
 * record changed items in modifiedItems, in last-changed order. The static selectedPosition is
 * written by QuantityFocusListener and read by getView, so the focused quantity field gets focus
 * back after notifyDataSetChanged rebuilds the rows. updateButtonState is shared with the
 * listeners so the plus button follows each quantity change.
 */
package com.lordenor.jcw.cart.adapter;

import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.cart.activity.EditCartActivity;
import com.lordenor.jcw.cart.activity.QuantityEditText;
import com.lordenor.jcw.cart.model.CartItem;
import com.lordenor.jcw.cart.model.CartModel;
import com.lordenor.jcw.listloader.ListLazyLoader;
import com.lordenor.jcw.logging.AppLog;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 
 *  
 * Adapter for populating the editable cart items.
 * 
 */
public class EditCartAdapter extends BaseAdapter {

	/**
	 * TAG value to be used in log
	 */
	public static final String TAG = "JCWApp:"
			+ EditCartAdapter.class.getSimpleName();
	/**
	 * A Arraylist of items for the specific category
	 */
	ArrayList<CartItem> items;

	private ListLazyLoader imageLoader;

	private final String defaultPrice = "0.00";

	/**
	 * Items whose quantity changed; each item appears once and is moved to the end on every new
	 * change.
	 */
	private ArrayList<CartItem> modifiedItems;

	CartModel orderDetail;

	/**
	 * Activity Instance
	 */
	EditCartActivity activity;

	/**
	 * Constructor to initialize the values
	 * 
	 * @param activity
	 *            Activity Instance
	 * @param arr
	 *            A Arraylist of items for the specific category
	 * @param imageLoader
	 *            loader for the product images
	 */
	public EditCartAdapter(final EditCartActivity activity,
			final ArrayList<CartItem> arr, final ListLazyLoader imageLoader) {
		// The field is static and outlives adapters, so a new adapter starts with no row to
		// restore focus to.
		selectedPosition = -1;
		this.activity = activity;
		items = arr;
		this.imageLoader = imageLoader;
		this.modifiedItems = new ArrayList<CartItem>();
	}

	/**
	 * to set Order Detail
	 * 
	 * @param orderDetail
	 *            Order Detail
	 */
	public final void setOrderDetail(final CartModel orderDetail) {
		this.orderDetail = orderDetail;
	}

	/**
	 * Static, so it is shared by every instance; -1 means no quantity field has been focused.
	 */
	public static int selectedPosition = -1;

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(final int pos) {
		// Returns the position itself rather than the CartItem; the item is reached through
		// getItems().
		return pos;
	}

	@Override
	public long getItemId(final int pos) {
		return pos;
	}

	/**
	 * Returns the adapter's own list, so quantity changes made by the listeners are visible
	 * through it.
	 */
	public final ArrayList<CartItem> getItems() {
		return items;
	}

	/**
	 * @return the modifiedItems
	 */
	public final ArrayList<CartItem> getModifiedItems() {
		return modifiedItems;
	}

	/**
	 * Applies the entered quantity to the item at the given position.
	 * 
	 * @param value
	 *            entered quantity text
	 * @param position
	 *            position of the item
	 * @return always false
	 */
	public final boolean updateQuantity(final String value, final int position) {
		boolean shouldDeleteProduct = false;
		CartItem cartItem = items.get(position);
		AppLog.info(TAG, "qty: " + value);
		AppLog.info(TAG, "position: " + position);
		// Empty text leaves the item and the modified list unchanged.
		if (value.length() == 0) {
			return shouldDeleteProduct;
		}
		
		// Text that fails to parse keeps the default of 1; above 99 becomes 99 and negatives
		// become 1, e.g. "250" gives 99 and "-3" gives 1, while 0 passes through.
		int quantity = 1;
		try {
			quantity = Integer.parseInt(value);
			if (quantity > 99) {
				quantity = 99;
			} else if (quantity < 0) {
				quantity = 1;
			}
		} catch (NumberFormatException nfe) {

		}
		// Only a real change is recorded: the item is taken out of modifiedItems if present and
		// added again at the end, so it appears once.
		if (quantity != cartItem.getQuantity()) {
			cartItem.setQuantity(quantity);
			// addition of modified item to list
			// for identifying the modification
			if (modifiedItems.contains(cartItem)) {
				modifiedItems.remove(modifiedItems.indexOf(cartItem));
			}
			modifiedItems.add(cartItem);
		} else {
			return shouldDeleteProduct;
		}
		
		return shouldDeleteProduct;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		// Holder class for the list items
		EditCartItemHolder cartItemHolder;
		AppLog.debug(TAG, "getview" + position);

		// A new row is inflated on every call instead of reusing convertView, so each quantity
		// field carries only the watcher and listeners added below, never those of an earlier
		// position.
		LayoutInflater inflate = LayoutInflater.from(activity);
		View view = inflate.inflate(R.layout.cart_item_row, null);

		cartItemHolder = new EditCartItemHolder();
		cartItemHolder.productImage = (ImageView) view.findViewById(R.id.productIV);
		cartItemHolder.productName = (TextView) view.findViewById(R.id.productNameText);
		cartItemHolder.price = (TextView) view.findViewById(R.id.priceText);
		cartItemHolder.sku = (TextView) view.findViewById(R.id.SKUText);
		cartItemHolder.shipOutTime = (TextView) view.findViewById(R.id.shipOutTime_Text);
		cartItemHolder.quantity = (TextView) view.findViewById(R.id.qty_Text);
		cartItemHolder.clearButton = (ImageButton) view.findViewById(R.id.clearBtn);
		cartItemHolder.plusButton = (ImageButton) view.findViewById(R.id.mPlusButton);
		cartItemHolder.minusButton = (ImageButton) view.findViewById(R.id.mMinusButton);
		cartItemHolder.updateQuantityLayout = (RelativeLayout) view
				.findViewById(R.id.updateQtyLayout);
		cartItemHolder.quantityEditText = (QuantityEditText) view
				.findViewById(R.id.mQtyEditText);
		cartItemHolder.dummyLayout = (LinearLayout) view.findViewById(R.id.dummyLayout);
		cartItemHolder.discountLayout = (RelativeLayout) view
				.findViewById(R.id.discountEligibilityLayout);

		view.setTag(cartItemHolder);

		DecimalFormat twoDForm = new DecimalFormat("#.##");
		twoDForm.setMaximumFractionDigits(2);
		twoDForm.setMinimumFractionDigits(2);

		// find values based on current position
		CartItem cartItem = items.get(position);
		// A null name or the text "null" leaves the name unset in this freshly inflated row.
		if (cartItem.getProductName() != null && !cartItem.getProductName().equalsIgnoreCase("null")) {
			cartItemHolder.productName.setText(Html.fromHtml(cartItem.getProductName()));
		}
		// Prices that do not parse fall back to the default; e.g. "12.5" shows as the
		// R.string.doller text followed by 12.50, since the format forces two decimals.
		try {
			cartItemHolder.price.setText(activity.getResources().getString(
					R.string.doller)
					+ twoDForm.format(Double.parseDouble(cartItem.getPrice())));
		} catch (NumberFormatException nfe) {
			cartItemHolder.price.setText(activity.getResources().getString(
					R.string.doller)
					+ defaultPrice);
		}
		cartItemHolder.sku.setText("Sku #: " + cartItem.getSku());

		// The text is set before the watcher is attached, so filling the field does not run
		// QuantityTextWatcher or mark the item as modified.
		cartItemHolder.quantityEditText.setText(cartItem.getQuantity() + "");
		cartItemHolder.quantityEditText.setPositionAndListener(position, this);
		cartItemHolder.quantityEditText.setOnFocusChangeListener(new QuantityFocusListener(
				this, position, cartItemHolder.quantityEditText));
		QuantityTextWatcher watcher = new QuantityTextWatcher(this, position,
				cartItemHolder);
		cartItemHolder.quantityEditText.addTextChangedListener(watcher);

		// Restores focus to the row last focused and puts the cursor after the last digit, e.g.
		// quantity 12 puts it at index 2.
		if (selectedPosition >= 0 && selectedPosition == position) {
			AppLog.debug(TAG, "mOrderItemArrayList isselected" + position);
			cartItemHolder.quantityEditText.requestFocus();
			String value = cartItem.getQuantity() + "";
			cartItemHolder.quantityEditText.setSelection(value.length());
		}
		cartItemHolder.shipOutTime.setText("Ships: " + cartItem.getShipOutTime());

		cartItemHolder.clearButton.setVisibility(View.VISIBLE);
		cartItemHolder.updateQuantityLayout.setVisibility(View.VISIBLE);

		cartItemHolder.plusButton.setOnClickListener(new QuantityClickListener(this,
				position, cartItemHolder.quantityEditText, cartItemHolder));
		cartItemHolder.minusButton.setOnClickListener(new QuantityClickListener(this,
				position, cartItemHolder.quantityEditText, cartItemHolder));
		cartItemHolder.clearButton.setOnClickListener(new QuantityClickListener(this,
				position, cartItemHolder.quantityEditText, cartItemHolder));

		// Every other row moves focus to its dummy layout so its quantity field does not hold it.
		if (selectedPosition != position) {
			cartItemHolder.dummyLayout.requestFocus();
		}

		cartItemHolder.productImage.setImageResource(R.drawable.icn_image_loading_small);
		if (cartItem.getImageUrl() != null) {
			Bitmap loadedImage = imageLoader.loadBitmap(cartItem.getImageUrl());
			if (loadedImage != null) {
				cartItemHolder.productImage.setImageBitmap(loadedImage);
			}
		}
		// The tick image follows the item's checked flag, which the clear button toggles.
		if (cartItem.isChecked()) {
			cartItemHolder.clearButton.setImageResource(R.drawable.btn_tick);
		} else {
			cartItemHolder.clearButton.setImageResource(R.drawable.btn_tick_disabled);
		}

		try {
			Double.parseDouble(cartItem.getDiscountAmount());

		} catch (NumberFormatException nfe) {
			// do nothing
			
		}
		// if coupon layout is not needed, hide it
		if (cartItem.getDiscountEligibility().equalsIgnoreCase("0")) {
			// A discount eligibility of "0" hides the discount area; any other value shows it and
			// opens CouponClickListener for this item.
			cartItemHolder.discountLayout.setVisibility(View.GONE);
		} else {
			cartItemHolder.discountLayout.setVisibility(View.VISIBLE);
			cartItemHolder.discountLayout.setOnClickListener(new CouponClickListener(this,
					cartItem));
		}

		// Runs after the row is filled so the plus button matches the quantity just shown.
		updateButtonState(cartItemHolder, cartItem);

		return view;
	}

	/**
	 * Updates increment button state
	 * 
	 * @param cartItemHolder
	 *            holder of the row views
	 * @param cartItem
	 *            item shown in the row
	 */
	static void updateButtonState(
			final EditCartItemHolder cartItemHolder, final CartItem cartItem) {
		AppLog.info(TAG, "qty: " + cartItem.getQuantity());

		// Plus is enabled only for quantities 1 to 98, e.g. 98 stays enabled because one more tap
		// reaches the cap of 99, while 99 or 0 disables it; the minus button is left unchanged
		// here.
		if (cartItem.getQuantity() > 0 && cartItem.getQuantity() < 99) {
			cartItemHolder.plusButton.setBackgroundResource(R.drawable.plus_focus);
			cartItemHolder.plusButton.setClickable(true);
			cartItemHolder.plusButton.setFocusable(true);
		} else {
			cartItemHolder.plusButton.setBackgroundResource(R.drawable.qnt_increase_disabled);
			cartItemHolder.plusButton.setClickable(false);
			cartItemHolder.plusButton.setFocusable(false);
		}
	}
}

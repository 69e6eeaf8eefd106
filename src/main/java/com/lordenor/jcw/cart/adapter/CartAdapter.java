package com.lordenor.jcw.cart.adapter;

import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.cart.activity.CartActivity;
import com.lordenor.jcw.cart.model.CartItem;
import com.lordenor.jcw.cart.model.CartModel;
import com.lordenor.jcw.listloader.ListLazyLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 
 *         Adapter for populating the cart items.
 */
public class CartAdapter extends BaseAdapter {

	/**
	 * TAG value to be used in log
	 */
	public static final String TAG = "JCWApp:"
			+ CartAdapter.class.getSimpleName();
	/**
	 * A Arraylist of items for the specific category
	 */
	private ArrayList<CartItem> items;

	/**
	 * May return no bitmap for a URL, in which case the row keeps the loading placeholder.
	 */
	private ListLazyLoader imageLoader;

	private final String defaultPrice = "0.00";

	/**
	 * Read by DiscountClickListener when a discount row is tapped, so setOrderDetail must run
	 * before any row can be clicked.
	 */
	CartModel orderDetail;

	/**
	 * Activity Instance
	 */
	CartActivity activity;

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
	public CartAdapter(CartActivity activity, ArrayList<CartItem> arr,
			ListLazyLoader imageLoader) {
		this.activity = activity;
		items = arr;
		this.imageLoader = imageLoader;
	}

	/**
	 * to set Order Detail
	 * 
	 * @param orderDetail
	 *            Order Detail
	 */
	public final void setOrderDetail(CartModel orderDetail) {
		this.orderDetail = orderDetail;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The position doubles as the id, so ids follow list order rather than identifying a
		// particular item.
		return pos;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CartItemHolder cartItemHolder;


		// Rows are recycled: a new view and holder are built only when there is none to reuse, and
		// the holder rides in the view's tag.
		if (convertView == null) {

			LayoutInflater inflate = LayoutInflater.from(activity);
			convertView = inflate.inflate(R.layout.cart_item_row, null);

			cartItemHolder = new CartItemHolder();
			cartItemHolder.productImage = (ImageView) convertView
					.findViewById(R.id.productIV);
			cartItemHolder.productName = (TextView) convertView
					.findViewById(R.id.productNameText);
			cartItemHolder.price = (TextView) convertView
					.findViewById(R.id.priceText);
			cartItemHolder.sku = (TextView) convertView
					.findViewById(R.id.SKUText);
			cartItemHolder.shipOutTime = (TextView) convertView
					.findViewById(R.id.shipOutTime_Text);
			cartItemHolder.quantity = (TextView) convertView
					.findViewById(R.id.qty_Text);
			cartItemHolder.clearButton = (ImageButton) convertView
					.findViewById(R.id.clearBtn);
			cartItemHolder.updateQuantityLayout = (RelativeLayout) convertView
					.findViewById(R.id.updateQtyLayout);
			cartItemHolder.discountLayout = (RelativeLayout) convertView
					.findViewById(R.id.discountEligibilityLayout);

			convertView.setTag(cartItemHolder);
		} else {
			cartItemHolder = (CartItemHolder) convertView.getTag();
		}

		// Always two decimals, e.g. 12.5 shows as "12.50" and 3 as "3.00".
		DecimalFormat twoDForm = new DecimalFormat("#.##");
		twoDForm.setMaximumFractionDigits(2);
		twoDForm.setMinimumFractionDigits(2);

		// find values based on current position
		CartItem cartItem = items.get(position);
		// A null name or the literal text "null" clears the TextView, so a recycled row does not
		// keep the name it showed before.
		if (cartItem.getProductName() != null && !cartItem.getProductName().equalsIgnoreCase("null")) {
			cartItemHolder.productName.setText(Html.fromHtml(cartItem.getProductName()));
		} else {
			cartItemHolder.productName.setText("");
		}
		cartItemHolder.price.setText(cartItem.getPrice());
		cartItemHolder.quantity.setText("Qty: " + cartItem.getQuantity());
		cartItemHolder.sku.setText("Sku #: " + cartItem.getSku());
		try {
			// The formatted value replaces the raw price set above; text that does not parse as a
			// number shows as "0.00".
			cartItemHolder.price.setText(activity.getResources().getString(
					R.string.doller)
					+ twoDForm.format(Double.parseDouble(cartItem.getPrice())));
		} catch (NumberFormatException nfe) {
			cartItemHolder.price.setText(activity.getResources().getString(
					R.string.doller)
					+ defaultPrice);
		}
		cartItemHolder.shipOutTime.setText("Ships: " + cartItem.getShipOutTime());

		// setting layouts visibilities to gone
		cartItemHolder.clearButton.setVisibility(View.GONE);
		// This read-only list hides the editing controls that EditCartAdapter shows in the same
		// row layout.
		cartItemHolder.updateQuantityLayout.setVisibility(View.GONE);

		// The placeholder goes in first so a recycled row does not briefly show another
		// product's image.
		cartItemHolder.productImage
				.setImageResource(R.drawable.icn_image_loading_small);
		// if image url exists, try to load it
		if (cartItem.getImageUrl() != null) {
			Bitmap loadedImage = imageLoader.loadBitmap(cartItem.getImageUrl());
			if (loadedImage != null) {
				cartItemHolder.productImage.setImageBitmap(loadedImage);
			}
		}

		try {
			Double.parseDouble(cartItem.getDiscountAmount());
		} catch (NumberFormatException nfe) {
			// do nothing
		}

		// if coupon layout is not needed, hide it
		if (cartItem.getDiscountEligibility().equalsIgnoreCase("0")) {
			cartItemHolder.discountLayout.setVisibility(View.GONE);
		} else {
			// Any eligibility other than "0" (case-insensitive) shows the layout; the listener is
			// rebound each time because the row may now show a different item.
			cartItemHolder.discountLayout.setVisibility(View.VISIBLE);
			cartItemHolder.discountLayout.setOnClickListener(new DiscountClickListener(this,
					cartItem));
		}

		return convertView;
	}
}

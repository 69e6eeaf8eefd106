/*
 * Renders related products as rows of the product family listing layout, showing name, unit of
 * measurement and an image from ListLazyLoader. getView reuses recycled rows through a view holder
 * stored in each row's tag, so the child-view lookups happen only when a row is first inflated.
 * The review and price sections of the row are hidden for every product.
 */
package com.lordenor.jcw.browse_product.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.browse_product.bean.RelatedProductBean;
import com.lordenor.jcw.listloader.ListLazyLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ProductRowAdapter extends BaseAdapter {

	private ArrayList<RelatedProductBean> products;
	private Context context;
	public static final String LOG_TAG = "JCWApp:" + ProductRowAdapter.class.getSimpleName();
	private ListLazyLoader imageLoader = null;
	private DecimalFormat priceFormat;

	public ProductRowAdapter(ArrayList<RelatedProductBean> products, ListLazyLoader imageLoader, Context context) {
		this.context = context;
		this.products = products;
		this.imageLoader = imageLoader;
		// Minimum and maximum fraction digits are both 2, so 5.5 formats as "5.50" and 3.456 as
		// "3.46".
		priceFormat = new DecimalFormat("#.##");
		priceFormat.setMaximumFractionDigits(2);
		priceFormat.setMinimumFractionDigits(2);
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int pos) {
		// Returns the position itself rather than the RelatedProductBean at that position.
		return pos;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View cellView, ViewGroup parent) {
		ProductFamilyViewHolder holder = null;
		// A null cellView means there is no row to recycle. In that case the row is inflated and
		// its child views are cached in a holder on the tag; otherwise that holder is reused.
		if (cellView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			cellView = inflater.inflate(R.layout.product_family_listing_row, null);
			holder = new ProductFamilyViewHolder();
			holder.categoryNameText = (TextView) cellView.findViewById(R.id.categoryNameText);
			holder.ratingText = (TextView) cellView.findViewById(R.id.productRatingText);
			holder.productImage = (ImageView) cellView.findViewById(R.id.productImage);
			holder.reviewLayout = (LinearLayout) cellView.findViewById(R.id.mReviewLL);
			holder.priceLayout=(LinearLayout) cellView.findViewById(R.id.product_price_layout);
			
			cellView.setTag(holder);
		} else {
			holder = (ProductFamilyViewHolder) cellView.getTag();
		}
		holder.categoryNameText.setText(products.get(position).getNameOld());
		holder.reviewLayout.setVisibility(View.GONE);
		// Parses the second entry of the sale price range. The range must have at least two
		// entries and a numeric value there, or this line throws.
		Float salePrice = Float.valueOf(products.get(position).getSalePriceRange().get(1).trim());
		holder.priceLayout.setVisibility(View.GONE);
		// The rating text view is reused here to show the unit of measurement in black.
		holder.ratingText.setText(products.get(position).getUnitOfMeasurement());
		holder.ratingText.setTextColor(context.getResources().getColor(R.color.Black));
		// The placeholder is set first so a recycled row never keeps the previous product's image.
		// It is replaced only if the loader returns a bitmap on this call.
		holder.productImage.setImageResource(R.drawable.icn_image_loading_small);
		if (products.get(position).getImage() != null) {
			Bitmap bmp = imageLoader.loadBitmap(products.get(position).getImage());
			if (bmp != null)
				holder.productImage.setImageBitmap(bmp);
		}

		return cellView;
	}
}

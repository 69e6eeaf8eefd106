/*
 * Binds the activity's shared items list to wishlist rows: each loaded item gets an image, name,
 * price and tick state. One extra footer row appears while count, which the activity sets to the
 * total id count, exceeds the loaded items. Row images come from the lazy loader, which may return
 * null and leave the placeholder. Tick taps go to one shared select listener that updates the
 * activity's selection and delete button.
 */
package com.lordenor.jcw.wishlist.adapter;

import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.browse_product.bean.ProductDetailBean;
import com.lordenor.jcw.listloader.ListLazyLoader;
import com.lordenor.jcw.wishlist.activity.WishlistActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Adapter for the wishlist rows, with a load-more row at the end.
 */
public class WishlistAdapter extends BaseAdapter {

    public static final String TAG = "JCWApp:" + WishlistAdapter.class.getSimpleName();

    /**
     * Package-visible so the select listener can reach selectedItems, the delete button and the
     * list.
     */
    WishlistActivity activity;

    private final String priceMode = "1";

    /**
     * The same list object the activity appends pages to and removes deletes from; the constructor
     * does not copy it.
     */
    ArrayList<ProductDetailBean> items;

    /**
     * Expected total item count from the activity; getCount compares it with items.size() to
     * decide on the footer.
     */
    private int count;

    /**
     * Holder of the row most recently built or recycled; getView reassigns it on each call.
     */
    private ViewHolder holder = null;

    public boolean loading = false;

    private ListLazyLoader imageLoader;

    /**
     * One listener is shared by all rows; it finds the row from the clicked view, so it holds no
     * per-row state.
     */
    View.OnClickListener clickListener = new SelectClickListener(this);

    public final void setCount(final int cnt) {
        this.count = cnt;
    }

    /**
     * @param mItems  the wishlist items
     * @param il      the loader for the row images
     * @param context the owning activity
     */
    public WishlistAdapter(final ArrayList<ProductDetailBean> mItems,
            final ListLazyLoader il, final WishlistActivity context) {
        this.activity = context;
        this.items = mItems;
        this.imageLoader = il;
    }

    /**
     * For example, count 25 with 10 items gives 11 rows, while count 8 with 10 items gives 10 rows
     * with no footer.
     */
    @Override
    public int getCount() {
        // one extra row for the load-more footer while more items are expected
        if (count == items.size()) {
            return count;
        } else if (count < items.size()) {
            return items.size();
        } else {
            return items.size() + 1;
        }
    }

    /**
     * Returns the position itself, not the item; callers here read items by position instead.
     */
    @Override
    public Object getItem(final int position) {
        return position;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    /**
     * @return the view
     */
    @Override
    public View getView(final int position, final View convertView,
            final ViewGroup parent) {

        // A recycled footer view has no holder tag, so holder becomes null here and the item
        // branch inflates a fresh row.
        View v = convertView;

        if (v == null) {
            LayoutInflater inflate = LayoutInflater.from(this.activity);
            v = inflate.inflate(R.layout.wishlist_item_row, null);
            holder = new ViewHolder();
            bindViews(v, holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        final DecimalFormat df = new DecimalFormat("#.##");
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);
        // A position below items.size() is a real item; anything else is the footer row that
        // getCount adds.
        if (position < items.size()) {

            AppLog.log(TAG, "POSITION" + position);
            AppLog.log(TAG, "SIZE" + items.size());
            if (holder == null) {
                LayoutInflater inflate = LayoutInflater.from(this.activity);
                v = inflate.inflate(R.layout.wishlist_item_row, null);
                holder = new ViewHolder();
                bindViews(v, holder);
            }

            final ProductDetailBean detailBean = items.get(position);

            // The placeholder is set first, so a recycled row never shows the previous item's
            // image when no bitmap is returned.
            holder.image.setImageResource(
                R.drawable.icn_image_loading_small);

            if (detailBean.getNote() != null) {

                Bitmap bitmap = imageLoader.loadBitmap(
                    items.get(position).getNote());
                AppLog.log(TAG, items.get(position).getNote());

                if (bitmap != null) {
                    holder.image.setImageBitmap(bitmap);
                }
            }
            
            holder.checkIcon.setTag(position);
            holder.checkIcon.setSelected(false);
            holder.checkIcon.setImageResource(R.drawable.btn_remove_disabled);
            holder.name.setText(Html.fromHtml(detailBean.getLabel()));

            String price;
            // An isSale of "1" picks the sale price; anything else picks the regular price. For
            // example, "19.9" is shown as the doller string followed by "19.90". An empty price
            // clears the text. A non-numeric price makes parseDouble throw NumberFormatException.
            if (detailBean.getIsSale().equalsIgnoreCase("1")) {
                price = detailBean.getPricing().getSalePrice();
            } else {
                price = detailBean.getPricing().getRegularPrice();
            }

            price = price.trim();

            if (!price.equalsIgnoreCase("")) {
                holder.price.setText(this.activity.getResources()
                        .getString(R.string.doller)
                        + String.format("%1.2f", Double.parseDouble(price)));
            } else {
                holder.price.setText("");
            }

            // Special-price items show the details view and replace the price text set above with
            // the special-price label.
            if (detailBean.getSpecialPrice().equalsIgnoreCase("1")) {
                holder.details.setVisibility(View.VISIBLE);
                holder.price.setText(this.activity.getResources().getString(
                        R.string.special_price));
            } else {
                holder.details.setVisibility(View.GONE);
                holder.price.setTextColor(this.activity.getResources()
                        .getColor(R.color.Black));
            }

            // The tick image follows the item's own selected flag, so it survives recycling and
            // list refreshes.
            if (detailBean.isSelected()) {
                holder.checkIcon.setImageDrawable(this.activity.getResources()
                        .getDrawable(R.drawable.btn_tick));
            }
            else {
                holder.checkIcon.setImageDrawable(this.activity.getResources()
                        .getDrawable(R.drawable.btn_tick_disabled));
            }
            holder.checkIcon.setOnClickListener(clickListener);
            
        } else {
            // Positions past the loaded items get a freshly inflated load-more footer instead of a
            // recycled view, showing a progress bar and how many items are already shown.
            LayoutInflater inflate = LayoutInflater.from(this.activity);
            v = inflate.inflate(R.layout.laod_more, null);
            if (count == items.size()) {
                AppLog.log(TAG, "IF POSITION" + position);
                AppLog.log(TAG, "IF SIZE" + items.size());

                ((RelativeLayout) v.findViewById(R.id.LoadMoreRL))
                        .setVisibility(View.GONE);
                ((ProgressBar) v.findViewById(R.id.progress))
                        .setVisibility(View.INVISIBLE);
                ((TextView) v.findViewById(R.id.more_search))
                        .setVisibility(View.INVISIBLE);
                ((TextView) v.findViewById(R.id.product_text))
                        .setVisibility(View.INVISIBLE);

            } else {
                AppLog.log(TAG, "ELSE POSITION" + position);
                AppLog.log(TAG, "ELSE SIZE" + items.size());
                ((RelativeLayout) v.findViewById(R.id.LoadMoreRL))
                        .setVisibility(View.VISIBLE);
                ((ProgressBar) v.findViewById(R.id.progress))
                        .setVisibility(View.VISIBLE);
                ((TextView) v.findViewById(R.id.more_search))
                        .setVisibility(View.VISIBLE);
                ((TextView) v.findViewById(R.id.product_text))
                        .setVisibility(View.VISIBLE);
                ((TextView) v.findViewById(R.id.product_text))
                        .setText(items.size() + " Already shown");
            }
        }

        return v;
    }

    /**
     * Looks up each child view once and stores the holder as the view's tag for later recycling.
     */
    private static void bindViews(final View v, final ViewHolder holder) {
        /**
         * List Row
         */
        holder.name = (TextView) v.findViewById(R.id.partNameText);
        holder.image = (ImageView) v.findViewById(R.id.productImage);
        holder.checkIcon = (ImageView) v.findViewById(R.id.wishListRadioIV);
        holder.price = (TextView) v.findViewById(R.id.product_price);
        holder.details = (TextView) v.findViewById(R.id.product_dtls);
        holder.row = (RelativeLayout) v.findViewById(R.id.productRowLayout);
        v.setTag(holder);
    }
}

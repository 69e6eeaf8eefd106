/*
 * Opens the product detail screen for a tapped wishlist row. It copies the item's id, legacy
 * family id, universal flag, label and brand code into a search model. It wraps the model in a
 * bundle under "search" together with a boolean flag. It then starts the detail activity with that
 * bundle as the "BUNDLE" extra.
 */
package com.lordenor.jcw.wishlist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lordenor.jcw.browse_product.activity.ProductDetailActivity;
import com.lordenor.jcw.browse_product.bean.ProductDetailBean;
import com.lordenor.jcw.browse_product.bean.SearchModel;

final class ProductClickListener implements AdapterView.OnItemClickListener {
    final WishlistActivity activity;

    ProductClickListener(WishlistActivity wishlistActivity) {
        this.activity = wishlistActivity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        // The adapter can add a load-more row after the items, so a tap at position items.size()
        // fails this check and does nothing.
        if (position < this.activity.items.size()) {
            final Intent detailsIntent = new Intent(this.activity,
                ProductDetailActivity.class);
            final SearchModel searchModel = new SearchModel();
            final ProductDetailBean productDetail = this.activity.items.get(
                position);
            searchModel.setPdpId(productDetail.getId());
            searchModel.setPdpLegPfid(productDetail.getLegacyProductFamilyId());
            searchModel.setPdpUniversal(productDetail.getUniversal());
            searchModel.setPdpName(productDetail.getLabel());
            searchModel.setPfCode(productDetail.getBrandCode());
            final Bundle b = new Bundle();
            b.putBoolean("JCWApp:", true);
            b.putSerializable("search", searchModel);
            detailsIntent.putExtra("BUNDLE", b);
            this.activity.startActivity(detailsIntent);
        }

    }
}

/*
 * Sorts BrandDetailsBean items by brand title, ignoring case. The comparator is raw, so any other
 * element type throws ClassCastException when it is cast.
 */
package com.lordenor.jcw.browse_product.activity;

import java.util.Comparator;

import com.lordenor.jcw.browse_product.bean.BrandDetailsBean;

final class BrandNameComparator implements Comparator
{
    final BrandDetailsActivity brandDetailsActivity;

    BrandNameComparator(final BrandDetailsActivity brandDetailsActivity)
    {
        this.brandDetailsActivity = brandDetailsActivity;
    }

    public final int compare(final Object obj1, final Object obj2)
    {
        final BrandDetailsBean prdctDetails = (BrandDetailsBean) obj1;
        final BrandDetailsBean prdctDetails2 = (BrandDetailsBean) obj2;
        // Both titles must be non-null. For example, "acme" against "Bolt" gives a negative
        // result, so "acme" sorts first.
        return (prdctDetails.getBrandTitle()).compareToIgnoreCase(prdctDetails2
                        .getBrandTitle());
    }
}

/*
 * Negative-button handler for the delete confirmation dialog: it only closes the dialog, leaving
 * the selection and the list unchanged.
 */
package com.lordenor.jcw.wishlist.activity;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {
    final WishlistActivity activity;

    DeleteCancelListener(WishlistActivity wishListActivity) {
        this.activity = wishListActivity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {

        dialog.dismiss();
    }

}

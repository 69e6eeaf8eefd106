/*
 * Positive-button handler for the delete dialog: it asks the activity to remove every currently
 * selected item, which first shows progress.
 */
package com.lordenor.jcw.wishlist.activity;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final WishlistActivity activity;

    DeleteConfirmListener(WishlistActivity wishListActivity) {
        this.activity = wishListActivity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {

        this.activity.deleteSelectedItems();
    }

}

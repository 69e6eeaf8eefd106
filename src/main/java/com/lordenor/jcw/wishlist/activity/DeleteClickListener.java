/*
 * Opens a yes/no dialog when the delete button is pressed. Yes hands off to a confirm listener
 * that deletes the selected items. No goes to a cancel listener that only dismisses the dialog.
 */
package com.lordenor.jcw.wishlist.activity;

import android.app.AlertDialog;
import android.view.View;

import com.lordenor.jcw.R;

final class DeleteClickListener implements View.OnClickListener {
    final WishlistActivity activity;

    DeleteClickListener(WishlistActivity wishlistActivity) {
        this.activity = wishlistActivity;
    }

    @Override
    public final void onClick(final View v) {

        final String title = this.activity.getString(R.string.want_to_remove_item);
        final String desc = title;
        final AlertDialog.Builder alertDialogBuilder;
        alertDialogBuilder = new AlertDialog.Builder(
            this.activity);
        alertDialogBuilder.setTitle(desc);
        // The back key and outside touches cannot close the dialog, so it ends only through yes or
        // no.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(this.activity.getString(
            R.string.yes),
            new DeleteConfirmListener(this.activity));
        alertDialogBuilder.setNegativeButton(this.activity.getString(
            R.string.no),
            new DeleteCancelListener(this.activity));
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

}

/*
 * Toggles a row's tick when its check icon is tapped and adds or removes the item in the
 * activity's selectedItems. It then redraws the list and enables the delete button only while at
 * least one loaded item is ticked.
 */
package com.lordenor.jcw.wishlist.adapter;

import android.view.View;
import android.widget.ListView;

import com.lordenor.jcw.R;

final class SelectClickListener implements View.OnClickListener {
    final WishlistAdapter adapter;

    SelectClickListener(WishlistAdapter wishlistAdapter) {
        this.adapter = wishlistAdapter;
    }

    @Override
    public final void onClick(final View v) {

        final ListView mListView = (ListView) this.adapter.activity.
            findViewById(R.id.wishListLV);
        // The position comes from the icon's parent view in the list, not from the tag set in
        // getView.
        final int mPosition = mListView.getPositionForView((View) v.
            getParent());
        boolean isDel = false;

        if (this.adapter.items.get(mPosition).isSelected()) {
            this.adapter.items.get(mPosition).setSelected(false);
            this.adapter.activity.selectedItems.remove(this.adapter.items.get(
                mPosition));
        } else if (!this.adapter.items.get(mPosition).isSelected()) {
            this.adapter.items.get(mPosition).setSelected(true);
            this.adapter.activity.selectedItems.add(this.adapter.items.get(
                mPosition));
        }
        this.adapter.notifyDataSetChanged();

        // Scans every loaded item rather than selectedItems, so the button state follows the ticks
        // shown on the list.
        for (int i = 0; i < this.adapter.items.size(); i++) {

            if (this.adapter.items.get(i).isSelected()) {
                isDel = true;
                break;
            }
        }

        if (isDel) {
            (this.adapter.activity).deleteButton.
                setImageResource(
                    R.drawable.delete_selector);
            (this.adapter.activity).deleteButton.setEnabled(true);
        }
        else {
            (this.adapter.activity).deleteButton.
                setImageResource(
                    R.drawable.icn_delete_dsiabled);
            (this.adapter.activity).deleteButton.setEnabled(false);
        }
    }
}

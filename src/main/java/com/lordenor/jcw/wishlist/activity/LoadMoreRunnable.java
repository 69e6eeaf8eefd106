/*
 * Posted to the list's queue after a page is appended, so it runs on a later UI-thread turn, then
 * logs the last visible position and loads visible images.
 */
package com.lordenor.jcw.wishlist.activity;

import com.lordenor.jcw.logging.AppLog;

final class LoadMoreRunnable implements Runnable {

    final WishlistActivity activity;

    LoadMoreRunnable(WishlistActivity wishlistActivity) {
        this.activity = wishlistActivity;
    }

    @Override
    public final void run() {
        final int position = this.activity.listView.getLastVisiblePosition();
        AppLog.log(WishlistActivity.TAG, "lastvisible item:" + position);
        this.activity.scrollListener.loadVisibleImages();
    }
}

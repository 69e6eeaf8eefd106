/*
 * Drives paging as the list scrolls, on top of the image lazy loader it extends. A request needs
 * fewer loaded items than totalCount, the visible rows near the end, and no request in flight. It
 * then marks one in flight, saves the first visible position, and asks the activity to fetch
 * resultIds[startIndex, endIndex).
 */
package com.lordenor.jcw.wishlist.activity;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.listloader.ListLazyLoader;
import com.lordenor.jcw.logging.AppLog;

import java.util.List;

final class WishlistScrollListener extends ListLazyLoader {
    final WishlistActivity activity;

    public WishlistScrollListener(WishlistActivity wishlistActivity,
            final Context ct, final ListView list,
            final List item) {
        super(ct, list, item, R.id.productImage);
        this.activity = wishlistActivity;
    }

    @Override
    public final void onScroll(final AbsListView view,
            final int firstVisibleItem, final int visibleItemCount,
            final int totalItemCount) {
        // The base call runs first so image loading keeps working on every scroll.
        super.onScroll(view, firstVisibleItem, visibleItemCount,
            totalItemCount);

        AppLog.log(WishlistActivity.TAG, "Scroll In");
        if (this.activity.items.size() < this.activity.totalCount) {
            AppLog.log(WishlistActivity.TAG, "Scroll In 1");
            // Near-end test: e.g. 10 items with 6 visible rows pass once the first visible row is
            // 4 or later.
            if (firstVisibleItem >= (this.activity.items.size() - visibleItemCount)) {
                AppLog.log(WishlistActivity.TAG, "Scroll In 2");
                // readyToLoad true means a page is in flight; showResult clears it when the page
                // is appended.
                if (!this.activity.readyToLoad) {
                    AppLog.log(WishlistActivity.TAG, "Scroll In 3");
                    this.activity.readyToLoad = true;

                    this.activity.firstVisiblePosition = this.activity.listView.
                        getFirstVisiblePosition();

                    // totalItemCount counts the footer row too, e.g. 10 items plus footer give 11,
                    // which passes against a total of 11 or more.
                    if (totalItemCount <= this.activity.totalCount) {
                        AppLog.log(WishlistActivity.TAG, "onScroll: ");

                        // With 10 or fewer ids the first page already held them all, so no request
                        // is made, though readyToLoad stays true.
                        if (this.activity.resultIds.size() > 10) {

                            AppLog.log(
                                WishlistActivity.TAG,
                                "in onscroll= start="
                                        + this.activity.startIndex + "\n"
                                        + "end=" + this.activity.endIndex
                                        + "\n"
                                        + "whole result array="
                                        + this.activity.resultIds.toString());

                            final List<String> skuIdArr = this.activity.resultIds.
                                subList(
                                    this.activity.startIndex,
                                    this.activity.endIndex);

                            AppLog.logInfo(WishlistActivity.TAG,
                                "onscroll wishlist item array skuIdArr="
                                        + skuIdArr.toString());

                            this.activity.fetchWishlistItems(skuIdArr, true);
                        }
                    }
                }
            }
        } else if (this.activity.items.size() >= this.activity.totalCount) {
            // Once everything is loaded, the request offset resets to 0.
            this.activity.offset = 0;
        }
    }

    @Override
    public final void onScrollStateChanged(final AbsListView view,
            final int scrollState) {
        super.onScrollStateChanged(view, scrollState);
    }

}

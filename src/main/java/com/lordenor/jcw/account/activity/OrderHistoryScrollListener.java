/*
 * Loads the next page of orders as the list nears its end. A load starts only while fewer orders
 * are held than totalCount, the last loaded order is in view, and no load is under way. The
 * loading flag is set before loadOrders, so repeated scroll callbacks start no second load. orders
 * must be non-null whenever the list scrolls.
 */
package com.lordenor.jcw.account.activity;

import android.widget.AbsListView;

import com.lordenor.jcw.logging.AppLog;

final class OrderHistoryScrollListener implements AbsListView.OnScrollListener {
    final OrderHistoryActivity activity;

    OrderHistoryScrollListener(OrderHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView abslistview, int i, int j, int k) {
        AppLog.log(OrderHistoryActivity.logTag, "Scroll In");
        if (activity.orders.size() < activity.totalCount) {
            AppLog.log(OrderHistoryActivity.logTag, "Scroll In 1");
            // i is the first visible position and j the visible count. With 20 orders and 8 rows
            // visible, a load starts once i reaches 12.
            if (i >= activity.orders.size() - j) {
                AppLog.log(OrderHistoryActivity.logTag, "Scroll In 2");
                if (!activity.loading) {
                    AppLog.log(OrderHistoryActivity.logTag, "Scroll In 3");
                    activity.loading = true;
                    activity.selectedPosition = activity.listView.getFirstVisiblePosition();
                    AppLog.log(OrderHistoryActivity.logTag, (new StringBuilder("onScroll: ")).append(k).toString());
                    activity.loadOrders();
                    return;
                }
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int i) {
    }
}

package com.lordenor.jcw.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

/**
 * Opens the order detail screen for the tapped row and passes the order object inside a bundle.
 */
final class OrderHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final OrderHistoryActivity activity;

    OrderHistoryItemClickListener(OrderHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // The row position indexes orders directly. A null list, or a row past the loaded orders
        // (the load-more row), ignores the tap.
        if (activity.orders != null && activity.orders.size() > i) {
            Intent intent = new Intent(activity, OrderDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("VALUE", (Serializable) activity.orders.get(i));
            intent.putExtra("BUNDLE", bundle);
            activity.startActivity(intent);
        }
    }
}

/*
 * Opens order details for a lookup by last name and order number. The keyboard is hidden, and the
 * two typed values are packed into a TrackOrderModel and passed as the TRACKMODEL extra.
 */
package com.lordenor.jcw.account.activity;

import android.content.Intent;
import android.view.View;

import com.lordenor.jcw.account.model.TrackOrderModel;

final class TrackOrderSubmitListener implements android.view.View.OnClickListener {
    final TrackOrderActivity activity;

    TrackOrderSubmitListener(TrackOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.hideKeyboard(activity.orderNoInput);
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        // No check is made on the inputs, so empty fields are passed on as empty strings.
        TrackOrderModel trackordermodel = new TrackOrderModel();
        trackordermodel.setLastName(activity.lastNameInput.getText().toString());
        trackordermodel.setOrderNo(activity.orderNoInput.getText().toString());
        intent.putExtra("TRACKMODEL", trackordermodel);
        activity.startActivity(intent);
    }
}

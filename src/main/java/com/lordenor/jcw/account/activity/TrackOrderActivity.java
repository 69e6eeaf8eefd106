/*
 * Collects a last name and an order number and opens OrderDetailActivity to look that order up.
 * onCreate sets the title, tracks the page view and wires the submit button. The submit handler
 * checks both inputs and passes them as a TrackOrderModel under the "TRACKMODEL" extra.
 * OrderDetailActivity reads that extra when no "BUNDLE" extra is present and sends it as a
 * getOrderStatus request.
 */
package com.lordenor.jcw.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lordenor.jcw.R;
import com.lordenor.jcw.account.model.TrackOrderModel;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.OmnitureTracker;

import java.util.LinkedHashMap;

/**
 * @description : This activity class is for track order page of My account module.
 */
public class TrackOrderActivity extends BaseActivity {
    public static final String logTag = "PartsApp:"
            + TrackOrderActivity.class.getSimpleName();
    /**
     * Both inputs are read on each submit tap. They are assigned in onCreate before the listener
     * is attached.
     */
    EditText lastNameInput;
    EditText orderNoInput;
    private Button submitButton;

    public TrackOrderActivity() {
        super(true);
    }

    private android.view.View.OnClickListener submitClickListener = new android.view.View.OnClickListener() {
        @Override
        public final void onClick( View view )
        {
            String lastName = lastNameInput.getText().toString();
            String orderNo = orderNoInput.getText().toString();
            // Both inputs must be non-empty, and no trimming is done. A single space and "123"
            // therefore launch a lookup, while an empty order number shows the error toast.
            if (lastName != null && orderNo != null && lastName.length() > 0
                    && orderNo.length() > 0) {
                // initiate the request to get the order details.
                Bundle bundle = new Bundle();
                // putExtras copies the bundle's entries to the intent's top level, which is where
                // getSerializableExtra looks when the detail screen reads them.
                bundle.putSerializable("TRACKMODEL", new TrackOrderModel(
                        lastName, orderNo));
                Intent intent = new Intent(TrackOrderActivity.this, OrderDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Toast.makeText(
                        TrackOrderActivity.this, R.string.track_order_error,
                        Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        setTitle(R.string.track_order);
        setupLayout(R.layout.activity_track_order, R.layout.title_text_button);
        ((TextView) findViewById(R.id.titleText)).setText(getResources()
                .getString(R.string.track_order));
        findViewById(R.id.leftImageButton).setVisibility(View.INVISIBLE);
        OmnitureTracker.getInstance().trackPage(
                this.getString(R.string.track_order_page),
                this.getString(R.string.track_order_page),
                this.getString(R.string.track_order_page), new LinkedHashMap<Integer, String>(),
                new LinkedHashMap<Integer, String>(), "", "");

        this.lastNameInput = (EditText) findViewById(R.id.lastNameET);
        this.orderNoInput = (EditText) findViewById(R.id.orderNoET);
        this.submitButton = (Button) findViewById(R.id.submitButton);
        // The listener is attached last, after both inputs are found, since its handler reads
        // them.
        this.submitButton.setOnClickListener(submitClickListener);

    }
}

/*
 * Lists shipping methods for a list view, one row per model in the given list. Each row shows the
 * method name with its price after the R.string.doller prefix, or the name with a free label when
 * the price parses to zero. The position serves as both the item and its id.
 */
package com.lordenor.jcw.checkout.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.util.ShippingMethodComparator;
import com.lordenor.jcw.checkout.model.ShippingMethodModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Adapter to show shipping methods
 */
public final class ShippingMethodAdapter extends BaseAdapter {
	/**
	 * Compared with the parsed float price, so "0", "0.0" and "0.00" all count as free.
	 */
	private double freePrice = 0.00;
	private Activity activity;
	private ArrayList<ShippingMethodModel> shippingMethods;

	/**
	 * Leaves the list and activity null, so getCount and getView need the two-argument
	 * constructor.
	 */
	public ShippingMethodAdapter(){}
	
	public ShippingMethodAdapter(Activity activity,ArrayList<ShippingMethodModel> shippingMethods) {
		this.activity = activity;
		this.shippingMethods = shippingMethods;
	}
	
	/**
	 * Number of shipping methods in the list
	 */
	@Override
    public int getCount() {
        return shippingMethods.size();
    }

	/**
	 * The position itself is used as the item
	 */
    @Override
    public Object getItem(int i) {
        // Callers get back the position, not the model, so they index their own copy of the list.
        return i;
    }

	/**
	 * The position itself is used as the item id
	 */
    @Override
    public long getItemId(int i) {
        return i;
    }

	/**
	 * Show details of shipping methods in row
	 */
    @Override
    public View getView(int i, View convertView, final ViewGroup viewGroup) {
    	LayoutInflater inflater = activity.getLayoutInflater();
    	// Rows are recycled, so the free label's visibility is set in both branches to clear
    	// whatever state the previous row left.
    	if (convertView == null) {
    		convertView = inflater.inflate(R.layout.shipping_method_row, null);
    	}
    	TextView shippingMethodTV = (TextView)convertView.findViewById(R.id.methodTV);
    	ShippingMethodModel shipmentModel = shippingMethods.get(i);
    	String methodText;
    	if (Float.parseFloat(ShippingMethodComparator.stripCommas(shipmentModel.getTotalShipping())) == freePrice) {
    		((TextView)convertView.findViewById(R.id.freeTV)).setVisibility(View.VISIBLE);
    		methodText = shipmentModel.getShippingMethod();
    	}
    	else {
    		((TextView)convertView.findViewById(R.id.freeTV)).setVisibility(View.GONE);
    		// With two fixed fraction digits, a price of 5.5 shows as "5.50", so the row reads,
    		// for example, "Ground (" + the R.string.doller text + "5.50)".
    		DecimalFormat decimalFormat = new DecimalFormat("#.##");
    		decimalFormat.setMaximumFractionDigits(2);
    		decimalFormat.setMinimumFractionDigits(2);
    		Float price = Float.valueOf(ShippingMethodComparator.stripCommas(shipmentModel.getTotalShipping())); 
    		methodText = shipmentModel.getShippingMethod() + " (" + activity.getResources().getString(R.string.doller)+ decimalFormat.format(price) + ")";
    	}
    	shippingMethodTV.setText(methodText);
    	return convertView;
    }

}

/*
 * Turns a list of YmmGarageModel vehicles into rows of text built from year, make, model and, when
 * present, submodel and engine. The row whose default flag is "1" is drawn in dark blue with a
 * tick. Rows are recycled through a GarageRowHolder kept as the view tag, and each call resets the
 * text, color and tick so a reused row shows none of its previous item's state.
 */
package com.lordenor.jcw.garage.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.garage.model.YmmGarageModel;

import java.util.ArrayList;

public class GarageListAdapter extends BaseAdapter {
    private static final String TAG = "ShopApp:" + GarageListAdapter.class.getSimpleName();
    protected Activity activity = null;
    /**
     * Stored as passed, not copied; getCount and getView read it on every call, so changes to the
     * caller's list show up at the next redraw.
     */
    protected ArrayList<YmmGarageModel> vehicles = null;

    /**
     * Constructor
     */
    public GarageListAdapter(ArrayList<YmmGarageModel> vehiclesArgument, Activity activityArgument) {
        this.activity = activityArgument;
        this.vehicles = vehiclesArgument;
    }

    /*
     * Gives the number of items in the list
     */
    @Override
    public int getCount() {
        return vehicles.size();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int pos) {
        // Returns the position itself rather than the model, so code needing the vehicle has to
        // index the list with it.
        return pos;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View row, ViewGroup parent) {
        GarageRowHolder holder = null;
        // The type and check icons are hidden once at inflation and no code here shows them again,
        // so recycled rows keep them hidden.
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            row = inflater.inflate(R.layout.activity_garage_row, null);
            holder = new GarageRowHolder();
            holder.nameText = (TextView) row.findViewById(R.id.garage_row_tv);
            holder.vehicleTypeIcon = (ImageView) row.findViewById(R.id.garage_vehicle_type_iv);
            holder.vehicleTypeIcon.setVisibility(View.GONE);
            holder.checkIcon = (ImageView) row.findViewById(R.id.vehicle_type_check_iv);
            holder.checkIcon.setVisibility(View.GONE);
            holder.tickIcon = (ImageView) row.findViewById(R.id.vehicle_tick_iv);
            holder.tickIcon.setVisibility(View.GONE);
            row.setTag(holder);
        } else {
            holder = (GarageRowHolder) row.getTag();
        }

        // Rows whose year is neither empty nor the text "null" get their text, color and tick set;
        // other rows are cleared.
        if (!vehicles.get(position).getYearValue().equalsIgnoreCase("null") && !vehicles.get(position).getYearValue().equalsIgnoreCase("")) {
            // Year, make and model are always joined with single spaces, e.g. "2015", "Ford",
            // "F-150" give "2015 Ford F-150".
            String vehicle = vehicles.get(position).getYearValue() + " " + vehicles.get(position).getMakeValue() + " "
                    + vehicles.get(position).getModelValue();
            // Submodel and engine are appended only when non-null and not the text "null", so
            // submodel "XL" with a null engine gives "2015 Ford F-150 XL".
            if (vehicles.get(position).getSubmodelValue() != null && !vehicles.get(position).getSubmodelValue().equalsIgnoreCase("null")) {
                vehicle = vehicle.concat(" " + vehicles.get(position).getSubmodelValue());
            }
            if (vehicles.get(position).getEngineValue() != null && !vehicles.get(position).getEngineValue().equalsIgnoreCase("null")) {
                vehicle = vehicle.concat(" " + vehicles.get(position).getEngineValue());
            }
            // Html.fromHtml renders markup and entities in the values, so "&amp;" shows as "&".
            holder.nameText.setText(Html.fromHtml(vehicle));

            AppLog.info(TAG,
                    "array =" + "1".equalsIgnoreCase(vehicles.get(position).getDefaultVehicle()) + "position of defalut veh" + position);
            // Only a default flag of "1" (case ignored) gets the highlight; null or any other
            // value gets black text and no tick.
            if (vehicles.get(position).getDefaultVehicle() != null && vehicles.get(position).getDefaultVehicle().equalsIgnoreCase("1")) {
                holder.nameText.setTextColor(activity.getResources().getColor(R.color.Dark_Blue));
                holder.tickIcon.setVisibility(View.VISIBLE);
            } else {
                holder.nameText.setTextColor(activity.getResources().getColor(R.color.Black));
                holder.tickIcon.setVisibility(View.GONE);
            }
        } else {
            // Text, color and tick are reset here as well, because a recycled row may still show a
            // previous default vehicle.
            holder.nameText.setText("");
            holder.nameText.setTextColor(activity.getResources().getColor(R.color.Black));
            holder.tickIcon.setVisibility(View.GONE);
        }
        return row;
    }
}

/*
 * Lists GarageShopModel vehicle types, each with its title and an icon looked up by title in
 * AppSession's models map. The item whose id matches AppSession's selected vehicle is flagged
 * selected, drawn in dark blue and given the icon from the submodels map instead. showArrows
 * switches between a grey arrow on every row and a tick only on the selected row.
 */
package com.lordenor.jcw.garage.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.garage.model.GarageShopModel;

import java.util.ArrayList;

/**
 *
 * Adapter for vehicle type screen
 */

public class VehicleTypeAdapter extends BaseAdapter {
    private static final String TAG = "ShopApp:" + VehicleTypeAdapter.class.getSimpleName();
    protected Activity activity = null;
    /**
     * When true every row shows a grey arrow; when false only the selected row shows its check
     * icon, and then as a tick.
     */
    private boolean showArrows = false;
    private ArrayList<GarageShopModel> vehicles = null;

    public VehicleTypeAdapter(Activity activity, ArrayList<GarageShopModel> vehicles, boolean showArrows) {
        this.activity = activity;
        this.vehicles = vehicles;
        this.showArrows = showArrows;
    }

    @Override
    public int getCount() {
        return vehicles.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        VehicleTypeHolder holder = null;
        // Looked up before recycling so the same model drives both a new and a reused row.
        GarageShopModel model = vehicles.get(position);
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            row = inflater.inflate(R.layout.activity_garage_row, null);
            holder = new VehicleTypeHolder();
            holder.nameText = (TextView) row.findViewById(R.id.garage_row_tv);
            holder.typeIcon = (ImageView) row.findViewById(R.id.garage_vehicle_type_iv);
            holder.checkIcon = (ImageView) row.findViewById(R.id.vehicle_type_check_iv);
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.checkIcon.setVisibility(View.VISIBLE);
            row.setTag(holder);
        } else {
            holder = (VehicleTypeHolder) row.getTag();
        }
        holder.nameText.setText(model.getTitle());
        holder.typeIcon.setImageResource(AppSession.getInstance().models.get(model.getTitle()));
        // Ids are compared ignoring case, and only true is ever set here, so a model flagged
        // earlier stays selected even after the session's selected vehicle changes.
        if (model.getId().equalsIgnoreCase(AppSession.getInstance().selectedVehicle.getId())) {
            model.setSelected(true);
        }
        // Brings back a check icon hidden when this recycled row last showed an unselected item in
        // tick mode.
        holder.checkIcon.setVisibility(View.VISIBLE);
        // Arrow mode: every row gets the grey arrow, and selection only changes the color and type
        // icon.
        if (showArrows) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.checkIcon.setImageResource(R.drawable.icon_arrow_grey);
            if (!model.isSelected()) {
                holder.nameText.setTextColor(activity.getResources().getColor(R.color.Black));
            } else {
                holder.typeIcon.setImageResource(AppSession.getInstance().submodels.get(model.getTitle()));
                holder.nameText.setTextColor(activity.getResources().getColor(R.color.Dark_Blue));
            }
        } else {
            // Tick mode: unselected rows hide the check icon, and the selected row shows a tick
            // with the submodels icon.
            if (!model.isSelected()) {
                holder.checkIcon.setVisibility(View.GONE);
                holder.nameText.setTextColor(activity.getResources().getColor(R.color.Black));
            } else {
                holder.checkIcon.setImageResource(R.drawable.icon_tick);
                holder.typeIcon.setImageResource(AppSession.getInstance().submodels.get(model.getTitle()));
                holder.nameText.setTextColor(activity.getResources().getColor(R.color.Dark_Blue));
            }
        }
        return row;
    }

}

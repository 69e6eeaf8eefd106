/*
 * Shows one value per row for a year, make, model, submodel or engine choice list, with mode
 * picking which YmmGarageModel value appears. Each model's checked flag decides the styling: a
 * tick in dark blue or a grey arrow in black. Rows are recycled through an OptionRowHolder kept as
 * the view tag.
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
import com.lordenor.jcw.garage.model.YmmGarageModel;

import java.util.ArrayList;

public final class OptionListAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<YmmGarageModel> vehicles;
    /**
     * Left at 0 by the no-argument constructor, a value that matches no case in getView and so
     * gives blank rows.
     */
    private int mode = 0;

    public OptionListAdapter() {
    }

    public OptionListAdapter(ArrayList<YmmGarageModel> yearModelMake, Activity context, int mode) {
        this.activity = context;
        this.vehicles = yearModelMake;
        this.mode = mode;
    }

    @Override
    public final int getCount() {
        return vehicles.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position, not the model, so code needing the model has to index the list
        // itself.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View row, ViewGroup parent) {
        OptionRowHolder holder = null;
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            row = inflater.inflate(R.layout.activity_garage_row, null);
            holder = new OptionRowHolder();
            holder.valueText = (TextView) row.findViewById(R.id.garage_row_tv);
            row.setTag(holder);
            // Made visible once at inflation; later calls only swap its image.
            holder.iconView = (ImageView) row.findViewById(R.id.vehicle_type_check_iv);
            holder.iconView.setVisibility(View.VISIBLE);
        } else
            holder = (OptionRowHolder) row.getTag();
        // mode selects which part of year/make/model/submodel/engine is shown
        switch (mode) {
        // 5000 shows year, 5001 make, 5002 model, 5003 submodel and 5004 engine, each trimmed, so
        // " V6 " shows as "V6".
        case 5000:
            holder.valueText.setText(vehicles.get(position).getYearValue().trim());
            break;
        case 5001:
            holder.valueText.setText(vehicles.get(position).getMakeValue().trim());
            break;
        case 5002:
            holder.valueText.setText(vehicles.get(position).getModelValue().trim());
            break;
        case 5003:
            holder.valueText.setText(vehicles.get(position).getSubmodelValue().trim());
            break;
        case 5004:
            holder.valueText.setText(vehicles.get(position).getEngineValue().trim());
            break;
        default:
            // Any other mode blanks the text instead of keeping a recycled row's old value.
            holder.valueText.setText("");
            break;
        }
        // Both branches set the icon and the color, so a recycled row never keeps the previous
        // item's checked styling.
        if (vehicles.get(position).isChecked()) {
            holder.iconView.setImageResource(R.drawable.icon_tick);
            holder.valueText.setTextColor(activity.getResources().getColor(R.color.Dark_Blue));
        } else {
            holder.valueText.setTextColor(activity.getResources().getColor(R.color.Black));
            holder.iconView.setImageResource(R.drawable.icon_arrow_grey);
        }

        return row;
    }
}

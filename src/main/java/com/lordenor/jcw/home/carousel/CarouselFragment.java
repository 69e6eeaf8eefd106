/*
 * Shows one carousel page. newInstance packs the position, scale and model into the argument
 * bundle. onCreateView reads them back to fill in the category name and bitmap, set the page's
 * starting scale on its root layout, and attach a click listener. The position field stays -1
 * until onCreateView finds a model, and ItemClickListener checks it to decide whether a tap opens
 * a listing.
 */
package com.lordenor.jcw.home.carousel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.home.activity.HomeActivity;
import com.lordenor.jcw.home.model.HomeFeaturedCategoryModel;

public class CarouselFragment extends Fragment {

    public static final String TAG = "ShopApp:" + CarouselFragment.class.getSimpleName();
    /**
     * -1 marks a page whose view was never bound to a model; ItemClickListener ignores clicks
     * while the field holds this value.
     */
    int position = -1;
    private HomeFeaturedCategoryModel item;
    private LinearLayout layout;

    public CarouselFragment() {
        item = null;
    }

    /**
     * The values travel in the argument bundle rather than through constructor parameters, because
     * the framework recreates fragments through the empty constructor.
     */
    public static Fragment newInstance(HomeActivity homeactivity, int position, float scale, HomeFeaturedCategoryModel item) {
        Bundle bundle = new Bundle();
        bundle.putInt("pos", position);
        bundle.putFloat("scale", scale);
        bundle.putSerializable("model", item);
        return Fragment.instantiate(homeactivity, CarouselFragment.class.getName(), bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup,
                             Bundle bundle) {
        // With no parent container, no page view is built and null is returned, so position stays
        // -1.
        if (viewgroup == null) {
            return null;
        }

        layout = (LinearLayout) layoutinflater.inflate(R.layout.mf, viewgroup,
                false);
        if (getArguments().getSerializable("model") != null) {
            position = getArguments().getInt("pos");
            item = (HomeFeaturedCategoryModel) getArguments().getSerializable("model");

            HomeFeaturedCategoryModel featuredItem = item;
            TextView tv = (TextView) layout.findViewById(R.id.text);
            tv.setText(featuredItem.getCategoryName());
            // The name is set but hidden, so only the image shows on the page.
            tv.setVisibility(View.INVISIBLE);
            ImageView imageview = ((ImageView) layout.findViewById(R.id.content));

            if (featuredItem.getBitmap() != null) {
                AppLog.log(TAG, "Setting Image Bitmap" + item.getCategoryName());
                imageview.setImageBitmap(item.getBitmap());
            }
            // The adapter passes 1.0 for the center page and 0.7 for the rest; this is the size
            // before any scroll callback changes it.
            float f = getArguments().getFloat("scale");
            ((MyLinearLayout) layout.findViewById(R.id.root)).setScale(f);
            imageview.setOnClickListener(new ItemClickListener(this, featuredItem));
        }
        return layout;
    }
}

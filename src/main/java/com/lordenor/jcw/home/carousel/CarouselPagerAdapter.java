/*
 * Supplies the carousel ViewPager with pages and animates them. getCount reports itemCount * 1000
 * pages, and getItem folds each page index back onto the item list with a modulo, so the list
 * repeats and the user can scroll a long way in either direction. As the page-change listener, it
 * also scales the current and next page roots during a scroll. When a page is selected, it
 * recolors the static indicator views held by HomeActivity.
 */
package com.lordenor.jcw.home.carousel;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lordenor.jcw.R;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.home.activity.HomeActivity;
import com.lordenor.jcw.home.model.HomeFeaturedCategoryModel;

import java.util.ArrayList;

public class CarouselPagerAdapter extends FragmentStatePagerAdapter implements
        android.support.v4.view.ViewPager.OnPageChangeListener {
    public static final String TAG = "ShopApp:" + CarouselPagerAdapter.class.getSimpleName();
    /**
     * These are the roots of the current and following pages, cached by the last scroll callback.
     * If a page's view is null, the old root is kept and scaled again.
     */
    private MyLinearLayout currentRoot;
    private MyLinearLayout nextRoot;
    private float scale;
    private ArrayList<HomeFeaturedCategoryModel> items;
    private FragmentManager fragmentManager;
    private ViewPager viewPager;
    private HomeActivity activity;

    public CarouselPagerAdapter(HomeActivity homeactivity, FragmentManager fm, ArrayList<HomeFeaturedCategoryModel> item, ViewPager viewPager) {
        super(fm);
        currentRoot = null;
        nextRoot = null;
        items = null;
        fragmentManager = fm;
        activity = homeactivity;
        items = item;
        this.viewPager = viewPager;

    }


    public final int getCount() {
        // Repeats the item list 1000 times; for example, 5 items give 5000 pages. This assumes
        // itemCount is nonzero and matches items.size().
        return HomeActivity.itemCount * 1000;

    }

    public final Fragment getItem(int position) {
        AppLog.log(TAG, "getItem" + position);

        // Only the exact CENTER_POSITION index starts at full size. Every other page starts at
        // 0.7, including other copies of the same item.
        if (position == HomeActivity.CENTER_POSITION) {
            scale = 1.0F;
        } else {
            scale = 0.7F;
        }
        // For example, with itemCount 5, position 2503 maps to item index 3.
        int pos = position % HomeActivity.itemCount;
        AppLog.log(TAG, "getItemAfter" + pos);
        return CarouselFragment.newInstance(activity, pos, scale, items.get(pos));
    }


    /**
     * POSITION_NONE marks every existing fragment as stale, so notifyDataSetChanged rebuilds all
     * pages.
     */
    public int getItemPosition(Object obj) {
        return android.support.v4.view.PagerAdapter.POSITION_NONE;
    }

    public void onPageScrollStateChanged(int i) {
    }

    public void onPageScrolled(int i, float f, int j) {
        if (f >= 0.0F && f <= 1.0F) {
            AppLog.log(TAG, "onPageScrolled:" + f);
            // instantiateItem returns the fragment the adapter already holds for that position, or
            // creates one, which lets this callback reach the page's view.
            View view = ((CarouselFragment) instantiateItem(viewPager, i)).getView();
            if (view != null) {
                currentRoot = (MyLinearLayout) view.findViewById(R.id.root);
            }
            view = ((CarouselFragment) instantiateItem(viewPager, i + 1)).getView();
            if (view != null) {
                nextRoot = (MyLinearLayout) view.findViewById(R.id.root);
            }
            // shrink the current page and grow the next one as the pager scrolls
            if (currentRoot != null) {
                // The offset f runs from 0 to 1. At f = 0.5 both pages are at 0.85; at f = 1 they
                // have swapped to 0.7 and 1.0.
                currentRoot.setScale(1.0F - 0.3F * f);
            }
            if (nextRoot != null) {
                nextRoot.setScale(0.7F + 0.3F * f);
            }
        }
    }

    public void onPageSelected(int index) {
        if(HomeActivity.indicatorViews != null && HomeActivity.indicatorViews.length > 0){
            int pos = index % HomeActivity.itemCount;
            // The loop runs over items.size(), so indicatorViews needs at least that many entries;
            // every indicator is dimmed, then the selected one is darkened.
            for (int i = 0; i < items.size(); i++) {
                HomeActivity.indicatorViews[i].setTextColor(activity.getResources()
                        .getColor(R.color.Light_Gray));
            }
            HomeActivity.indicatorViews[pos].setTextColor(activity.getResources().getColor(R.color.Gray));
        }
    }
}

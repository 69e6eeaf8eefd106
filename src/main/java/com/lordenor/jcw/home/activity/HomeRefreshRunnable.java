/*
 * Redraws the home carousel and pager after their data changes, then moves the pager back to
 * HomeActivity.CENTER_POSITION.
 */
package com.lordenor.jcw.home.activity;

final class HomeRefreshRunnable implements Runnable {
    final HomeActivity activity;

    HomeRefreshRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.carouselAdapter.notifyDataSetChanged();
        activity.viewPager.invalidate();
        activity.viewPager.getAdapter().notifyDataSetChanged();
        // The position is set after the adapter refresh so it applies to the updated set of pages.
        activity.viewPager.setCurrentItem(HomeActivity.CENTER_POSITION);
    }
}

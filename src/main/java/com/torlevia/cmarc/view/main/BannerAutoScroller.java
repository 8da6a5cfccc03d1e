/*
 * Advances the activity's banner pager by one page on each run, then calls startAutoSlide on the
 * activity again.
 */
package com.torlevia.cmarc.view.main;

import androidx.viewpager2.widget.ViewPager2;

class BannerAutoScroller implements Runnable {

    final MainActivity activity;

    BannerAutoScroller(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The index wraps to page 0 at the end: with 3 items, page 2 gives 3 ≥ 3, so page 0.
        activity.bannerPager.setCurrentItem(
                activity.bannerPager.getCurrentItem() + 1 >= activity.bannerAdapter.getItemCount() ? 0 : activity.bannerPager.getCurrentItem() + 1
        );

        this.activity.startAutoSlide();
    }

}
